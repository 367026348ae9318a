package com.alralin.nounsdk.proguard.applog;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/** The SDK's one event sender: every tracker of the SDK ends here, and this hands the event to AppLog. */
public final class AppLogger {
    private AppLogger() {
    }

    public static void onAppLogEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
