/*
 * Declares the presenter and view pair for the push page: the view shows pendant views with their
 * refreshable parts and supplies the host Activity used to load them.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface PushContract {

    interface Presenter : com.bytedance.sdk.dp.core.business.base.BaseContract.Presenter {
    }

    interface View2 : com.bytedance.sdk.dp.core.business.base.BaseContract.View {

        fun showPendants(
            pendantList: List<IPendantView>,
            refreshablePendants: List<IRefreshable>
        )

        fun getHostActivity(): Activity
    }
}
