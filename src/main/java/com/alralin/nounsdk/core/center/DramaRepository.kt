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

    /** The factory, or null after telling [onError] that the SDK is not initialised. */
    private fun factory(onError: (Int, String?) -> Unit): IDPWidgetFactory? =
        DPSdk.factory() ?: null.also { onError(-1, "DPSdk not initialised") }

    /** The history row: the user's most recently watched dramas. */
    fun topDramas(cb: IDPWidgetFactory.DramaCallback) {
        factory(cb::onError)?.getDramaHistory(1, TOP_COUNT, cb)
    }

    fun dramaCategories(cb: IDPWidgetFactory.DramaCategoryCallback) {
        factory(cb::onError)?.requestDramaCategoryList(cb)
    }

    fun recommendDramas(page: Int, cb: IDPWidgetFactory.DramaCallback) {
        val pageNo = page.coerceAtLeast(1)
        // The recommend answer carries only "total"; "hash_more" is worked out from it.
        factory(cb::onError)?.requestAllDramaByRecommend(pageNo, PAGE_SIZE, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) = cb.onError(code, msg)

            override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) =
                cb.onSuccess(list, extra.orEmpty() + ("hash_more" to (pageNo * PAGE_SIZE < (extra?.get("total") as? Int ?: 0))))
        })
    }

    fun hotDramas(page: Int, cb: IDPWidgetFactory.DramaCallback) {
        factory(cb::onError)?.requestDramaByHot(page.coerceAtLeast(1), PAGE_SIZE, cb)
    }

    fun categoryDramas(category: String, page: Int, cb: IDPWidgetFactory.DramaCallback) {
        factory(cb::onError)?.requestDramaByCategory(category, page.coerceAtLeast(1), PAGE_SIZE, cb)
    }
}
