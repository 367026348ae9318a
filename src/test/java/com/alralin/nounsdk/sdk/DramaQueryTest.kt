/*
 * Checks each drama query of DPSdk.factory() against the StubServer fixture data: ids, order,
 * paging extras, category list, search, history and clearing, and the error paths. ask() sends one
 * query with a DramaCallback that fills a Reply, then waits for its done flag. Success fills list
 * and extra; error fills code. tearDown removes the "noun_top_skit_ids" KvCache entry so a
 * hot-list override set in one test cannot change another test's hot results.
 */
package com.alralin.nounsdk.sdk

import com.alralin.nounsdk.TestEnv
import com.alralin.nounsdk.proguard.api.DramaApi
import com.alralin.nounsdk.proguard.cache.KvCache
import com.alralin.nounsdk.proguard.model.DramaModel
import com.alralin.nounsdk.proguard.net.ApiCallback
import com.alralin.nounsdk.proguard.net.NetRequestClient
import com.alralin.nounsdk.proguard.response.EpisodeListResponse
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.budrama.DramaHistoryStore
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/**
 * done is set by either callback. ids throws on an error reply because list is then null.
 */
class Reply(var list: List<DPDrama>? = null, var extra: Map<String, Any>? = null, var code: Int? = null, var done: Boolean = false) {
    val ids get() = list!!.map { it.id }
}

/** Runs one drama query through DPSdk.factory() and waits for its answer. */
fun ask(call: IDPWidgetFactory.(IDPWidgetFactory.DramaCallback) -> Unit) = Reply().also { r ->
    DPSdk.factory().call(object : IDPWidgetFactory.DramaCallback {
        override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) { r.list = list; r.extra = extra; r.done = true }
        override fun onError(code: Int, msg: String?) { r.code = code; r.done = true }
    })
    TestEnv.await { r.done }
}

@RunWith(RobolectricTestRunner::class)
class DramaQueryTest {
    @Before fun setUp() = TestEnv.start()
    @After fun tearDown() { KvCache.instance.asMap().remove("noun_top_skit_ids") }

    @Test fun categoryQueryAnswersThatCategoryWithExtras() {
        val r = ask { requestDramaByCategory("古装", 1, 10, it) }
        assertEquals(listOf(9L, 10L), r.ids)
        assertEquals("凤临天下", r.list!![0].title)
        // The extras use the key "hash_more" as spelled. A total of 2 matches the two dramas in
        // this category.
        assertEquals(mapOf("hash_more" to false, "total" to 2), r.extra)
    }

    @Test fun pagingSortIdsAndHot() {
        val asc = ask { requestAllDrama(1, 5, true, it) }
        // Ascending page 1 of size 5 gives ids 1 to 5 of 12. Descending page 3 of size 5 holds the
        // last two of 12, which descending are 2 and 1. Since 3 × 5 ≥ 12, hash_more is false.
        assertEquals(listOf(1L, 2, 3, 4, 5), asc.ids)
        assertEquals(mapOf("hash_more" to true, "total" to 12), asc.extra)
        val desc = ask { requestAllDrama(3, 5, false, it) }
        assertEquals(listOf(2L, 1), desc.ids)
        assertEquals(false, desc.extra!!["hash_more"])
        // Recommend extras carry only total, with no hash_more key.
        val rec = ask { requestAllDramaByRecommend(1, 3, it) }
        assertEquals(listOf(1L, 2, 9), rec.ids)
        assertEquals(mapOf("total" to 12), rec.extra)
        // requestDrama returns the ids in the order asked, not sorted. An empty id list yields an
        // empty list, not an error.
        assertEquals(listOf(12L, 3), ask { requestDrama(listOf(12L, 3L), it) }.ids)
        assertEquals(emptyList<Long>(), ask { requestDrama(emptyList(), it) }.ids)
        val hot = ask { requestDramaByHot(2, 3, it) }
        assertEquals(listOf(3L, 5, 11), hot.ids)
        assertEquals(mapOf("hash_more" to true, "total" to 7), hot.extra)
        // Once ids sit under "noun_top_skit_ids", the hot query returns those two ids even with a
        // page size of 1.
        KvCache.instance.put("noun_top_skit_ids", listOf("5", "9"))
        assertEquals(listOf(5L, 9), ask { requestDramaByHot(1, 1, it) }.ids)
    }

    @Test fun categoriesSearchHistoryAndClear() {
        var cats: List<String>? = null
        DPSdk.factory().requestDramaCategoryList(object : IDPWidgetFactory.DramaCategoryCallback {
            override fun onSuccess(list: List<String>?) { cats = list }
            override fun onError(code: Int, msg: String?) = fail(msg)
        })
        TestEnv.await { cats != null }
        assertEquals(listOf("都市", "古装", "战神", "家庭", "逆袭", "重生", "科幻"), cats)
        assertEquals(listOf(3L, 12L), ask { searchDrama("逆袭", false, 1, 10, it) }.ids)
        // With the flag set, the keyword that matched ids 3 and 12 matches nothing, while the full
        // title of drama 10 still matches.
        assertEquals(emptyList<Long>(), ask { searchDrama("逆袭", true, 1, 10, it) }.ids)
        assertEquals(listOf(10L), ask { searchDrama("宫墙柳", true, 1, 10, it) }.ids)
        val h = ask { getDramaHistory(1, 10, it) }
        assertEquals(listOf(3L, 9, 1), h.ids)
        // Each history entry carries its own episode index: 12, 5 and 30 for ids 3, 9 and 1.
        assertEquals(listOf(12, 5, 30), h.list!!.map { it.index })
        // Seeding the local store lets the clear below be checked on both the server list and the
        // local store.
        DramaHistoryStore.getInstance().updateDramas(h.list!!.map { it as DramaModel })
        val c = ask { clearDramaHistory(it) }
        // The clear reports success with a null list and null extras.
        assertTrue(c.code == null && c.list == null && c.extra == null)
        assertEquals(0, StubServer.data.getJSONArray("drama_history").length())
        assertEquals(emptyList<DramaModel>(), DramaHistoryStore.getInstance().getRecentDramas(10))
        assertEquals(emptyList<Long>(), ask { getDramaHistory(1, 10, it) }.ids)
    }

    @Test fun failedAnswersReachOnError() {
        var code = 0
        var msg: String? = null
        var data: EpisodeListResponse? = null
        // Drama 999 is unknown to the server. onFailure gets its message and the parsed response,
        // whose code is 1001.
        DramaApi.getInstance().fetchEpisodes("k", 999, 1, 5, object : ApiCallback<EpisodeListResponse> {
            override fun onSuccess(d: EpisodeListResponse) = fail()
            override fun onFailure(c: Int, m: String, d: EpisodeListResponse?) { code = c; msg = m; data = d }
        })
        TestEnv.await { code != 0 }
        assertEquals("no such drama", msg)
        assertEquals(1001, data!!.code)
        // Nothing answers on port 1 in the test, so requests fail at connection and ask reports
        // code -1 with no list.
        NetRequestClient.setHost("http://127.0.0.1:1")
        val dead = ask { requestDramaByCategory("古装", 1, 10, it) }
        assertEquals(-1, dead.code)
        assertNull(dead.list)
    }
}
