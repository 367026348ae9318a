// Stand-in for the analytics SDK: records every event in memory (name and a copy of its params)
// so a run or a test can read what was sent; the device id is generated once per process.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static final String DID = String.valueOf(1_000_000_000_000_000_000L
            + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000_000L);

    private AppLog() {
    }

    public static String getDid() {
        return DID;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        JSONObject copy;
        try {
            copy = params == null ? new JSONObject() : new JSONObject(params.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        EVENTS.add(new Event(event, copy));
    }

    /** The events recorded so far, oldest first. */
    public static List<Event> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static void clearEvents() {
        EVENTS.clear();
    }
}
