/*
 * Hosts the drama center fragment against the stub server and checks its tabs, pendants, guide,
 * pages, grid sizing, load-more retry, refresh and logged events. show restarts the environment,
 * waits for the top skit ids, installs the given settings and hosts a fresh fragment until its
 * tabs appear. opened and events read what the UI started and logged.
 */
package com.alralin.nounsdk.center

import android.net.ConnectivityManager
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.core.NounSdkConfig
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.boot.*
import com.alralin.nounsdk.proguard.event.CategoryEvent
import com.alralin.nounsdk.proguard.guide.GuideManager
import com.alralin.nounsdk.proguard.net.NetRequestClient
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer

/**
 * Each nextStartedActivity call takes the most recently started intent, so the list is reversed
 * into launch order. Calling it and ignoring the result clears earlier starts.
 */
fun opened(): List<String?> = generateSequence { shadowOf(getApplication()).nextStartedActivity }.map { it.component?.className?.substringAfterLast('.') }.toList().reversed()
/**
 * The params of every AppLog event with that name, in logging order.
 */
fun events(name: String) = AppLog.getEvents().filter { it.name == name }.map { it.params }

@RunWith(RobolectricTestRunner::class)
class CenterTest {
    private lateinit var root: View
    private val pager get() = root.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager)
    private fun tabs() = TestEnv.texts(root.findViewById(R.id.noun_drama_center_npst_tabs))
    private fun show(settings: BootSettings = BootSettings()): Fragment {
        TopSkitIdManager.instance.ids.clear()
        TestEnv.start()
        // The ids are cleared first, so this waits for the fetch started by TestEnv.start to fill
        // them again before the fragment reads them.
        TestEnv.await { TopSkitIdManager.instance.ids.isNotEmpty() }
        BootSettingsManager.settings = settings
        BootSettingsManager.spConfig = SpConfig()
        val f = DramaCenterFragment().fragment
        root = TestEnv.host(f).findViewById(android.R.id.content)
        // More than two tabs means the categories from the server have arrived, not just fixed
        // tabs.
        TestEnv.await { tabs().size > 2 }
        return f
    }

    @Test
    fun centerShowsTabsHistoryPendantsAndOpensPages() {
        val custom = Fragment()
        NounSdkImpl.config = NounSdkConfig(object : AbsDramaTabProvider() {
            override fun createFragment() = custom
            override fun onRefresh() {}
            override fun onScrollToTop() {}
        })
        // The custom provider's fragment must show up among the center's child fragments.
        val f = show(BootSettings(appConfig = BootAppConfig(dramaTabFragmentConfig = DramaTabFragmentConfig(true, "推荐", 3))))
        assertEquals(listOf("热门", "推荐", "战神", "其他", "逆袭", "重生", "家庭", "都市", "古装"), tabs())
        // Waits until the history row, the wallet, level and sign-in pendant texts are all shown.
        TestEnv.await { TestEnv.texts(root).containsAll(listOf("逆袭人生", "观看至第12集", "钱包\n¥12.34", "Lv.1\n0/100", "签到领现金 ¥0.10 · 已连续签到0天")) }
        assertTrue(f.childFragmentManager.fragments.contains(custom))
        val guide = root.findViewById<ViewGroup>(R.id.noun_guide_lottie_layout)
        TestEnv.await { guide.childCount == 1 }
        assertTrue(GuideManager.isShown(GuideManager.getKey()))
        root.findViewById<View>(R.id.fl_reward_pendant_wallet_container).performClick()
        // Clicking the wallet pendant removes the guide animation that was shown once.
        assertEquals(0, guide.childCount)
        CategoryEvent("家庭").post()
        TestEnv.idle()
        assertEquals("家庭", pager.adapter!!.getPageTitle(pager.currentItem))
        // Drains earlier activity starts, so the next check sees only the two clicks.
        opened()
        root.findViewById<View>(R.id.noun_drama_center_header_iv_search).performClick()
        root.findViewById<View>(R.id.noun_drama_center_history_tv_more).performClick()
        assertEquals(listOf("NounDramaSearchActivity", "NounDramaHistoryActivity"), opened())
        f.fragmentManager!!.beginTransaction().hide(f).commitNow()
        // Hiding the fragment logs stay_category after enter_category and app_activate.
        assertEquals(listOf("enter_category", "app_activate", "stay_category"),
            AppLog.getEvents().map { it.name }.filter { it.endsWith("category") || it == "app_activate" })
    }

    @Test
    fun oneTabPagesColumnsCoinsAndOpensDrama() {
        // Three columns with coins enabled at ratio 2 shape both the grid and the first cell's
        // reward label.
        val f = show(BootSettings(appConfig = BootAppConfig(dramaColumns = 3), coinEnabled = 1, coinRatio = 2))
        fun page(c: String) = f.childFragmentManager.fragments.firstOrNull { it.arguments?.getString("key_category") == c }?.view as? RecyclerView
        TestEnv.await { page("热门")?.adapter?.itemCount == 3 }
        TestEnv.idle(100)
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == "推荐" }
        TestEnv.idle()
        // Leaving 热门 logs exactly one page-duration event for it.
        assertEquals("热门", events("noun_drama_one_page_duration").single().getString("category"))
        assertEquals(9, events("client_show").first().getInt("skit_id"))
        val rv = page("推荐")!!
        TestEnv.await { rv.adapter!!.itemCount == 6 }
        TestEnv.idle(100)
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        val cell = rv.getChildAt(0)
        assertEquals(listOf("龙王归来", "已完结共60集"), TestEnv.texts(cell).drop(1))
        assertEquals("可赚1元 最多", TestEnv.texts(cell)[0])
        val r = rv.resources
        // The cell width is the screen width minus both side margins and two gaps, split three
        // ways. For example 1080 px with margins 16 and gaps 8 gives (1080 - 32 - 16) / 3 = 344.
        val w = (r.displayMetrics.widthPixels - 2 * r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) -
                2 * r.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_3_col)) / 3
        assertEquals(w, cell.layoutParams.width)
        // The image part keeps a 164:222 ratio to the width, so a 344 px wide cell gets a 465 px
        // tall image above its text layout.
        assertEquals(w * 222 / 164, cell.layoutParams.height - cell.findViewById<View>(R.id.noun_item_drama_center_text_layout).height)
        // An empty host makes the load-more at the list's end fail, so the list stays at six
        // items.
        NetRequestClient.setHost("")
        rv.scrollToPosition(5)
        TestEnv.idle()
        // Waits in real time so the failed request's result is posted before the looper runs
        // again.
        Thread.sleep(200)
        TestEnv.idle()
        NetRequestClient.setHost(StubServer.baseUrl())
        rv.scrollBy(0, -10)
        // With the host restored, scrolling up and back down triggers the load-more again, which
        // fills the list to twelve.
        rv.scrollBy(0, 10)
        TestEnv.await { rv.adapter!!.itemCount == 12 }
        val c3 = rv.layoutManager!!.findViewByPosition(3)!!
        assertEquals(listOf("逆袭人生", "已完结共45集"), TestEnv.texts(c3))
        opened()
        c3.performClick()
        assertEquals(listOf("DramaDetailActivity"), opened())
        // Opening a drama from a category page logs noun_drama_enter with from = category_feed.
        assertEquals("category_feed", events("noun_drama_enter").single().getString("from"))
    }

    @Test
    fun refreshOfflineToastsAndOnlineReloadsTabs() {
        show()
        val refresh = root.findViewById<DPRefreshLayout2>(R.id.noun_drama_center_dprl_refresh)
        val cm = getApplication().getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetworkInfo
        // With no active network, pulling to refresh shows the weak-signal toast and stops
        // refreshing at once.
        shadowOf(cm).setActiveNetworkInfo(null)
        pull(refresh)
        assertEquals("网络信号差，请检查网络", ShadowToast.getTextOfLatestToast())
        assertFalse(refresh.isRefreshing)
        shadowOf(cm).setActiveNetworkInfo(net)
        // The first two dramas are moved to 古装, so after reload the 战神 tab is gone: the tabs
        // follow the dramas' types.
        for (i in 0..1) StubServer.data.getJSONArray("dramas").getJSONObject(i).put("type", "古装")
        pull(refresh)
        assertTrue(refresh.isRefreshing)
        TestEnv.await { !refresh.isRefreshing }
        assertFalse(tabs().contains("战神"))
        CategoryEvent("家庭").post()
        TestEnv.idle()
        assertEquals("家庭", pager.adapter!!.getPageTitle(pager.currentItem))
    }

    /**
     * Sends one touch gesture at a single timestamp: down at y 5, moves to 150 and 400, and up at
     * 400. The drag is long enough to start a refresh.
     */
    private fun pull(v: View) {
        val t = SystemClock.uptimeMillis()
        for ((a, y) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10f, y, 0))
    }
}
