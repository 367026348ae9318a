package com.alralin.nounsdk.proguard.tracker

import com.alralin.nounsdk.proguard.applog.AppLogger
import com.alralin.nounsdk.proguard.log.LogUploader
import com.bytedance.sdk.dp.DPDramaLog
import org.json.JSONObject

/** Sends page events and drama logs of the category grid through the event sender. */
object EventTracker {
    fun sendEvent(event: String, params: JSONObject) = AppLogger.onAppLogEvent(event, params)

    fun sendDramaLog(log: DPDramaLog) = LogUploader.getInstance().upload("hotsoon_video", log)
}
