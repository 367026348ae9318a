/*
 * Loads the drama center's data and pushes it to the attached view: top dramas, the tab list,
 * pages of a tab's dramas, and the home pendants. Requests go to DramaRepository or
 * PendantManager, and results reach the screen through view. view is null when no View2 is
 * attached, so results that arrive then are dropped. loading, hasMore and pageIndex are shared by
 * all tabs, so a call with init true is what resets paging when the tab changes.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.DramaManager
import com.alralin.nounsdk.proguard.boot.PendantKeysCallback
import com.alralin.nounsdk.proguard.boot.PendantLoadCallback
import com.alralin.nounsdk.proguard.boot.PendantManager
import com.alralin.nounsdk.proguard.boot.TopSkitIdManager
import com.alralin.nounsdk.proguard.cache.KvCache

class DramaCenterPresenter : com.bytedance.sdk.dp.core.business.base.AbsPresenter<DramaCenterContract.View2>(),
    DramaCenterContract.Presenter {

    /**
     * Filled only by CategoryResultHandler, which clears and refills it on each category check.
     */
    val categories = ArrayList<String>()
    /**
     * True while a page request is pending; loadPage ignores every call until the answer clears
     * it.
     */
    var loading = false
    var hasMore = true
    /**
     * The last page requested, 0 before the first; init resets it so the first request asks for
     * page 1.
     */
    private var pageIndex = 0

    /**
     * Errors are ignored. A non-empty result is shown and also handed to DramaManager.cacheDramas.
     */
    fun loadTopDramas() {
        DramaRepository.topDramas(object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
            }

            override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) {
                if (list != null && list.size > 0) {
                    view?.showDramas(list)
                    DramaManager.cacheDramas(list)
                }
            }
        })

    }

    /**
     * An error or an empty answer shows an empty tab list; otherwise the helper checks each
     * category before anything is shown.
     */
    fun loadCategories() {
        DramaRepository.dramaCategories(object : IDPWidgetFactory.DramaCategoryCallback {

            override fun onError(code: Int, msg: String?) {
                view?.showCategories(ArrayList())
            }

            override fun onSuccess(list: List<String>?) {
                if (list?.size ?: 0 > 0) {


                    DramaCategoryHelper.fetchCategories(list, CategoryResultHandler(this@DramaCenterPresenter))
                } else {
                    view?.showCategories(ArrayList())
                }
            }
        })
    }

    /**
     * Example: init true requests page 1, and the next call without init requests page 2. If page
     * 2 fails, pageIndex drops back to 1, so the following call asks for page 2 again.
     */
    fun loadPage(category: String?, init: Boolean) {
        if (loading) return
        // init skips the hasMore check, so reloading a tab works even after its last page.
        if (init.not() && hasMore.not()) return
        if (category.isNullOrEmpty()) return
        if (init) pageIndex = 0
        pageIndex++
        loading = true

        // Ids go through toInt and back to text, then duplicates are dropped; toSet keeps the
        // first-seen order. The list is stored again before each page request.
        val topSkitIds = TopSkitIdManager.instance.ids.map { it.toInt().toString() }.toSet().toList()
        KvCache.instance.put("noun_top_skit_ids", topSkitIds)

        val dramaCallback = object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
                // hasMore keeps its previous value, and the failed page is asked for again next time.
                loading = false
                pageIndex--
                view?.showMoreDramas(init, hasMore, ArrayList())
            }

            override fun onSuccess(list: List<DPDrama>?, extra: Map<String, Any>?) {
                loading = false
                // A missing or non-Boolean value under this key counts as more pages available.
                hasMore = extra?.get("hash_more") as? Boolean ?: true
                // The hot tab is treated as a single page whatever the answer says.
                if (category == "热门") {
                    hasMore = false
                }
                // Even an empty result is passed to the view, so it can end its loading state.
                if (list != null && list.size > 0) {
                    view?.showMoreDramas(init, hasMore, list)
                } else {
                    view?.showMoreDramas(init, hasMore, ArrayList())
                }
            }
        }
        if (category == "推荐") {
            DramaRepository.recommendDramas(pageIndex, dramaCallback)
        } else if (category == "热门") {
            DramaRepository.hotDramas(pageIndex, dramaCallback)
        } else {
            DramaRepository.categoryDramas(category, pageIndex, dramaCallback)
        }
    }

    /**
     * Two-step load: fetch the pendant keys for the home page, then fetch those pendants for the
     * drama center. The host activity may be null if no view is attached, and a failure at the
     * first step is only logged.
     */
    fun loadHomePendants() {
        PendantManager.requestPagePendants("home_page", object : PendantKeysCallback {
            override fun onSuccess(pendantKeys: List<String>) {
                PendantManager.fetchPendants(
                    view?.getHostActivity(),
                    "drama_center",
                    pendantKeys,
                    PendantCallback(this@DramaCenterPresenter)
                )
            }

            override fun onFailed() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }

    val view: DramaCenterContract.View2?
        get() = attachedView as? DramaCenterContract.View2

    /**
     * Forwards loaded pendants to whichever view is attached when they arrive.
     */
    private class PendantCallback(
        private val presenter: DramaCenterPresenter
    ) : PendantLoadCallback {
        override fun onSuccess(
            pendantList: List<IPendantView>,
            refreshablePendants: List<IRefreshable>
        ) {
            presenter.view?.showPendants(pendantList, refreshablePendants)
        }
    }

}
