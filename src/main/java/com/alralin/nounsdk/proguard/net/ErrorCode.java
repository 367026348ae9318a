/*
 * Client-side failure codes, all below zero, each with a fixed message. BaseResponse starts in the
 * NETWORK state and takes these messages through fail.
 */
package com.alralin.nounsdk.proguard.net;

/** Client-side error codes of the SDK's requests. */
public final class ErrorCode {
    public static final int NETWORK = -1;
    public static final int PARSE = -2;
    public static final int NO_DATA = -3;

    private ErrorCode() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case NETWORK:
                return "网络错误";
            case PARSE:
                return "数据解析失败";
            case NO_DATA:
                return "暂无数据";
            // Any other code, including 0 and backend codes, gets one generic text.
            default:
                return "未知错误";
        }
    }
}
