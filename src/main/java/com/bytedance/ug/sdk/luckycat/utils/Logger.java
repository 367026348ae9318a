/*
 * Thin static wrappers over android.util.Log. The one-argument forms use the fixed "Luckycat" tag,
 * while the two-argument d takes the caller's tag.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.util.Log;

/** Log lines of the reward (luckycat) layer. */
public final class Logger {
    private static final String TAG = "Luckycat";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
