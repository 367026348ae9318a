/*
 * Exercises the DPSdk widget factory against StubServer data: list widgets and their paging, news
 * tabs and pushed notifications, card and native loaders, detail and product pages, and error
 * reporting. Expected titles come through titles() from the same StubServer JSON the loaders
 * serve, so assertions follow the stub data. name() folds the three result shapes into titles.
 * Callback calls go through load() and enter(), which wait until a result arrives. Opened pages
 * are checked by building ContentActivity from the next intent the application started.
 */
package com.alralin.nounsdk.content

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.alralin.nounsdk.TestEnv
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPNativeCpsDataListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private val factory get() = DPSdk.factory()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the titles of the stub content array of that kind, in stored order, filtered to one
     * category when cat is given.
     */
    private fun titles(kind: String, cat: String? = null): List<String> {
        val items = StubServer.data.getJSONObject("content").getJSONArray(kind)
        return (0 until items.length()).map { items.getJSONObject(it) }.filter { cat == null || it.optString("category") == cat }.map { it.optString("title") }
    }

    /**
     * Native data, dramas and raw product JSON all reduce to their title; anything else must be a
     * JSONObject, or the cast throws.
     */
    private fun name(o: Any?) = (o as? IDPNativeData)?.title ?: (o as? DPDrama)?.title ?: (o as JSONObject).optString("title")

    /** Runs a load; its answer: the item titles, or "error code" */
    private fun load(call: (IDPWidgetFactory.Callback) -> Unit): Any {
        var r: Any? = null
        call(object : IDPWidgetFactory.Callback {
            override fun onSuccess(data: Any?) { r = (data as List<*>).map(::name) }
            override fun onError(code: Int, msg: String?) { r = "error $code" }
        })
        TestEnv.await { r != null }
        return r!!
    }

    /**
     * Uses the same waiting pattern as load(), for enter calls: "ok" on success or "error code" on
     * failure.
     */
    private fun enter(call: (IDPWidgetFactory.IEnterListener) -> Unit): String {
        var r: String? = null
        call(object : IDPWidgetFactory.IEnterListener {
            override fun onEnterSuccess() { r = "ok" }
            override fun onEnterFail(code: Int, msg: String?) { r = "error $code" }
        })
        TestEnv.await { r != null }
        return r!!
    }

    /**
     * Hosts the widget's fragment and waits until every wanted text is shown, then returns the
     * host activity.
     */
    private fun shown(w: IDPWidget, vararg want: String) = TestEnv.host(w.fragment).also { activity ->
        TestEnv.await { TestEnv.texts(activity.window.decorView).containsAll(want.toList()) }
    }

    /**
     * Takes the next intent the application started, builds ContentActivity from it and returns
     * its visible texts once any appear.
     */
    private fun open(): List<String> {
        TestEnv.await { shadowOf(app).peekNextStartedActivity() != null }
        val i: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ContentActivity::class.java, i).setup().get()
        TestEnv.await { TestEnv.texts(activity.window.decorView).isNotEmpty() }
        return TestEnv.texts(activity.window.decorView)
    }

    @Test
    fun widgetsPushAndEnterByApi() {
        TestEnv.start()
        val v = titles("video")
        val items = StubServer.data.getJSONObject("content").getJSONArray("video")
        // Appends copies of the first eight video items with new ids 111 to 118, so the list
        // outgrows the first page: 10 items are shown first and 16 after scrolling.
        repeat(8) { items.put(JSONObject(items.getJSONObject(it).toString()).put("id", 111 + it)) }
        // Both widgets share the extended array; the grid expects three columns and the double
        // feed two.
        for ((w, cols) in listOf(factory.createGrid(null) to 3, factory.createDoubleFeed(null) to 2)) {
            shown(w, v[0], v[1])
            val rv = w.fragment.view as RecyclerView
            assertEquals(cols, (rv.layoutManager as GridLayoutManager).spanCount)
            assertEquals(10, rv.adapter!!.itemCount)
            rv.getChildAt(1).performClick()
            assertTrue(open().contains(v[1]))
            rv.scrollToPosition(9)
            // Scrolling to the last of the 10 items triggers the next page, after which the
            // adapter holds 16.
            TestEnv.await { rv.adapter!!.itemCount == 16 }
        }
        shown(factory.createNewsOneTab(null), titles("news")[0], titles("news")[1])
        // The tabs widget shows the three category names and the titles of the 科技 news.
        shown(factory.createNewsTabs(null), "科技", "体育", "财经", *titles("news", "科技").toTypedArray())
        factory.pushNews(null)
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        TestEnv.await { nm.allNotifications.isNotEmpty() }
        // The pushed notification is titled with the first news title.
        assertEquals(titles("news")[0], shadowOf(nm.allNotifications[0]).contentTitle)
        assertEquals("ok", enter { factory.enterByApi(DPWidgetNewsParams.obtain(), "体育", it) })
        assertTrue(open().containsAll(titles("news", "体育")))
    }

    @Test
    fun cardLoads() {
        TestEnv.start()
        val v = titles("video")
        val n = titles("news")
        // Each card loader returns a fixed slice of the stub list, for example 3 videos for the
        // video card, 6 for the small card, and all of them for the custom and universal cards.
        assertEquals(v.take(3), load { factory.loadVideoCard(null, it) })
        assertEquals(v.take(6), load { factory.loadSmallVideoCard(null, it) })
        assertEquals(v, load { factory.loadCustomVideoCard(null, it) })
        assertEquals(v.take(1), load { factory.loadVideoSingleCard(null, it) })
        // Only items in the 资讯 category count for the news single card.
        assertEquals(titles("video", "资讯").take(1), load { factory.loadVideoSingleCard4News(null, it) })
        assertEquals(n.take(5), load { factory.loadTextChain(null, it) })
        assertEquals(v.take(1), load { factory.loadBubble(null, it) })
        assertEquals(n.take(3), load { factory.loadBanner(null, it) })
        assertEquals(n.take(1), load { factory.loadInnerPush(null, it) })
        assertEquals(v, load { factory.loadUniversalVideo(null, it) })
        // The middle argument changes which dramas come back and their order: 0 and 2 give
        // different lists.
        assertEquals(listOf("龙王归来", "战神赘婿", "凤临天下"), load { factory.loadDramaCard(null, 0, it) })
        assertEquals(listOf("逆袭人生", "凤临天下", "龙王归来"), load { factory.loadDramaCard(null, 2, it) })
    }

    @Test
    fun nativeData() {
        TestEnv.start()
        for (kind in listOf("video", "news")) {
            var r: List<String>? = null
            val l = object : IDPNativeData.DPNativeDataListener {
                override fun onDPSuccess(list: List<IDPNativeData>) { r = list.map(::name) }
                override fun onDPError(code: Int, msg: String?) { r = listOf("error $code") }
            }
            if (kind == "video") factory.loadNativeVideo(null, l) else factory.loadNativeNews(null, l)
            TestEnv.await { r != null }
            assertEquals(titles(kind), r)
        }
        factory.enterVideoDetail(null, 104, null)
        // Video 104's detail page shows exactly these three texts, in this order.
        assertEquals(listOf("广场舞大爷的神操作", "街头趣事", "大爷一个转身，全场沸腾。"), open())
        factory.enterNewsDetail(null, 203, null)
        assertTrue(open().contains("央行公布最新利率"))
        // With category 食品, page 2 and count 1, the expected result is every 食品 product after the
        // first.
        assertEquals(titles("product", "食品").drop(1), load { cb ->
            factory.loadNativeCpsProducts(JSONObject().put("category", "食品").put("page", 2).put("count", 1), object : IDPNativeCpsDataListener {
                override fun onDPSuccess(p: List<JSONObject>) = cb.onSuccess(p)
                override fun onDPError(code: Int, msg: String?) = cb.onError(code, msg)
            })
        })
        assertEquals("ok", enter { factory.enterCpsProductPage(JSONObject().put("product_id", 303), it) })
        assertTrue(open().contains("控油洗面奶"))
    }

    @Test
    fun failingLoadsReachOnError() {
        TestEnv.start()
        // Removing the video array makes the bubble load fail with 400. An empty drama_history
        // makes the type-2 drama card fail with -3, and an unknown product id fails with -3 as
        // well.
        StubServer.data.getJSONObject("content").remove("video")
        StubServer.data.put("drama_history", JSONArray())
        assertEquals("error 400", load { factory.loadBubble(null, it) })
        assertEquals("error -3", load { factory.loadDramaCard(null, 2, it) })
        assertEquals("error -3", enter { factory.enterCpsProductPage(JSONObject().put("product_id", 999), it) })
    }
}
