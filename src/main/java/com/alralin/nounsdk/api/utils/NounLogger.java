/*
 * Writes debug lines to Android's log under the fixed tag NounSdk, unless the caller passes its
 * own tag.
 */
package com.alralin.nounsdk.api.utils;

import android.util.Log;

/** Log lines of the drama SDK. */
public final class NounLogger {
    private static final String TAG = "NounSdk";

    private NounLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
