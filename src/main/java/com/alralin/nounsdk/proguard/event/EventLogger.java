package com.alralin.nounsdk.proguard.event;

import com.alralin.nounsdk.proguard.applog.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Builds one event (category, log tag, extras, then the put fields) and sends it through the event sender. */
public final class EventLogger {
    private final String mEvent;
    private final JSONObject mParams = new JSONObject();

    private EventLogger(String event) {
        mEvent = event;
    }

    public static EventLogger create(String category, String event, String logTag, Map<String, Object> extras) {
        EventLogger logger = new EventLogger(event);
        logger.put("category", category).put("log_tag", logTag);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                logger.put(entry.getKey(), entry.getValue());
            }
        }
        return logger;
    }

    /** Puts the field; a null value leaves it out. */
    public EventLogger put(String key, Object value) {
        try {
            mParams.putOpt(key, value);
        } catch (JSONException e) {
            // a NaN number: the field is left out
        }
        return this;
    }

    public void send() {
        AppLogger.onAppLogEvent(mEvent, mParams);
    }
}
