package com.alralin.nounsdk.core.base

import android.content.Intent
import com.alralin.nounsdk.core.DramaManager
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.proguard.event.EventTracker
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailActivity
import com.bytedance.sdk.dp.utils.ContextHolder
import org.json.JSONObject

/**
 * Reports the drama screens' navigation and opens its target: entering a drama (from a cell, the
 * feed, the history or search page) opens the drama's detail page; the search icon and the history
 * "more" open those pages.
 */
object DramaReporter {

    fun report(drama: DPDrama, from: String, type: Any? = null) {
        val params = JSONObject()
            .put("id", drama.id)
            .put("title", drama.title)
            .put("from", from)
            .putOpt("type", type ?: drama.type)
        EventTracker.onEvent("noun_drama_enter", params)
        DramaManager.onDramaEntered(drama)
        DramaDetailActivity.start(ContextHolder.getContext(), drama, null)
    }

    fun reportEnter(drama: DPDrama, from: String) = report(drama, from)

    fun trackSearch() {
        EventTracker.onEvent("noun_drama_search_click", JSONObject())
        open(NounDramaSearchActivity::class.java)
    }

    fun trackHistory() {
        EventTracker.onEvent("noun_drama_history_click", JSONObject())
        open(NounDramaHistoryActivity::class.java)
    }

    private fun open(page: Class<*>) {
        val context = ContextHolder.getContext()
        context.startActivity(Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
