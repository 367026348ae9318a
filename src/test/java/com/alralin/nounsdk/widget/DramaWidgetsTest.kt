/*
 * Hosts the SDK's drama widgets in fragments and checks what users see and what AppLog records.
 * The home feed, hot and history rows are checked, and entering from history starts the detail
 * activity with the right play event. The detail widget is checked for its first episode window,
 * picker locks, episode jumps and unlock entry, for a reply without data, and for play-on across
 * dramas. The draw widget is checked for its listener sequence. Several tests edit StubServer data
 * or routes first, so those edits must come before the widget is hosted.
 */
package com.alralin.nounsdk.widget

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.net.ErrorCode
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.*
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailActivity
import com.bytedance.sdk.dp.core.business.budrama.DramaHistoryStore
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockDialogActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class DramaWidgetsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Items put a title and then one more text, so the even indices are the titles.
     */
    private fun titles(v: View) = TestEnv.texts(v).filterIndexed { i, _ -> i % 2 == 0 }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun dramaHome() {
        TestEnv.start()
        // The local history is cleared so the history row shows only server entries.
        DramaHistoryStore.getInstance().clear()
        val root = TestEnv.host(DPSdk.factory().createDramaHome(null).fragment).findViewById<View>(R.id.ttdp_drama_home_feed).rootView
        val hot = root.findViewById<ViewGroup>(R.id.ttdp_drama_home_hot)
        val history = root.findViewById<ViewGroup>(R.id.ttdp_drama_home_history)
        val feed = root.findViewById<RecyclerView>(R.id.ttdp_drama_home_feed)
        // The home finishes loading when the feed holds 10 items, history 2 and hot 3.
        TestEnv.await { feed.adapter!!.itemCount == 10 && history.childCount == 2 && hot.childCount == 3 }
        assertEquals(listOf("龙王归来", "战神赘婿", "凤临天下"), titles(hot))
        assertEquals(listOf("逆袭人生", "第12集", "凤临天下", "第5集"), TestEnv.texts(history))
        // The change button swaps the hot row to the next three titles.
        root.findViewById<View>(R.id.ttdp_drama_home_change).performClick()
        assertEquals(listOf("逆袭人生", "重生之豪门千金", "霸总的契约妻"), titles(hot))
        TestEnv.idle(0)
        // Scrolling the feed to its end loads the remaining 2 items, making 12.
        feed.scrollBy(0, 100000)
        TestEnv.await { feed.adapter!!.itemCount == 12 }
        history.getChildAt(1).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DramaDetailActivity::class.java.name, started.component!!.className)
        // Building the detail activity from the started intent plays drama 9 at episode 5, with
        // enter_from "click_history".
        Robolectric.buildActivity(DramaDetailActivity::class.java, started).setup()
        TestEnv.await { AppLog.getEvents().any { it.name == "video_play" } }
        val play = AppLog.getEvents().first { it.name == "video_play" }.params
        assertEquals(listOf(9L, 5, "click_history"), listOf(play.getLong("skit_id"), play.getInt("episode"), play.getString("enter_from")))
    }

    @Test
    fun dramaDetail() {
        TestEnv.start()
        val loaded = mutableListOf<Any?>()
        val cfg = DPDramaDetailConfig.obtain("common").freeSet(3).lockSet(2).listener(object : IDPDramaListener() {
            override fun onDPRequestSuccess(list: List<Map<String, Any>>) { loaded.addAll(list.map { it["episode"] }) }
        })
        val drama = DPDrama().apply { id = 10; title = "宫墙柳"; total = 24 }
        val w = DPSdk.factory().createDramaDetail(DPWidgetDramaDetailParams.obtain().drama(drama).index(2).detailConfig(cfg))
        TestEnv.host(w.fragment)
        val root = w.fragment.view!!
        TestEnv.await { loaded.isNotEmpty() }
        // The first load reports episodes 1 to 20, although the widget opens at episode 2.
        assertEquals((1..20).toList(), loaded)
        TestEnv.idle(1000)
        assertEquals("宫墙柳 第2集", TestEnv.texts(root.findViewById(R.id.ttdp_pager_title))[0])
        // Exactly one play has fired. It is the common config's "sdk" entry with enter_from
        // "click_category".
        val play = AppLog.getEvents().single { it.name == "video_play" }.params
        assertEquals(listOf(2, "click_category", "sdk"), listOf(play.getInt("episode"), play.getString("enter_from"), play.getString("interface_type")))
        root.findViewById<View>(R.id.ttdp_pager_pick).performClick()
        val picker = ShadowDialog.getLatestDialog()
        TestEnv.idle(0)
        val list = picker.findViewById<RecyclerView>(R.id.ttdp_drama_dialog_list)
        val locks = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.ttdp_drama_lock_view).visibility == View.VISIBLE }
        // With freeSet 3 and lockSet 2, the picker shows the first three episodes unlocked and the
        // fourth locked.
        assertEquals(listOf(false, false, false, true), locks.take(4))
        // Child 4 is episode 5, which the title shows after idling.
        list.getChildAt(4).performClick()
        TestEnv.idle(1000)
        assertEquals("宫墙柳 第5集", TestEnv.texts(root.findViewById(R.id.ttdp_pager_title))[0])
        root.findViewById<View>(R.id.ttdp_pager_hint).performClick()
        // The hint button starts the unlock dialog activity.
        assertEquals(DramaUnlockDialogActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun dramaDetailTellsAnEpisodeReplyWithoutData() {
        TestEnv.start()
        var failed: Int? = null
        val cfg = DPDramaDetailConfig.obtain("common").listener(object : IDPDramaListener() {
            override fun onDPRequestFail(code: Int, msg: String?, map: Map<String, Any>?) { failed = code }
        })
        // route() returns the previous handler, which the finally block restores. A reply of code
        // 0 with no data must surface as ErrorCode.PARSE.
        val old = StubServer.route("/sp/api/drama/episodes") { _, _ -> JSONObject().put("code", 0) }
        try {
            TestEnv.host(DPSdk.factory().createDramaDetail(DPWidgetDramaDetailParams.obtain().drama(DPDrama().apply { id = 1 }).detailConfig(cfg)).fragment)
            TestEnv.await { failed != null }
        } finally {
            StubServer.route("/sp/api/drama/episodes", old)
        }
        assertEquals(ErrorCode.PARSE, failed)
    }

    @Test
    fun dramaDetailPlaysOnThroughTheNextDramas() {
        TestEnv.start()
        val dramas = StubServer.data.getJSONArray("dramas")
        // The first three dramas are cut to three one-second episodes, so playback runs through
        // them quickly.
        for (i in 0 until 3) dramas.getJSONObject(i).put("total", 3).put("episode_seconds", 1)
        val cfg = DPDramaDetailConfig.obtain("common").freeSet(3)
        val drama = DPDrama().apply { id = 1; title = "龙王归来"; total = 3 }
        TestEnv.host(DPSdk.factory().createDramaDetail(DPWidgetDramaDetailParams.obtain().drama(drama).index(1).detailConfig(cfg)).fragment)
        val plays = { AppLog.getEvents().filter { it.name == "video_play" }.map { "${it.params.getLong("skit_id")}/${it.params.getInt("episode")}" } }
        // Each poll idles 500 ms for up to 20 s. The nine plays must cross from drama 1 into 2 and
        // then 3 in order.
        TestEnv.await(20_000) { TestEnv.idle(500); plays().size >= 9 }
        assertEquals(listOf("1/1", "1/2", "1/3", "2/1", "2/2", "2/3", "3/1", "3/2", "3/3"), plays().take(9))
    }

    @Test
    fun draw() {
        TestEnv.start()
        val got = mutableListOf<String>()
        val l = object : IDPDrawListener() {
            fun add(k: String, m: Map<String, Any>) { got += "$k ${m["skit_id"]}/${m["episode"]}" }
            override fun onDPVideoPlay(map: Map<String, Any>) = add("play", map)
            override fun onDPVideoPause(map: Map<String, Any>) = add("pause", map)
            override fun onDPVideoContinue(map: Map<String, Any>) = add("continue", map)
            override fun onDPVideoCompletion(map: Map<String, Any>) = add("completion", map)
            override fun onDPVideoOver(map: Map<String, Any>) = add("over ${map["percent"]}", map)
            override fun onDPVideoBufferChange(p: Int, cur: Long, total: Long, map: Map<String, Any>) { if (p == 100) add("buffered", map) }
        }
        val w = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain().dramaFree(2).hideChannelName(true).listener(l))
        TestEnv.host(w.fragment)
        val root = w.fragment.view!!
        TestEnv.await { got.isNotEmpty() }
        // hideChannelName(true) hides the pager title.
        assertEquals(View.GONE, root.findViewById<View>(R.id.ttdp_pager_title).visibility)
        val page = root.findViewById<RecyclerView>(R.id.ttdp_pager).getChildAt(0)
        // The first click pauses and the second continues. A 90-second idle then runs the episode
        // to completion, reports over at 100 percent and starts episode 2.
        page.performClick(); page.performClick()
        TestEnv.idle(90_000)
        assertEquals(listOf("play 1/1", "pause 1/1", "continue 1/1", "buffered 1/1", "completion 1/1", "over 100 1/1", "play 1/2"), got)
    }
}
