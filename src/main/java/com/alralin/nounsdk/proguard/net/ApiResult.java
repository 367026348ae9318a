package com.alralin.nounsdk.proguard.net;

import org.json.JSONObject;

/** The envelope {code, message, data} of a backend answer; success is code 0. */
public final class ApiResult {
    private final int mCode;
    private final String mMessage;
    private final JSONObject mData;

    private ApiResult(int code, String message, JSONObject data) {
        mCode = code;
        mMessage = message;
        mData = data;
    }

    public static ApiResult parse(JSONObject json) {
        return new ApiResult(json.optInt("code", ErrorCode.PARSE), json.optString("message"), json.optJSONObject("data"));
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /** The data object, or null when data is absent or not an object. */
    public JSONObject getData() {
        return mData;
    }
}
