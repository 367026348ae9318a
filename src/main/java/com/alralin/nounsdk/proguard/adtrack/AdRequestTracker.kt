package com.alralin.nounsdk.proguard.adtrack

import com.alralin.nounsdk.proguard.applog.AppLogger
import org.json.JSONObject

/** Sends ad request/show/callback events through the event sender. */
object AdRequestTracker {
    fun track(event: String, payload: JSONObject) = AppLogger.onAppLogEvent(event, payload)
}
