package com.alralin.nounsdk.proguard.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the backend: the envelope {code, message, req_id, data} (success is code 0) and
 * its data, turned into T by the parser. A list's data object also carries has_more and total.
 * Before an answer is read it stands for "no answer" (network error).
 */
public class BaseResponse<T> {
    /** Turns the envelope's data into T. */
    public interface Parser<T> {
        T parse(Object data) throws JSONException;
    }

    private final Parser<T> mParser;
    private int mCode = ErrorCode.NETWORK;
    private String mMessage = ErrorCode.getMessage(ErrorCode.NETWORK);
    private String mReqId = "";
    private T mData;
    private boolean mHasMore;
    private int mTotal;
    private boolean mAnswered;

    /** @param parser null keeps the raw data (a JSONObject, JSONArray or value) */
    public BaseResponse(Parser<T> parser) {
        mParser = parser;
    }

    @SuppressWarnings("unchecked")
    public void parse(JSONObject json) {
        mAnswered = true;
        mCode = json.optInt("code", ErrorCode.PARSE);
        mMessage = json.optString("message");
        mReqId = json.optString("req_id");
        Object data = json.opt("data");
        if (data instanceof JSONObject) {
            mHasMore = ((JSONObject) data).optBoolean("has_more");
            mTotal = ((JSONObject) data).optInt("total");
        }
        if (mCode == 0) {
            try {
                mData = mParser == null ? (T) data : mParser.parse(data);
            } catch (JSONException | ClassCastException | NullPointerException e) {
                fail(ErrorCode.PARSE);
            }
        }
    }

    public void fail(int code) {
        mCode = code;
        mMessage = ErrorCode.getMessage(code);
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    /** Whether the backend answered at all (a failed answer still carries code and req_id). */
    public boolean isAnswered() {
        return mAnswered;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getReqId() {
        return mReqId;
    }

    public T getData() {
        return mData;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public int getTotal() {
        return mTotal;
    }
}
