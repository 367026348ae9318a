package com.alralin.nounsdk.core

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.budrama.DramaCache

/**
 * The drama center's memory: dramas go to the SDK's drama cache, and the history row's list is
 * kept here. Entering a drama moves it to the front of that list and raises the update flag, which
 * the row reads (and clears) when its page resumes.
 */
object DramaManager {
    private const val HISTORY_MAX = 20
    private val history = ArrayList<DPDrama>()
    private var historyUpdated = false

    /** The history row's dramas as the server answered them. */
    fun cacheDramas(list: List<DPDrama>) {
        DramaCache.getInstance().putAll(list)
        history.clear()
        history.addAll(list.take(HISTORY_MAX))
    }

    /** A drama was entered: it leads the history list from now on. */
    fun onDramaEntered(drama: DPDrama) {
        history.removeAll { it.id == drama.id }
        history.add(0, drama)
        if (history.size > HISTORY_MAX) history.removeAt(history.size - 1)
        historyUpdated = true
    }

    fun hasHistoryUpdate(): Boolean = historyUpdated

    /** A copy of the history list; reading it clears the update flag. */
    fun getHistoryList(): List<DPDrama> {
        historyUpdated = false
        return ArrayList(history)
    }

    /** The cached copy of the drama (same id), or null when the cache has none. */
    fun resolve(drama: DPDrama): DPDrama? = DramaCache.getInstance().get(drama.id)
}
