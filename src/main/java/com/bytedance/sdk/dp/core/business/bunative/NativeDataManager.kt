/*
 * Serves backend content to hosts that lay it out themselves. Videos and news go to a
 * DPNativeDataListener, and CPS products go to an IDPNativeCpsDataListener as raw JSON objects; a
 * query without a "category" sends no category filter, and its page and count default to 1 and 10.
 * Every load is a single ContentApi.fetch call that drops the hasMore flag, and the enter methods
 * open ContentActivity for one item.
 */
package com.bytedance.sdk.dp.core.business.bunative

import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.DPWidgetVideoParams
import com.bytedance.sdk.dp.IDPNativeCpsDataListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPWidgetFactory
import org.json.JSONObject

/** Native data for the host's own layouts: videos, news and CPS products, and the pages they open. */
object NativeDataManager {
    /**
     * Returns the object itself, for Java callers that expect a singleton getter.
     */
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetVideoParams, listener: IDPNativeData.DPNativeDataListener?) = load("video", listener)

    fun load(params: DPWidgetNewsParams, listener: IDPNativeData.DPNativeDataListener?) = load("news", listener)

    /**
     * Always asks for the first page of ten items; an empty answer reaches onDPError with the
     * no-data code.
     */
    private fun load(kind: String, listener: IDPNativeData.DPNativeDataListener?) =
        ContentApi.fetch(kind, null, null, 1, 10, { code, msg -> listener?.onDPError(code, msg) }) { list, _ -> listener?.onDPSuccess(list) }

    fun enterDetail(params: DPWidgetVideoParams, videoId: Long, adId: String?) = ContentActivity.enter("video", videoId, null, null)

    fun enterDetail(params: DPWidgetNewsParams, newsId: Long, adId: String?) = ContentActivity.enter("news", newsId, null, null)

    /** query: optional "category", "page" (1-based) and "count". */
    fun loadCpsProducts(query: JSONObject, listener: IDPNativeCpsDataListener) =
        ContentApi.fetch("product", query.optString("category", null), null, query.optInt("page", 1), query.optInt("count", 10),
            listener::onDPError) { list, _ -> listener.onDPSuccess(list.map { it.json }) }

    /** json: "product_id" of the product to open. */
    fun enterCpsProductPage(json: JSONObject, listener: IDPWidgetFactory.IEnterListener?) =
        ContentActivity.enter("product", json.optLong("product_id"), null, listener)
}
