// Stand-in for the video engine SDK's logger: lets the project's code run. Lines go to logcat.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public final class TTVideoEngineLog {

    private TTVideoEngineLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
