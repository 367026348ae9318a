package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.applog.AppLogger
import org.json.JSONObject

/** Sends item events of the drama center through the event sender. */
object EventTracker {
    fun onEvent(event: String, params: JSONObject) = AppLogger.onAppLogEvent(event, params)
}
