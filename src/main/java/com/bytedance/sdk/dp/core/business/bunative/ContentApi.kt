package com.bytedance.sdk.dp.core.business.bunative

import com.alralin.nounsdk.proguard.api.DramaApi
import com.alralin.nounsdk.proguard.net.ErrorCode
import com.alralin.nounsdk.proguard.net.NetworkClient
import com.alralin.nounsdk.proguard.network.ApiResponse
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPWidgetFactory
import org.json.JSONArray
import org.json.JSONObject

/** A video, news article or CPS product of the backend (kind "video", "news" or "product"). */
class ContentItem(@JvmField val json: JSONObject) : IDPNativeData {
    override fun getGroupId() = json.optLong("id")
    override fun getTitle(): String = json.optString("title")
    override fun getCoverImage(): String = json.optString("cover_image")
    val kind: String get() = json.optString("kind")
    override fun toString() = json.toString()
}

/** The one load path of the content widgets, cards and native data (answers on the UI thread). */
object ContentApi {
    /** Page [page] (1-based) of the kind, only [category] / item [id] when given; empty is an error. */
    fun fetch(kind: String, category: String?, id: Long?, page: Int, count: Int,
              err: (Int, String) -> Unit, ok: (List<ContentItem>, Boolean) -> Unit) {
        val body = DramaApi.body("kind", kind, "category", category, "id", id, "page", page, "count", count)
        NetworkClient.post("/sp/api/content/list", body, ApiResponse { data ->
            val items = (data as JSONObject).getJSONArray("list")
            List(items.length()) { ContentItem(items.getJSONObject(it)) }
        }) { response ->
            val list = response.data
            when {
                !response.isSuccess -> err(response.code, response.message)
                list.isNullOrEmpty() -> err(ErrorCode.NO_DATA, ErrorCode.getMessage(ErrorCode.NO_DATA))
                else -> ok(list, response.hasMore())
            }
        }
    }

    /** The kind's categories; nothing on failure. */
    fun categories(kind: String, ok: (List<String>) -> Unit) =
        NetworkClient.post("/sp/api/content/categories", DramaApi.body("kind", kind), ApiResponse { data ->
            val categories = data as JSONArray
            List(categories.length()) { categories.getString(it) }
        }) { if (it.isSuccess) ok(it.data) }

    /** Answers a card load with the first [count] items of the kind. */
    fun answer(cb: IDPWidgetFactory.Callback?, kind: String, count: Int, category: String? = null) =
        fetch(kind, category, null, 1, count, { code, msg -> cb?.onError(code, msg) }) { list, _ -> cb?.onSuccess(list) }
}
