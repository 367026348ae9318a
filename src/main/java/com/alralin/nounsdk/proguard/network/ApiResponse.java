package com.alralin.nounsdk.proguard.network;

import com.alralin.nounsdk.proguard.net.BaseResponse;

/** A backend answer whose data the given parser reads. */
public class ApiResponse<T> extends BaseResponse<T> {
    public ApiResponse(Parser<T> parser) {
        super(parser);
    }
}
