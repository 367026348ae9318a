/*
 * Loads the pendants for the push page and hands them to the attached view. Pendant keys are
 * requested for the push page first, then those pendants are fetched for the drama feed. Results
 * reach the view through the view property, which is null when no PushContract.View2 is attached.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.boot.PendantKeysCallback
import com.alralin.nounsdk.proguard.boot.PendantLoadCallback
import com.alralin.nounsdk.proguard.boot.PendantManager

class PushPresenter : com.bytedance.sdk.dp.core.business.base.AbsPresenter<PushContract.View2>(),
    PushContract.Presenter {

    /**
     * A failure to get keys is only logged, and nothing is shown; the host activity passed on may
     * be null when no view is attached.
     */
    fun loadPushPendants() {
        PendantManager.requestPagePendants("push_page", object : PendantKeysCallback {
            override fun onSuccess(pendantKeys: List<String>) {
                PendantManager.fetchPendants(
                    view?.getHostActivity(),
                    "drama_feed",
                    pendantKeys,
                    PendantCallback(this@PushPresenter)
                )
            }

            override fun onFailed() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }

    val view: PushContract.View2?
        get() = attachedView as? PushContract.View2

    /**
     * Keeps the presenter and reads its view only when pendants arrive, so a view detached by then
     * receives nothing.
     */
    private class PendantCallback(
        private val presenter: PushPresenter
    ) : PendantLoadCallback {
        override fun onSuccess(
            pendantList: List<IPendantView>,
            refreshablePendants: List<IRefreshable>
        ) {
            presenter.view?.showPendants(pendantList, refreshablePendants)
        }
    }

}
