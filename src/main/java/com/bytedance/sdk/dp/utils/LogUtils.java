/*
 * Thin static wrappers that pass a tag and message straight to android.util.Log at info, debug,
 * warning and error priority.
 */
package com.bytedance.sdk.dp.utils;

import android.util.Log;

/** The SDK's log lines. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
