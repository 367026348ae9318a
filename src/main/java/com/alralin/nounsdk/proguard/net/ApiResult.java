package com.alralin.nounsdk.proguard.net;

import org.json.JSONObject;

/** Reads a backend answer whole (the one envelope reader, BaseResponse); data is null unless an object. */
public final class ApiResult {
    private ApiResult() {
    }

    public static BaseResponse<JSONObject> parse(JSONObject json) {
        BaseResponse<JSONObject> result = new BaseResponse<>(data -> data instanceof JSONObject ? (JSONObject) data : null);
        result.parse(json);
        return result;
    }
}
