package com.alralin.nounsdk.proguard.model;

import com.alralin.nounsdk.proguard.net.BaseResponse;

/** A backend answer whose data is kept raw. */
public class Response extends BaseResponse<Object> {
    public Response() {
        super(null);
    }
}
