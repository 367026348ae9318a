/*
 * Builds the drama center screen: a pull-to-refresh area, a category tab strip over a ViewPager of
 * per-category pages, a horizontal watch-history row, reward pendants, and a one-time tap guide
 * over the wallet pendant. loadData asks the presenter for top dramas, categories and pendants,
 * and the presenter answers through showDramas, showCategories and showPendants. An event-bus
 * listener is registered in initData and unregistered in onDetach; a CategoryEvent switches the
 * pager to the matching tab. Adding a wallet pendant posts a GuideEvent carrying a GuideTapStep,
 * whose show method draws the animation over the wallet and later ends the step through its
 * callback.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout2
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import com.bytedance.sdk.dp.utils.DisplayUtils
import com.bytedance.sdk.dp.utils.NetworkUtils
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.core.base.DramaReporter
import com.alralin.nounsdk.core.home.HomeTabReporter
import com.alralin.nounsdk.core.view.InterceptFrameLayout
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import com.alralin.nounsdk.proguard.decoration.SpaceItemDecoration
import com.alralin.nounsdk.proguard.toast.ToastUtils
import com.alralin.nounsdk.proguard.guide.GuideEndCallback
import com.alralin.nounsdk.proguard.guide.GuideManager
import com.alralin.nounsdk.proguard.guide.GuidePriority
import com.alralin.nounsdk.proguard.guide.GuideStep
import com.alralin.nounsdk.proguard.common.AppContextHolder
import com.alralin.nounsdk.proguard.common.EventTracker
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.EventCenter
import com.alralin.nounsdk.proguard.bus.EventListener
import com.alralin.nounsdk.proguard.event.CategoryEvent
import com.alralin.nounsdk.proguard.event.GuideEvent
import com.alralin.nounsdk.proguard.event.WalletPendantEvent

class DramaCenterFragment : com.bytedance.sdk.dp.core.business.base.BaseMvpFragment(), DramaCenterView {
    /**
     * Each view below is looked up lazily and cached on first access, so none should be read
     * before the layout exists; setUpViews is where most are first touched.
     */
    private val refreshLayout by lazy { findViewById<DPRefreshLayout2>(R.id.noun_drama_center_dprl_refresh) }
    private val tabs by lazy { findViewById<NewsPagerSlidingTab>(R.id.noun_drama_center_npst_tabs) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager) }
    private val cashSignInContainer by lazy { findViewById<FrameLayout>(R.id.cash_sign_in_pendant) }
    private val historyRecycler by lazy { findViewById<RecyclerView>(R.id.noun_drama_center_history_rv_recycler) }
    private val historyRoot by lazy { findViewById<View>(R.id.noun_drama_center_history_root) }
    private val guideLayout by lazy { findViewById<FrameLayout>(R.id.noun_guide_lottie_layout) }
    private val walletContainer by lazy { findViewById<InterceptFrameLayout>(R.id.fl_reward_pendant_wallet_container) }

    private val historyAdapter by lazy { DramaHistoryAdapter(context) }
    /**
     * Replaced on every initTabs call, including each non-empty showCategories; pageProvider reads
     * it to find the category of a position.
     */
    private var pagerAdapter: NewsTabFragPagerAdapter? = null
    /**
     * Written only by pageChangeListener when the selected page changes.
     */
    private var currentPosition = 0

    /**
     * Filled by showPendants and walked on every onResume so each pendant refreshes itself; addAll
     * appends, so each showPendants call adds to what is already here.
     */
    private val refreshablePendants = mutableListOf<IRefreshable>()
    /**
     * True from the moment the tap guide is drawn until dismissListener clears it.
     */
    private var guideShowing = false
    /**
     * Copy of the last non-empty category list, in tab order, so that an index found here is also
     * the pager index used by the CategoryEvent handler.
     */
    private val tabCategories = mutableListOf<String>()

    private val pageKey = "drama_center"
    override fun getLayoutId(): Any = R.layout.noun_frag_drama_center

    override fun initData(bundle: Bundle?) {
        // Paired with the unregister call in onDetach; events posted between the two reach
        // eventListener.
        EventCenter.getBus().register(eventListener)
    }

    override fun loadData() {
        // The three requests complete through the DramaCenterView callbacks, not through return
        // values; the casts hold because createPresenter returns a DramaCenterPresenter.
        super.loadData()
        (presenter as DramaCenterPresenter).loadTopDramas()
        (presenter as DramaCenterPresenter).loadCategories()
        (presenter as DramaCenterPresenter).loadHomePendants()
    }

    override fun setUpViews(view: View?) {
        // initTabs runs before initTabStyle, because initTabStyle binds the tab strip to viewPager
        // and the pager gets its adapter in initTabs.
        initRefresh()
        initTabs()
        initTabStyle()
        initHistory()

        // Each of the four listeners only reports an event; no navigation happens here.
        findViewById<View>(R.id.noun_drama_center_header_iv_search)?.setOnClickListener { onSearchClick(it) }
        findViewById<View>(R.id.noun_drama_center_header_iv_search_v2)?.setOnClickListener { onSearchV2Click(it) }
        findViewById<View>(R.id.noun_drama_center_history_tv_more)?.setOnClickListener { onHistoryMoreClick(it) }
        findViewById<View>(R.id.noun_drama_center_history_iv_more)?.setOnClickListener { onMoreClick(it) }

        // Picks one of two layouts: with the spConfig flag off and style not 2, the first search
        // icon and both pendant containers are shown; in every other case the second search icon
        // is shown and both containers are hidden. For example, isEnabled=false with style=1 takes
        // the first branch, and style=2 takes the second.
        if (!BootSettingsManager.getSettings().spConfig.isEnabled
            && BootSettingsManager.getSettings().style != 2
        ) {
            findViewById<View>(R.id.noun_drama_center_header_iv_search)?.visibility =
                View.VISIBLE
            findViewById<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility =
                View.GONE
            findViewById<View>(R.id.fl_reward_pendant_wallet_container)?.visibility =
                View.VISIBLE
            findViewById<View>(R.id.fl_reward_pendant_level_container)?.visibility =
                View.VISIBLE
        } else {
            findViewById<View>(R.id.noun_drama_center_header_iv_search)?.visibility =
                View.GONE
            findViewById<View>(R.id.noun_drama_center_header_iv_search_v2)?.visibility =
                View.VISIBLE
            findViewById<View>(R.id.fl_reward_pendant_wallet_container)?.visibility =
                View.GONE
            findViewById<View>(R.id.fl_reward_pendant_level_container)?.visibility =
                View.GONE
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        // The same log object is tracked twice, first as the enter event and then, after setEvent,
        // as the activation event.
        val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.ENTER_CATEGORY)
        EventTracker.track(log)
        log.setEvent(DPDramaLog.DramaEvent.APP_ACTIVATE)
        EventTracker.track(log)
    }

    override fun onPageHide() {
        super.onPageHide()

        // Hiding the page reports a stay event, the counterpart of the enter event in onPageShow.
        var log = DPDramaLog.obtain(DPDramaLog.DramaEvent.STAY_CATEGORY)
        EventTracker.track(log)
    }

    private fun initHistory() {
        // The row stays hidden until showDramas or onResume finds history data.
        historyRoot.visibility = View.GONE
        historyRecycler.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        historyRecycler.adapter = historyAdapter
        // The decoration is built from 0, an 8dp value converted to pixels, and 0.
        historyRecycler.addItemDecoration(
            SpaceItemDecoration(
                0, DisplayUtils.dpToPx(8f), 0
            )
        )
    }

    private fun initRefresh() {
        // All sizes are given in dp and converted to pixels; pulling past the threshold calls
        // onRefreshRequested.
        refreshLayout.setRefreshHeight(DisplayUtils.dpToPx(50f))
        refreshLayout.setPullToRefreshHeight(DisplayUtils.dpToPx(55f))
        refreshLayout.setRefreshOffset(DisplayUtils.dpToPx(22f))
        refreshLayout.setRefreshView(DPDmtRefreshView(context))
        refreshLayout.setOnRefreshListener { onRefreshRequested() }
    }

    /**
     * Supplies pages to NewsTabFragPagerAdapter; it reads pagerAdapter lazily, so it always sees
     * the adapter set by the latest initTabs call.
     */
    private val pageProvider = object : NewsTabFragPagerAdapter.PageProvider {
        override fun getPage(position: Int): com.bytedance.sdk.dp.core.business.base.BaseFragment {
            // Each page is a new DramaOneTabFragment whose inner fragment receives the category
            // and position; the category falls back to an empty string when there is no adapter or
            // no tab at that position.
            val fragment = DramaOneTabFragment()
            val category = pagerAdapter?.getTab(position)?.category ?: ""
            val arguments = Bundle()
            arguments.putString("key_category", category)
            arguments.putInt("key_position", position)
            fragment.fragment.arguments = arguments
            return fragment
        }

        override fun getCustomFragment(): Fragment {
            // With no dramaTabProvider set, a plain Fragment is returned, so the custom slot still
            // holds a page.
            return DramaCategoryHelper.dramaTabProvider?.createFragment() ?: Fragment()
        }

        override fun refreshCustomTab() {
            DramaCategoryHelper.dramaTabProvider?.onRefresh()
        }

        override fun scrollCustomTabToTop() {
            DramaCategoryHelper.dramaTabProvider?.onScrollToTop()
        }

        override fun isCustomTab(position: Int): Boolean {
            // Only the position equal to DramaCategoryHelper.selectedIndex counts as custom; with
            // selectedIndex 2, position 2 is custom and every other position is not.
            return position == DramaCategoryHelper.selectedIndex
        }
    }

    private fun initTabs() {
        // When hasSupportFragment() is true, the adapter uses supportFragment's child fragment
        // manager. Otherwise it uses a manager taken from platformFragment.
        pagerAdapter = if (hasSupportFragment()) {
            // Each call builds a new adapter; the old one is dropped once viewPager.adapter is
            // reassigned below.
            NewsTabFragPagerAdapter(activity, supportFragment.childFragmentManager, pageProvider)
        } else {
            val fragmentManager =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) platformFragment.childFragmentManager
                else platformFragment.fragmentManager
            NewsTabFragPagerAdapter(activity, fragmentManager, pageProvider)
        }
        viewPager.adapter = pagerAdapter
    }

    private fun initTabStyle() {
        // Normal and selected text differ in both color and size (14sp and 20sp), with a fixed
        // 23dp indicator.
        tabs.setTabTextColorNormal(Color.parseColor("#66FFFFFF"))
        tabs.setTabTextColorSelected(Color.parseColor("#E6FFFFFF"))
        tabs.setTextSize(DisplayUtils.spToPx(14f))
        tabs.setTextSizeSelected(DisplayUtils.spToPx(20f))
        tabs.setIndicatorColor(Color.parseColor("#E64949"))
        tabs.setBottomDividerColor(Color.parseColor("#161823"))
        tabs.setRoundCornor(true)
        tabs.setEnableIndicatorScale(false)
        tabs.setIndicatorWidth(DisplayUtils.dpToPx(23f))
        // The strip is bound to the pager here and bound again in showCategories after the tabs
        // change.
        tabs.setViewPager(viewPager)
        // Page changes reach pageChangeListener through the strip, not through the pager directly.
        tabs.setOnPageChangeListener(pageChangeListener)
    }

    override fun showDramas(list: List<DPDrama>) {
        // A non-empty list replaces the row's contents rather than appending; an empty list hides
        // the row.
        if (list.isNotEmpty()) {
            historyRoot.visibility = View.VISIBLE
            historyAdapter.clear()
            historyAdapter.addAll(list)
        } else {
            historyRoot.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Pendants refresh on every resume, not only the first.
        for (refreshable in refreshablePendants) {
            refreshable.refresh()
        }
        // History is reloaded into the adapter; the row is only ever shown here, never hidden, so
        // an adapter left empty keeps the row's previous visibility.
        historyAdapter.loadHistory(historyRecycler)
        if (historyAdapter.datas.isNotEmpty() && historyRoot.visibility != View.VISIBLE) {
            historyRoot.visibility = View.VISIBLE
        }
    }

    /**
     * The spinner is stopped before the empty check, so a refresh that returns no categories still
     * ends the pull-to-refresh state; an empty list keeps the shown tabs and tabCategories.
     */
    override fun showCategories(list: List<String>) {
        refreshLayout.setRefreshing(false)
        if (list.isEmpty()) {
            return
        }
        tabCategories.clear()
        tabCategories.addAll(list)
        // One TabPage per category, each Tab built with the category string for both arguments, in
        // the same order as tabCategories.
        val tabPages = mutableListOf<com.bytedance.sdk.dp.core.business.view.tab.TabPage>()
        for (category in list) {
            val tab = NewsPagerSlidingTab.Tab(category, category)
            tabPages.add(com.bytedance.sdk.dp.core.business.view.tab.TabPage(tab))
        }
        // The pager adapter is rebuilt before the new tab pages are handed over, so every refresh
        // starts from a fresh adapter.
        initTabs()
        // The limit equals the tab count, so every category page is kept alive; with 5 categories,
        // 5 pages are kept on each side of the current one.
        viewPager.offscreenPageLimit = tabPages.size
        // Jumps to the first page without animation before the new tabs are handed over.
        viewPager.setCurrentItem(0, false)
        pagerAdapter?.setTabs(tabPages)
        // Rebinding lets the strip read the tabs of the adapter just created.
        tabs.setViewPager(viewPager)
        HomeTabReporter.report(list)
    }

    override fun onLoadFinished(refresh: Boolean, hasMore: Boolean, list: List<DPDrama>) {
    }

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshablePendants: List<IRefreshable>
    ) {
        // These refreshables are driven from onResume.
        this.refreshablePendants.addAll(refreshablePendants)
        for (pendant in pendantList) {
            when (pendant) {
                is IWalletPendantView -> {
                    // Wallet and level pendants replace whatever their container held; a missing
                    // container skips only this pendant.
                    val container = walletContainer ?: continue
                    container.removeAllViews()
                    container.addView(pendant.getView())
                    // Called after the pendant view is added, so the guide step can measure the
                    // wallet container's on-screen bounds.
                    showGuide()
                }
                is ILevelPendantView -> {
                    val container =
                        findViewById<FrameLayout>(R.id.fl_reward_pendant_level_container)
                            ?: continue
                    container.removeAllViews()
                    container.addView(pendant.getView())
                }
                is ITimerPendantView -> {
                }
                is ICashSignInPendantView -> {
                    // Cash sign-in views are added without clearing the container first, so each
                    // one received is appended.
                    cashSignInContainer.addView(
                        pendant.getView(),
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    )
                    cashSignInContainer.visibility = View.VISIBLE
                }
                else -> {
                    // Any other pendant type is stacked in the reward container, each with a 15dp
                    // top margin, and the container is made visible.
                    val rewardContainer =
                        findViewById<LinearLayout>(R.id.noun_reward_pendant_container)
                            ?: continue
                    val pendantView = pendant.getView()
                    val marginLayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    marginLayoutParams.setMargins(0, DisplayUtils.dpToPx(15f), 0, 0)
                    rewardContainer.addView(pendantView, marginLayoutParams)
                    rewardContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun createPresenter(): com.bytedance.sdk.dp.core.business.base.BaseContract.Presenter {
        return DramaCenterPresenter()
    }

    override fun requireHostActivity(): Activity {
        return activity
    }

    private fun showGuide() {
        // The step's show method runs only when the handler of this GuideEvent calls it.
        EventCenter.getBus().post(GuideEvent(GuideTapStep()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering here stops events reaching the listener after the fragment leaves its
        // activity.
        EventCenter.getBus().unregister(eventListener)
    }

    private val eventListener = object : EventListener {
        override fun onEvent(event: BusEvent?) {
            when (event) {
                is WalletPendantEvent -> {
                    if (walletContainer.childCount != 0) {

                    }
                }
                is CategoryEvent -> {
                    // A category not in tabCategories gives -1 and is ignored; for a duplicate
                    // name the first matching tab wins.
                    val index = tabCategories.indexOf(event.category)
                    if (index >= 0) {
                        viewPager.setCurrentItem(index)
                    }
                }
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Only the selected index is recorded; the offsets reported while scrolling are not
            // used.
            if (currentPosition != position) {
                currentPosition = position
            }
        }

    }

    private fun onSearchClick(v: View) {
        DramaReporter.trackSearch()
    }

    private fun onSearchV2Click(v: View) {
        DramaReporter.trackSearch()
    }

    private fun onHistoryMoreClick(v: View) {
        // Both history entry points send the same AppLog event and history report.
        AppLog.onEventV3("home_new_watch_click")
        DramaReporter.trackHistory()
    }

    private fun onMoreClick(v: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaReporter.trackHistory()
    }

    /**
     * 下拉刷新tab
     */
    private fun onRefreshRequested() {
        // When the network is active, the spinner keeps running until showCategories stops it;
        // when it is not, the spinner is stopped here, since no callback would arrive to stop it.
        if (NetworkUtils.isActive(AppContextHolder.getContext())) {
            (presenter as DramaCenterPresenter).loadCategories()
            EventTracker.track("drama_center_refresh")
        } else {
            ToastUtils.show(context, "网络信号差，请检查网络")
            refreshLayout.setRefreshing(false)
        }
    }

    /**
     * A guide step that draws a looping tap animation over the wallet pendant and ends when the
     * animation or the wallet is tapped.
     */
    private inner class GuideTapStep : GuideStep() {
        override fun show(activity: Activity, endCallback: GuideEndCallback) {
            val walletRect = Rect()
            val guideRect = Rect()
            // Both rects are in global coordinates, so the animation's margins below are the
            // wallet's position relative to guideLayout.
            guideLayout.getGlobalVisibleRect(guideRect)
            walletContainer.getGlobalVisibleRect(walletRect)
            val width = walletRect.right - walletRect.left
            val height = walletRect.bottom - walletRect.top
            // If the wallet has no visible area, the step ends at once without being marked as
            // shown.
            if (width <= 0 || height <= 0) {
                endCallback.onStepEnd(this)
                return
            }
            val tapView = LottieAnimationView(context)
            tapView.setAnimation("guide_tap.json")
            tapView.setImageAssetsFolder("guide_tap_images")
            tapView.repeatCount = LottieDrawable.INFINITE
            val layoutParams =
                FrameLayout.LayoutParams(DisplayUtils.dpToPx(80f), DisplayUtils.dpToPx(80f))
            // The 80dp view's left edge lands on the wallet's horizontal center. For example, with
            // wallet left 900, width 120 and guide left 0, leftMargin is 960; with wallet top 200,
            // guide top 100 and 10dp equal to 30px, topMargin is 70.
            layoutParams.leftMargin = walletRect.left + width / 2 - guideRect.left
            layoutParams.topMargin = walletRect.top - guideRect.top -  DisplayUtils.dpToPx(10f)

            tapView.layoutParams = layoutParams
            guideLayout.removeAllViews()
            guideLayout.addView(tapView)
            tapView.playAnimation()
            guideShowing = true
            // The guide is marked as shown as soon as it is drawn, before any tap.
            GuideManager.setShown(GuideManager.getKey(), true)

            // A single listener undoes everything show set up: it removes the overlay, clears the
            // wallet click listener, resets guideShowing, turns interception off and ends the
            // step.
            val dismissListener: (v: View) -> Unit = {
                guideLayout.removeAllViews()
                walletContainer.setOnClickListener(null)
                guideShowing = false
                walletContainer.setIntercept(false)
                endCallback.onStepEnd(this)
            }
            tapView.setOnClickListener(dismissListener)
            walletContainer.setOnClickListener(dismissListener)
            // Interception stays on only while the guide is up; dismissListener turns it off
            // again.
            walletContainer.setIntercept(true)
        }

        override fun getKey(): String {
            return GuideManager.getKey()
        }

        override fun getPriority(): GuidePriority {
            // The step reports ONLY_ONCE as its priority, alongside the shown flag set through
            // GuideManager.
            return GuidePriority.ONLY_ONCE
        }
    }
}
