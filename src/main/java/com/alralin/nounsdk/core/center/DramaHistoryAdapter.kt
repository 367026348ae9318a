/*
 * Lists dramas from the viewing history. BaseListAdapter turns each entry into an item through
 * toDramaItem. loadHistory replaces the items only when DramaManager reports an update.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.core.DramaManager
import com.alralin.nounsdk.proguard.drama.DramaHistoryItem
import com.alralin.nounsdk.proguard.list.BaseListAdapter
import com.alralin.nounsdk.proguard.item.BaseItem

internal class DramaHistoryAdapter(context: Context) : BaseListAdapter(Companion::toDramaItem) {

    fun loadHistory(historyRecycler: RecyclerView) {
        if (DramaManager.hasHistoryUpdate()) {
            // Replaces the whole list and then scrolls to position 0, so the view starts at the
            // first entry after a reload.
            setItems(DramaManager.getHistoryList())
            historyRecycler.scrollToPosition(0)
        }
    }

    companion object {

        /**
         * Entries that are not DPDrama map to null instead of to an item.
         */
        private fun toDramaItem(data: Any?): BaseItem<*>? {
            if (data is DPDrama) {
                return DramaHistoryItem(data)
            }
            return null
        }
    }
}
