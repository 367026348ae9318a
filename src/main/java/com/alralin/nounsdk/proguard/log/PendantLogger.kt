package com.alralin.nounsdk.proguard.log

import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper
import org.json.JSONObject

/** What a pendant tells its show and click logs. */
interface PendantLogger {
    fun getPendantName(): String

    fun getPendantStatus(): LogHelper.WidgetStatus

    fun getPendantLogExtra(): JSONObject?
}
