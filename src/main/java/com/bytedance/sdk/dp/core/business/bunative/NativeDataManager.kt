package com.bytedance.sdk.dp.core.business.bunative

import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.DPWidgetVideoParams
import com.bytedance.sdk.dp.IDPNativeCpsDataListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPWidgetFactory
import org.json.JSONObject

/** Native data for the host's own layouts: videos, news and CPS products, and the pages they open. */
object NativeDataManager {
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetVideoParams, l: IDPNativeData.DPNativeDataListener?) = load("video", l)

    fun load(params: DPWidgetNewsParams, l: IDPNativeData.DPNativeDataListener?) = load("news", l)

    private fun load(kind: String, l: IDPNativeData.DPNativeDataListener?) =
        ContentApi.fetch(kind, null, null, 1, 10, { c, m -> l?.onDPError(c, m) }) { list, _ -> l?.onDPSuccess(list) }

    fun enterDetail(params: DPWidgetVideoParams, videoId: Long, adId: String?) = ContentActivity.enter("video", videoId, null, null)

    fun enterDetail(params: DPWidgetNewsParams, newsId: Long, adId: String?) = ContentActivity.enter("news", newsId, null, null)

    /** query: optional "category", "page" (1-based) and "count". */
    fun loadCpsProducts(query: JSONObject, l: IDPNativeCpsDataListener) =
        ContentApi.fetch("product", query.optString("category", null), null, query.optInt("page", 1), query.optInt("count", 10),
            l::onDPError) { list, _ -> l.onDPSuccess(list.map { it.json }) }

    /** json: "product_id" of the product to open. */
    fun enterCpsProductPage(json: JSONObject, l: IDPWidgetFactory.IEnterListener?) =
        ContentActivity.enter("product", json.optLong("product_id"), null, l)
}
