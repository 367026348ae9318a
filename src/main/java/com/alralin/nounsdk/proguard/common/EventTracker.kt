package com.alralin.nounsdk.proguard.common

import com.alralin.nounsdk.proguard.applog.AppLogger
import com.alralin.nounsdk.proguard.log.LogUploader
import com.bytedance.sdk.dp.DPDramaLog
import org.json.JSONObject

/** Sends drama center events and drama logs through the event sender. */
object EventTracker {
    fun track(log: DPDramaLog) = LogUploader.getInstance().upload("hotsoon_video", log)

    fun track(event: String) = AppLogger.onAppLogEvent(event, JSONObject())
}
