package com.alralin.nounsdk.core.home

import com.alralin.nounsdk.proguard.event.EventTracker
import org.json.JSONArray
import org.json.JSONObject

/** Reports the tabs the drama center shows, in their order. */
object HomeTabReporter {
    fun report(tabs: List<String>) {
        EventTracker.onEvent("noun_home_tab_show", JSONObject().put("tabs", JSONArray(tabs)).put("count", tabs.size))
    }
}
