/*
 * Checks core rules of the center package: the order of BaseMvpFragment page hooks, delivery of
 * both listener kinds through one event bus, the guide queue showing one step at a time, paging
 * and hasMore in DramaCenterPresenter, and tab list building in DramaCategoryHelper. Each test
 * records callbacks into a list and compares it with one expected sequence. Some tests change
 * shared singletons such as the TopSkitIdManager ids and BootSettingsManager.spConfig.
 */
package com.alralin.nounsdk.center

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.core.center.*
import com.alralin.nounsdk.proguard.boot.BootSettingsManager
import com.alralin.nounsdk.proguard.boot.SpConfig
import com.alralin.nounsdk.proguard.boot.TopSkitIdManager
import com.alralin.nounsdk.proguard.bus.EventListener
import com.alralin.nounsdk.proguard.event.*
import com.alralin.nounsdk.proguard.guide.*
import com.alralin.nounsdk.proguard.preload.AdPreloadEvent
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.*
import com.bytedance.sdk.dp.core.business.base.AbsPresenter
import com.bytedance.sdk.dp.core.business.base.BaseContract
import com.bytedance.sdk.dp.core.business.base.BaseMvpFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Appends each lifecycle and presenter hook name to log, so the whole call order can be
     * compared as one string.
     */
    class Page : BaseMvpFragment(), BaseContract.View {
        /**
         * The first entry records whether a context is already available while the fragment object
         * is being constructed.
         */
        val log = mutableListOf("ctx ${getContext() != null}")
        override fun getLayoutId(): Any = FrameLayout(getContext())
        override fun createPresenter(): BaseContract.Presenter = object : AbsPresenter<Page>() {
            override fun attachView(v: BaseContract.View) = super.attachView(v).also { log += "attach" }
            override fun detachView() = super.detachView().also { log += "detach" }
        }
        override fun initData(bundle: Bundle?) { log += "args ${bundle?.getString("k")}" }
        override fun setUpViews(view: View?) { log += "view" }
        override fun loadData() { log += "load" }
        override fun onPageShow() { log += "shown" }
        override fun onPageHide() { log += "hidden" }
    }

    @Test
    fun pageHooksRunInOrder() {
        TestEnv.start()
        val page = Page()
        val f = page.fragment.apply { arguments = Bundle().apply { putString("k", "v") } }
        val fm = TestEnv.host(f).supportFragmentManager
        f.userVisibleHint = false
        f.userVisibleHint = true
        fm.beginTransaction().hide(f).commitNow()
        fm.beginTransaction().show(f).commitNow()
        fm.beginTransaction().remove(f).commitNow()
        // Trace: hosting gives attach, args, view, load and shown; hint false gives hidden, hint
        // true gives shown, hide gives hidden, show gives shown, and remove gives hidden and then
        // detach.
        assertEquals("ctx true,attach,args v,view,load,shown,hidden,shown,hidden,shown,hidden,detach", page.log.joinToString(","))
    }

    @Test
    fun oneBusReachesEveryListenerOnMain() {
        val got = mutableListOf<String>()
        val eventListener = EventListener { got += "${it.javaClass.simpleName} ${Looper.myLooper() == Looper.getMainLooper()}" }
        val modelListener = ModelListener { got += "model ${(it as? AdPreloadEvent)?.isReady}" }
        // The listener is registered twice, yet the expected list has each event once, so a
        // duplicate registration does not double delivery.
        com.alralin.nounsdk.proguard.bus.EventCenter.getBus().apply { register(eventListener); register(eventListener) }
        EventCenter.getInstance().register(modelListener)
        CategoryEvent("none").post()
        AdPreloadEvent(true).post()
        // Posted from a background thread, this event is not in the list until the main looper
        // idles, and it then arrives with the main-looper check true.
        Thread { WalletPendantEvent().post() }.apply { start(); join() }
        // The ModelListener adds nothing for CategoryEvent or WalletPendantEvent; only
        // AdPreloadEvent reaches it here.
        assertEquals(listOf("CategoryEvent true", "AdPreloadEvent true", "model true"), got)
        TestEnv.idle()
        // Unregistering the EventListener through the model EventCenter stops its delivery on the
        // bus, as the unchanged list after the next post shows.
        EventCenter.getInstance().apply { unregister(eventListener); unregister(modelListener) }
        CategoryEvent("none").post()
        assertEquals(listOf("CategoryEvent true", "AdPreloadEvent true", "model true", "WalletPendantEvent true"), got)
    }

    @Test
    fun guideQueueShowsOneStepAtATimeAndOnlyOnceStepsOnce() {
        TestEnv.start()
        GuideManager.attach(TestEnv.host(android.support.v4.app.Fragment()))
        val shown = mutableListOf<String>()
        val ends = mutableMapOf<String, () -> Unit>()
        fun step(key: String, p: GuidePriority) = object : GuideStep() {
            override fun show(activity: Activity, endCallback: GuideEndCallback) {
                shown += key
                if (p == GuidePriority.ONLY_ONCE) GuideManager.setShown(key, true)
                ends[key] = { endCallback.onStepEnd(this) }
            }
            override fun getKey() = key
            override fun getPriority() = p
        }
        val once = step("t_once", GuidePriority.ONLY_ONCE)
        val every = step("t_every", GuidePriority.EVERY_TIME)
        // Posts both steps and lets the main looper run, so the queue can show its next step.
        fun post() { GuideEvent(once).post(); GuideEvent(every).post(); TestEnv.idle(100) }
        post()
        assertEquals(listOf("t_once"), shown)
        ends["t_once"]!!(); TestEnv.idle(100)
        // t_every is in ends only because ending t_once let the queue show it.
        ends["t_every"]!!()
        // The second round skips t_once, which marked itself shown through setShown, and shows
        // only t_every.
        post()
        ends["t_every"]!!()
        assertEquals(listOf("t_once", "t_every", "t_every"), shown)
    }

    @Test
    fun pagesStopAtHashMoreAndHotHasOnePage() {
        TopSkitIdManager.instance.ids.clear()
        TestEnv.start()
        // Waits for start-up to fill the ids, then empties them, so the presenter pages run with
        // no top ids.
        TestEnv.await { TopSkitIdManager.instance.ids.isNotEmpty() }
        TopSkitIdManager.instance.ids.clear()
        val got = mutableListOf<String>()
        val p = DramaCenterPresenter()
        p.attachView(object : DramaCenterView {
            override fun showDramaPage(isRefresh: Boolean, hasMore: Boolean, list: List<DPDrama>) { got += "$isRefresh $hasMore ${list.size}" }
            override fun getHostActivity(): Activity = error("unused")
            override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {}
        })
        // Calls loadPage and waits until a new showDramaPage entry arrives; the direct loadPage
        // calls below are not awaited.
        fun load(c: String, init: Boolean) = got.size.let { n -> p.loadPage(c, init); TestEnv.await { got.size > n } }
        load("推荐", true)
        load("推荐", false)
        // This call after hasMore went false, and the next one with an empty category, add no
        // entry, as the four-item expected list proves.
        p.loadPage("推荐", false)
        p.loadPage("", true)
        load("热门", true)
        load("科幻", true)
        // Expected: the 推荐 first page has more, its second page ends paging, 热门 is a single page,
        // and 科幻 yields zero items.
        assertEquals(listOf("true true 6", "false false 6", "true false 6", "true false 0"), got)
    }

    @Test
    fun categoriesGenreFirstEmptyDroppedFixedTabsReversed() {
        TestEnv.start()
        // sortOrder 2 selects the ordering checked below; a default SpConfig is put back at the
        // end.
        BootSettingsManager.spConfig = SpConfig(sortOrder = 2)
        var got: List<String>? = null
        val cb = object : CategoryCheckCallback { override fun onChecked(categories: List<String>) { got = categories } }
        DramaCategoryHelper.fetchCategories(listOf("都市", "古装", "科幻", "家庭", "战神"), cb)
        TestEnv.await { got != null }
        // Of the five genres, 科幻 (which yields no items in the paging test) is dropped, and the
        // rest follow the two fixed tabs 推荐 and 热门.
        assertEquals(listOf("推荐", "热门", "战神", "家庭", "都市", "古装"), got)
        DramaCategoryHelper.fetchCategories(null, cb)
        // A null genre list gives just the fixed tabs, and the result is already set without
        // waiting.
        assertEquals(listOf("推荐", "热门"), got)
        BootSettingsManager.spConfig = SpConfig()
    }
}
