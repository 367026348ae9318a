/*
 * Sends popup_show and popup_click tracking events, each with a popup_name parameter. Clicks also
 * carry the target that was tapped.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import com.alralin.nounsdk.proguard.event.EventTracker
import org.json.JSONObject

/** Show and click events of the luckycat popups. */
object DialogEventReporter {
    fun reportShow(popup: String) {
        EventTracker.onEvent("popup_show", JSONObject().put("popup_name", popup))
    }

    fun reportClick(popup: String, target: String) {
        EventTracker.onEvent("popup_click", JSONObject().put("popup_name", popup).put("click_target", target))
    }
}
