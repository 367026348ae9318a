package com.alralin.nounsdk.proguard.universal

import com.bytedance.sdk.dp.DPWidgetUniversalParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** Universal video: the first page of videos of every category. */
object UniversalVideoLoader {
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetUniversalParams, cb: IDPWidgetFactory.Callback?) = ContentApi.answer(cb, "video", 10)
}
