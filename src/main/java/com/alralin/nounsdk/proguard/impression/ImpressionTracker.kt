package com.alralin.nounsdk.proguard.impression

import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alralin.nounsdk.proguard.adapter.BaseListAdapter

/**
 * Tracks which cells of a list are on screen while tracking is on: a cell entering the screen is
 * "shown", one leaving it (or every shown cell when tracking stops) is "hidden" and reports how long
 * it was shown. The object reported is the cell's data (the adapter's data at that position).
 */
class ImpressionTracker {

    open class ImpressionListener {
        /** duration: how long the cell was shown; stayTime: how long tracking has been on. */
        open fun onShowDuration(obj: Any?, duration: Long, stayTime: Long) {}

        open fun onItemShown(obj: Any?, position: Int) {}

        open fun onItemHidden(obj: Any?, position: Int) {}
    }

    private var recyclerView: RecyclerView? = null
    private var listener: ImpressionListener? = null
    private var tracking = false
    private var trackingSince = 0L
    /** Position -> (data, time it was shown). */
    private val shown = HashMap<Int, Pair<Any?, Long>>()

    fun attach(recycler: RecyclerView, impressionListener: ImpressionListener) {
        recyclerView = recycler
        listener = impressionListener
    }

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (tracking) update(recyclerView)
    }

    fun startTracking() {
        if (tracking) return
        tracking = true
        trackingSince = SystemClock.elapsedRealtime()
        recyclerView?.let { update(it) }
    }

    fun stopTracking() {
        if (!tracking) return
        for (position in shown.keys.toList()) hide(position)
        tracking = false
    }

    private fun update(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        val visible = if (first == RecyclerView.NO_POSITION) IntRange.EMPTY else first..last
        for (position in shown.keys.toList()) {
            if (position !in visible) hide(position)
        }
        val datas = (recyclerView.adapter as? BaseListAdapter)?.datas
        for (position in visible) {
            if (position in shown) continue
            val obj = datas?.getOrNull(position)
            shown[position] = Pair(obj, SystemClock.elapsedRealtime())
            listener?.onItemShown(obj, position)
        }
    }

    private fun hide(position: Int) {
        val (obj, since) = shown.remove(position) ?: return
        val now = SystemClock.elapsedRealtime()
        listener?.onItemHidden(obj, position)
        listener?.onShowDuration(obj, now - since, now - trackingSince)
    }
}
