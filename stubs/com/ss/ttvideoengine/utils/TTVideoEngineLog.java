// Stand-in for the video engine SDK's logger: lets the project's code run. Lines go to logcat and
// the last ones are kept in memory so a run can read them.
package com.ss.ttvideoengine.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TTVideoEngineLog {

    private static final List<String> LINES = new ArrayList<>();

    private TTVideoEngineLog() {
    }

    public static synchronized void d(String tag, String msg) {
        if (LINES.size() >= 200) {
            LINES.remove(0);
        }
        LINES.add(tag + ": " + msg);
        Log.d(tag, String.valueOf(msg));
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }
}
