package com.alralin.nounsdk.proguard.videocard

import com.bytedance.sdk.dp.DPWidgetVideoCardParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** Video cards: mode 1 card of 3 videos, 2 small card of 6, 3 custom card of 10. */
object VideoCardLoader {
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetVideoCardParams, cb: IDPWidgetFactory.Callback?, mode: Int) =
        ContentApi.answer(cb, "video", if (mode == 2) 6 else if (mode == 3) 10 else 3)
}
