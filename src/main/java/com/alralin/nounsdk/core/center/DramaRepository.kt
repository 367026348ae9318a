package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory

/**
 * The drama center's data, through the SDK's widget factory. Pages start at 1 (page 0, the
 * category probe, asks for the first page). Every page answer carries the Boolean "hash_more".
 */
internal object DramaRepository {
    const val PAGE_SIZE = 6
    private const val TOP_COUNT = 10

    /** The history row: the user's most recently watched dramas. */
    fun topDramas(cb: IDPWidgetFactory.DramaCallback) {
        val factory = DPSdk.factory() ?: return cb.onError(-1, "DPSdk not initialised")
        factory.getDramaHistory(1, TOP_COUNT, cb)
    }

    fun dramaCategories(cb: IDPWidgetFactory.DramaCategoryCallback) {
        val factory = DPSdk.factory() ?: return cb.onError(-1, "DPSdk not initialised")
        factory.requestDramaCategoryList(cb)
    }

    fun recommendDramas(page: Int, cb: IDPWidgetFactory.DramaCallback) {
        val factory = DPSdk.factory() ?: return cb.onError(-1, "DPSdk not initialised")
        val p = page.coerceAtLeast(1)
        factory.requestAllDramaByRecommend(p, PAGE_SIZE, paged(p, cb))
    }

    fun hotDramas(page: Int, cb: IDPWidgetFactory.DramaCallback) {
        val factory = DPSdk.factory() ?: return cb.onError(-1, "DPSdk not initialised")
        val p = page.coerceAtLeast(1)
        factory.requestDramaByHot(p, PAGE_SIZE, paged(p, cb))
    }

    fun categoryDramas(category: String, page: Int, cb: IDPWidgetFactory.DramaCallback) {
        val factory = DPSdk.factory() ?: return cb.onError(-1, "DPSdk not initialised")
        val p = page.coerceAtLeast(1)
        factory.requestDramaByCategory(category, p, PAGE_SIZE, paged(p, cb))
    }

    /** Adds "hash_more" when the answer lacks it: from "total" if given, else a full page. */
    private fun paged(page: Int, cb: IDPWidgetFactory.DramaCallback) = object : IDPWidgetFactory.DramaCallback {
        override fun onError(code: Int, msg: String?) = cb.onError(code, msg)

        override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) {
            val map = HashMap<String, Any>(extra ?: emptyMap())
            if (map["hash_more"] !is Boolean) {
                val total = (map["total"] as? Number)?.toInt()
                map["hash_more"] = if (total != null) page * PAGE_SIZE < total else (list?.size ?: 0) >= PAGE_SIZE
            }
            cb.onSuccess(list, map)
        }
    }
}
