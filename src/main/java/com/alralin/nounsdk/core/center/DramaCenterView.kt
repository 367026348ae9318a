package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.dp.DPDrama

/**
 * The drama center's view as the fragments name it. It is a DramaCenterContract.View2, so the
 * presenter's `as? View2` reaches both the center and the one-tab page; the defaults below map the
 * contract's names onto the fragments' names, and each fragment overrides the ones it uses.
 */
interface DramaCenterView : DramaCenterContract.View2 {

    override fun showDramas(dramas: List<DPDrama>) = showDramaList(dramas)

    override fun showCategories(categories: List<String>) = showCategoryList(categories)

    override fun showMoreDramas(init: Boolean, hasMore: Boolean, dramas: List<DPDrama>) {
        showDramaPage(init, hasMore, dramas)
        onLoadFinished(init, hasMore, dramas)
    }

    /** Each fragment overrides one of the two host-activity names. */
    override fun getHostActivity(): Activity = requireHostActivity()

    fun requireHostActivity(): Activity = getHostActivity()

    fun showDramaList(list: List<DPDrama>) {}

    fun showCategoryList(list: List<String>) {}

    fun showDramaPage(isRefresh: Boolean, hasMore: Boolean, list: List<DPDrama>) {}

    fun onLoadFinished(refresh: Boolean, hasMore: Boolean, list: List<DPDrama>) {}
}
