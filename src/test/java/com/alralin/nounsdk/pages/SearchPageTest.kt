/*
 * Exercises the search activity: an empty query, a keyword search that pages in groups of 20 as
 * the scroller reaches the bottom, a failed page that leaves the list unchanged, the end-of-list
 * hint, opening a result and clearing the input. StubServer's "dramas" array is enlarged up front
 * so the keyword matches more than one page.
 */
package com.alralin.nounsdk.pages

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailActivity
import com.bytedance.sdk.dp.core.business.view.DPClearableEditText
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class SearchPageTest {
    @Test fun searchPagesOnScrollAndOpensResult() {
        TestEnv.start()
        val dramas = StubServer.data.getJSONArray("dramas")
        // Adds 25 copies of the drama at index 2, with ids 101 to 125 and titles built from the
        // keyword plus i. Together with the two existing matching titles this gives 27 hits.
        for (i in 1..25) dramas.put(JSONObject(dramas.getJSONObject(2).toString()).put("id", 100 + i).put("title", "逆袭$i"))
        val a = Robolectric.buildActivity(NounDramaSearchActivity::class.java).setup().get()
        val input = a.findViewById<DPClearableEditText>(R.id.ttdp_drama_search_input)
        val list = a.findViewById<RecyclerView>(R.id.ttdp_grid_drama_recycler_view)
        val hint = a.findViewById<View>(R.id.ttdp_no_more_hint_tv)
        val scroller = a.findViewById<DPScrollerLayout>(R.id.ttdp_scroll_layout)
        val go = a.findViewById<View>(R.id.ttdp_drama_search_btn)
        val loading = a.findViewById<View>(R.id.ttdp_loading_layout)
        // With empty input the search shows a prompt toast and never shows the loading view.
        go.performClick()
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast())
        assertNotEquals(View.VISIBLE, loading.visibility)
        input.setText("逆袭")
        // Two clicks in a row must still settle at exactly 20 items, so a repeated search does not
        // stack a second first page.
        go.performClick()
        go.performClick()
        TestEnv.await { list.adapter!!.itemCount == 20 }
        assertFalse(hint.isShown)
        assertTrue(TestEnv.texts(list).containsAll(listOf("逆袭人生", "小镇逆袭记")))
        // Removing "dramas" makes the next page request fail. The loading view shows while it runs
        // and hides afterwards, and the count stays at 20.
        val saved = StubServer.data.remove("dramas")
        scroller.scrollTo(0, 100000)
        assertTrue(scroller.scrollY > 0 && loading.visibility == View.VISIBLE)
        TestEnv.await { loading.visibility != View.VISIBLE }
        StubServer.data.put("dramas", saved)
        // Scrolling back to the top and idling must not start another load.
        scroller.scrollTo(0, 0)
        TestEnv.idle()
        assertEquals(20, list.adapter!!.itemCount)
        scroller.scrollTo(0, 100000)
        // With the data restored, the second page adds the remaining 7 hits (20 + 7 = 27), and the
        // no-more hint then shows.
        TestEnv.await { list.adapter!!.itemCount == 27 }
        TestEnv.idle()
        assertTrue(hint.isShown)

        val shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication())
        while (shadowApp.nextStartedActivity != null) Unit
        list.getChildAt(0).performClick()
        // The clicked first result logs "search" as its source and the title shown in that row.
        val event = AppLog.getEvents().last { it.name == "noun_drama_enter" }
        assertEquals("search", event.params.getString("from"))
        assertEquals(list.getChildAt(0).findViewById<TextView>(R.id.ttdp_drama_title).text, event.params.getString("title"))
        assertEquals(DramaDetailActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)

        // An ACTION_UP two pixels from the input's right edge lands on the clear control, which
        // empties both the text and the result list.
        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.width - 2f, 2f, 0))
        assertEquals("", input.text.toString())
        assertEquals(0, list.adapter!!.itemCount)
    }
}
