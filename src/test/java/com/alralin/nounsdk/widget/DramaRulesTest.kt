/*
 * Tests rules inside the drama classes directly rather than through widgets. These cover hot-list
 * paging and wrap-around in DPDramaHomeViewModel, DrawPresenter's episode window across dramas and
 * its error codes, DramaEventTracker's play-state gating, event names and enter_from mapping, and
 * LayoutUtils' sizing maths. The call() extension reaches non-public members by name and argument
 * count. It walks from the runtime class up through its superclasses and invokes the first method
 * that matches.
 */
package com.alralin.nounsdk.widget

import android.view.ViewGroup.LayoutParams
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.model.DramaModel
import com.alralin.nounsdk.proguard.model.EpisodeItem
import com.alralin.nounsdk.proguard.net.NetRequestClient
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.core.business.base.BaseViewModel.Status
import com.bytedance.sdk.dp.core.business.budrama.DPDramaHomeViewModel
import com.bytedance.sdk.dp.core.business.budrama.DramaEventTracker
import com.bytedance.sdk.dp.core.business.budrama.LayoutUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

// DrawPresenter, its view contract and the tracker's track* methods are package-private: reached by reflection.
private fun Any.call(name: String, vararg a: Any?): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
    .flatMap { it.declaredMethods.asSequence() }.first { it.name == name && it.parameterCount == a.size }
    .apply { isAccessible = true }.invoke(this, *a)

@RunWith(RobolectricTestRunner::class)
class DramaRulesTest {
    // Prefix for Class.forName lookups of classes in that package.
    private val pkg = "com.bytedance.sdk.dp.core.business.budrama."

    @Test
    fun hotPageWrap() {
        TestEnv.start()
        val vm = DPDramaHomeViewModel()
        // Ids of the current hot page. The !! throws if nothing has been posted yet.
        fun page() = vm.hotDramas.value!!.data.map { it.id }
        vm.loadHotDramas(null)
        TestEnv.await { vm.hotDramas.value != null }
        assertEquals(listOf(1L, 2, 9), page())
        // Paging is checked without an await, so it takes effect synchronously. 1,2,9 goes to
        // 3,5,11, then wraps back to 1,2,9.
        vm.pageHotDramas()
        assertEquals(listOf(3L, 5, 11), page())
        vm.pageHotDramas()
        assertEquals(listOf(1L, 2, 9), page())
        // With the one category filter only ids 1 and 2 remain, and paging stays on that single
        // page.
        vm.loadHotDramas(listOf("战神"))
        TestEnv.await { page() == listOf(1L, 2) }
        vm.pageHotDramas()
        assertEquals(listOf(1L, 2), page())
        NetRequestClient.setHost("http://127.0.0.1:1")
        vm.loadHotDramas(null)
        // A dead host ends the load with status FAILED.
        TestEnv.await { vm.hotDramas.value!!.status == Status.FAILED }
    }

