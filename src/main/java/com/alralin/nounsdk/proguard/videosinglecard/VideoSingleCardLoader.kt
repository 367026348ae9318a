package com.alralin.nounsdk.proguard.videosinglecard

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** One video: mode 0 the newest, mode 1 (for a news feed) the newest news video. */
object VideoSingleCardLoader {
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetVideoSingleCardParams, cb: IDPWidgetFactory.Callback?, mode: Int) =
        ContentApi.answer(cb, "video", 1, if (mode == 1) "资讯" else null)
}
