/*
 * Declares the presenter and view pair for the drama center. The presenter adds nothing to the
 * base contract. The view shows top dramas, tab names and paged drama lists, where init marks a
 * fresh list and hasMore tells whether more pages exist. It also shows pendants and supplies the
 * host Activity.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface DramaCenterContract {

    interface Presenter : com.bytedance.sdk.dp.core.business.base.BaseContract.Presenter {

    }

    interface View2 : com.bytedance.sdk.dp.core.business.base.BaseContract.View {

        fun showDramas(dramas: List<DPDrama>)

        fun showCategories(categories: List<String>)

        fun showMoreDramas(init: Boolean, hasMore: Boolean, dramas: List<DPDrama>)

        fun getHostActivity(): Activity

        fun showPendants(
            pendantList: List<IPendantView>,
            refreshablePendants: List<IRefreshable>
        )
    }
}