    @Test
    fun presenterWindow() {
        TestEnv.start()
        val got = mutableListOf<String>()
        val cfg = DPDramaDetailConfig.obtain("common").listener(object : IDPDramaListener() {
            override fun onDPRequestStart(map: Map<String, Any>?) { got += "start" }
            override fun onDPRequestSuccess(list: List<Map<String, Any>>) { got += "ok ${list.size}" }
            override fun onDPRequestFail(code: Int, msg: String?, map: Map<String, Any>?) { got += "fail $code ${map?.keys}" }
        })
        // A dynamic proxy implements the non-public SearchView contract. It records each
        // onEpisodesLoaded call as one string: the first three arguments, the first and last
        // episode numbers of the list, the fifth argument and the drama id.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Class.forName(pkg + "DramaSearchContract\$SearchView"))) { _, m, a ->
            if (m.name == "onEpisodesLoaded") got += "${a[0]} ${a[1]} ${a[2]} ${(a[3] as List<*>?)?.map { (it as EpisodeItem).episode }
                ?.let { "${it.firstOrNull()}-${it.lastOrNull()}" }} ${a[4]} ${(a[5] as DramaModel?)?.id}"
            null
        }
        // The presenter is built through its private no-arg constructor and given params, drama 10
        // with 24 episodes, a request key and the proxy view, before any load.
        val p = Class.forName(pkg + "DrawPresenter").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        p.call("setParams", DPWidgetDramaDetailParams.obtain().detailConfig(cfg))
        p.call("setDrama", DramaModel().apply { id = 10; total = 24 })
        p.call("setRequestKey", "k")
        p.call("attachView", view)
        fun step(f: () -> Unit): List<String> {
            got.clear()
            f()
            // A step ends once the listener reports ok or fail. It also ends when a view callback
            // arrives without a request starting.
            TestEnv.await { got.any { it.startsWith("ok") || it.startsWith("fail") } || got.isNotEmpty() && "start" !in got }
            return got.toList()
        }
        // Before anything is loaded, loadPrevious answers at once with an empty result and starts
        // no request.
        val none = listOf("0 false false null false null")
        assertEquals(none, step { p.call("loadPrevious") })
        // Two loadAround calls yield a single request, and its window is episodes 5 to 24, 20
        // items ending at the total of 24. hasPrevious is then true and hasNext false.
        assertEquals(listOf("start", "0 true false 5-24 false 10", "ok 20"), step { p.call("loadAround", 15); p.call("loadAround", 3) })
        assertEquals(listOf(true, false), listOf(p.call("hasPrevious"), p.call("hasNext")))
        // Loading previous fills the remaining episodes 1 to 4. A further call has nothing left
        // and makes no request.
        assertEquals(listOf("start", "0 false false 1-4 false 10", "ok 4"), step { p.call("loadPrevious") })
        assertEquals(none, step { p.call("loadPrevious") })
        cfg.mInfiniteScrollEnabled = false
        // With infinite scroll off, loadMore past the last episode reports -3 and no list.
        assertEquals(listOf("start", "0 false true null-null false 10", "fail -3 null"), step { p.call("loadMore", false) })
        cfg.mInfiniteScrollEnabled = true
        // With it on, loadMore moves to the next drama, 11: episodes 1 to 20, then 21 to 40 on
        // loadMore(true).
        assertEquals(listOf("start", "0 true false 1-20 true 11", "ok 20"), step { p.call("loadMore", false) })
        assertEquals(listOf("start", "0 false true 21-40 false 11", "ok 20"), step { p.call("loadMore", true) })
        p.call("setDrama", DramaModel().apply { id = 99 })
        // Drama 99 is unknown, so the view gets code 1001 and the fail map carries a req_id key.
        assertEquals(listOf("start", "1001 true false null false null", "fail 1001 [req_id]"), step { p.call("loadAround", 1) })
        NetRequestClient.setHost("http://127.0.0.1:1")
        // A connection failure surfaces as -1, and the fail map is null.
        assertEquals(listOf("start", "-1 true false null false null", "fail -1 null"), step { p.call("loadAround", 1) })
    }

    @Test
    fun trackerRules() {
        TestEnv.start()
        val t = DramaEventTracker()
        // One episode: episode 2 of drama 10.
        val ep = EpisodeItem.listFrom(JSONObject("""{"drama":{"id":10,"type":"古装"},"list":[{"episode":2,"skit_id":10}]}""")).first()
        t.setTrackingParams("tag", "cat", "x", null, null, "page")
        t.setEpisodeInfo("common", 2, 24)
        fun track(n: String, vararg a: Any?) = t.call("track$n", ep, *a)
        // A play-over before any start returns false. The first start returns true and a repeated
        // start false. Once started, every over returns true.
        assertEquals(listOf(false, true, false, true, true), listOf(track("PlayOver", true, 5L, 10), track("PlayStart", true),
            track("PlayStart", false), track("PlayOver", false, 5L, 10), track("PlayOver", true, 9L, 20)))
        // resetPlayState lets a start fire again, which logs the fourth event below.
        t.resetPlayState()
        track("PlayStart", false)
        assertEquals(listOf("video_play", "video_over_draw", "video_over", "video_play_draw"), AppLog.getEvents().map { it.name })
        // Each entry source maps to its own enter_from value on the pause event, mostly with a
        // click_ prefix.
        val from = listOf("skit_home_history", "mixed_feed", "skit_mixed_feed", "my_history", "skit_banner", "category").map {
            t.setTrackingParams("tag", "cat", it, null, null, "page")
            track("PlayPause")
            AppLog.getEvents().last().params.getString("enter_from")
        }
        assertEquals(listOf("click_history", "click_mixed_feed", "click_skit_mixed_feed", "click_my_history", "click_external_banner", "click_category"), from)
        t.setEpisodeInfo("specific", 2, 24)
        track("PlayContinue")
        // The "specific" detail config reports interface_type "api", while "common" reported
        // "sdk".
        assertEquals(listOf("sdk", "api"), AppLog.getEvents().takeLast(2).map { it.params.getString("interface_type") })
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun layoutSizes() {
        // At xxhdpi (density 3) both results fit (width − gap × 3 × (columns − 1)) / columns. That
        // gives (1080 − 30) / 2 = 525 and (1080 − 36) / 3 = 348.
        assertEquals(525, LayoutUtils.calcItemWidth(1080, 10, 2))
        assertEquals(348, LayoutUtils.calcItemWidth(1080, 6, 3))
        // The height is width / ratio, truncated: 525 / 0.5625 = 933.33, giving 933.
        assertEquals(933, LayoutUtils.calcHeightByRatio(525, 0.5625f))
        fun lp(w: Int, n: Int, r: Float) = LayoutUtils.applyLayoutParams(LayoutParams(7, 8), w, 10, n, r).let { it.width to it.height }
        // Zero columns gives full width with WRAP_CONTENT height. A width of 0 leaves the 7×8
        // params untouched, and null params come back null.
        assertEquals(listOf(525 to 933, 1080 to LayoutParams.WRAP_CONTENT, 7 to 8), listOf(lp(1080, 2, 0.5625f), lp(1080, 0, 0f), lp(0, 2, 1f)))
        assertEquals(null, LayoutUtils.applyLayoutParams(null, 1080, 10, 2, 1f))
    }
}
