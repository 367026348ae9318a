package com.alralin.nounsdk.proguard.response;

import com.alralin.nounsdk.proguard.net.BaseResponse;

/** Answer of the clear-history call. */
public class ClearHistoryResponse extends BaseResponse<Object> {
    public ClearHistoryResponse() {
        super(null);
    }
}
