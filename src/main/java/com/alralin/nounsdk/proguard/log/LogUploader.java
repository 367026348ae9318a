package com.alralin.nounsdk.proguard.log;

import com.alralin.nounsdk.proguard.applog.AppLogger;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** Sends log events of a channel (and the SDK's drama logs) through the event sender. */
public final class LogUploader {
    private static final LogUploader INSTANCE = new LogUploader();

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /** Sends tag with the fields of json plus "channel". */
    public void upload(String channel, String tag, JSONObject json) {
        try {
            JSONObject params = json == null ? new JSONObject() : new JSONObject(json.toString());
            AppLogger.onAppLogEvent(tag, params.put("channel", channel));
        } catch (JSONException e) {
            // json came from a JSONObject, so its text always parses
        }
    }

    /** Sends a drama log as the event named after it (e.g. "client_show") with its drama and duration. */
    public void upload(String channel, DPDramaLog log) {
        JSONObject params = new JSONObject();
        try {
            DPDrama drama = log.getDrama();
            if (drama != null) {
                params.put("skit_id", drama.id).put("title", drama.title).put("class", drama.type);
            }
            params.put("duration", log.getDuration());
        } catch (JSONException e) {
            // only plain values are put
        }
        upload(channel, log.getEvent().name().toLowerCase(Locale.ROOT), params);
    }
}
