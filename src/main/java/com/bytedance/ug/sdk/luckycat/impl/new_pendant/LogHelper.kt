/*
 * Builds pendant_show and pendant_click tracking events from a pendant name, a WidgetStatus and
 * optional extra parameters, then hands them to EventTracker.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import com.alralin.nounsdk.proguard.event.EventTracker
import org.json.JSONObject

/** Show and click events of the pendants, with the pendant's name and status. */
object LogHelper {
    /**
     * The entries are lowercase because their names are sent as the status value.
     */
    @Suppress("EnumEntryName")
    enum class WidgetStatus { done, receive, ongoing }

    fun logShow(pendantName: String, status: WidgetStatus, extra: JSONObject?) = log("pendant_show", pendantName, status, extra)

    fun logClick(pendantName: String, status: WidgetStatus, extra: JSONObject?) = log("pendant_click", pendantName, status, extra)

    private fun log(event: String, pendantName: String, status: WidgetStatus, extra: JSONObject?) {
        // Copies extra through its JSON text, so the puts below never change the caller's object.
        // A null extra starts from an empty object.
        val params = JSONObject(extra?.toString() ?: "{}")
        EventTracker.onEvent(event, params.put("pendant_name", pendantName).put("status", status.name))
    }
}
