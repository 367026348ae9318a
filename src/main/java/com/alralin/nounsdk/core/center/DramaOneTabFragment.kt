/*
 * Shows the dramas of one category in a grid whose column count comes from boot settings. Pages
 * come through DramaCenterPresenter: a refresh in loadData, then the next page each time scrolling
 * reaches the last item. showDramaPage clears on refresh and appends otherwise. An
 * ImpressionTracker attached to the recycler reports how long each drama is shown. onPageShow and
 * onPageHide start and stop that tracking and send page-show and page-duration events tagged with
 * the category.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import com.alralin.nounsdk.proguard.impression.ImpressionTracker
import com.alralin.nounsdk.proguard.model.DramaModel
import com.alralin.nounsdk.proguard.tracker.EventTracker
import org.json.JSONObject

internal class DramaOneTabFragment : com.bytedance.sdk.dp.core.business.base.BaseMvpFragment(), DramaCenterView {

    /**
     * Reads arguments at construction. The value is read again in initData(bundle), and that value
     * is the one used.
     */
    private var category = arguments?.getString("key_category") ?: ""
    private val adapter = DramaItemAdapter(context)
    /**
     * The column count is read once when the fragment is created, so a later change in settings
     * does not reach this grid.
     */
    private val layoutManager = GridLayoutManager(context, BootSettingsManager.getSettings().getDramaSettings().getDramaColumns())
    private var pageStartTime: Long = 0
    private var position: Any = arguments?.getInt("key_position", 0) ?: ""
    /**
     * Lazy so the view lookup waits until the layout exists; setUpViews makes the first access.
     */
    private val recyclerLazy = lazy { findViewById(R.id.noun_drama_one_rv_recycler) as RecyclerView }
    private val visibilityTracker = ImpressionTracker()

    /**
     * Only onShowDuration reports anything, and only for DramaModel objects. It sends a
     * CLIENT_SHOW drama log carrying the shown duration. stayTime is not used.
     */
    class DramaShowListener : ImpressionTracker.ImpressionListener() {

        override fun onShowDuration(obj: Any?, duration: Long, stayTime: Long) {
            super.onShowDuration(obj, duration, stayTime)
            if (obj is DramaModel) {
                val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.CLIENT_SHOW)
                log.setDrama(obj)
                log.setDuration(duration)
                EventTracker.sendDramaLog(log)
            }
        }

        override fun onItemShown(obj: Any?, position: Int) {
        }

        override fun onItemHidden(obj: Any?, position: Int) {
        }
    }

    override fun initData(bundle: Bundle?) {
        // Falls back to an empty category when no arguments were set.
        this.category = arguments?.getString("key_category") ?: ""
        this.position = arguments?.getInt("key_position", 0) ?: ""
    }

    override fun loadData() {
        // The first request passes refresh as true, so showDramaPage clears any earlier items
        // before adding the page.
        super.loadData()
        (presenter as DramaCenterPresenter).loadPage(category, true)
    }

    override fun setUpViews(view: View?) {
        initScrollListener()
        val itemGap = resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        val gridSpacingItemDecoration = GridSpacingDecoration(itemGap, 0)
        recyclerLazy.value.addItemDecoration(gridSpacingItemDecoration)
        recyclerLazy.value.setLayoutManager(this.layoutManager)
        Log.d(
            "NounDramaOneTabFragment",
            "initView: dramaColumns is ${BootSettingsManager.getSettings().getDramaSettings().getDramaColumns()}"
        )
        recyclerLazy.value.adapter = adapter
        // The tracker needs the recycler with its adapter already set. It reports only between
        // startTracking in onPageShow and stopTracking in onPageHide.
        visibilityTracker.attach(recyclerLazy.value, DramaShowListener())
    }

    private fun initScrollListener() {
        recyclerLazy.value.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
                    // Without a GridLayoutManager both values fall back to 0, and the itemCount >
                    // 0 check then skips loading.
                    val lastVisiblePosition = gridLayoutManager?.findLastVisibleItemPosition()?:0
                    val itemCount = gridLayoutManager?.itemCount?:0
                    // Load the next page once the last item becomes visible
                    if (itemCount > 0 && lastVisiblePosition == itemCount - 1) {
                        // Posting runs the request after the current scroll callback returns
                        // instead of inside it.
                        recyclerView.post { (presenter as DramaCenterPresenter).loadPage(category, false) }
                    }
                    // Only vertical movement is passed on; dx is given as 0.
                    visibilityTracker.onScrolled(recyclerView, 0, dy)
                }
            })
    }

    override fun showDramaList(list: List<DPDrama>) {
    }

    override fun showCategoryList(list: List<String>) {
    }

    override fun showDramaPage(isRefresh: Boolean, hasMore: Boolean, list: List<DPDrama>) {
        // A refresh replaces the list; any other page is added after the current items.
        if (isRefresh) {
            adapter.clearItems()
        }
        adapter.addItems(list)
    }

    override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
    }

    override fun getHostActivity(): Activity = activity

    override fun createPresenter(): DramaCenterPresenter = DramaCenterPresenter()

    override fun getLayoutId(): Any = R.layout.noun_frag_drama_one_tab

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout directly and keeps it in rootView, where findViewById calls such as
        // recyclerLazy find their views.
        rootView = inflater.inflate(R.layout.noun_frag_drama_one_tab, container, false)
        return rootView
    }

    override fun onPageShow() {
        super.onPageShow()
        // elapsedRealtime is used so that changes to the wall clock do not affect the measured
        // duration.
        pageStartTime = SystemClock.elapsedRealtime()
        val params = JSONObject()
        params.putOpt("category", category)
        EventTracker.sendEvent("noun_drama_one_page_show", params)
        visibilityTracker.startTracking()
    }

    override fun onPageHide() {
        super.onPageHide()
        // The duration is sent only after a matching onPageShow(). Zeroing pageStartTime keeps a
        // repeated onPageHide() from reporting twice.
        if (pageStartTime > 0) {
            val duration = SystemClock.elapsedRealtime() - pageStartTime
            pageStartTime = 0L
            val params = JSONObject()
            params.putOpt("duration", duration)
            params.putOpt("category", category)
            EventTracker.sendEvent("noun_drama_one_page_duration", params)
        }
        // Stops impression tracking even when no duration was sent.
        visibilityTracker.stopTracking()
    }

    companion object
}
