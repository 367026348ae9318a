/*
 * One shared object serves banner requests, passing the widget callback straight to the content
 * answer with a fixed category and count.
 */
package com.alralin.nounsdk.proguard.banner

import com.bytedance.sdk.dp.DPWidgetBannerParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** A banner: the three newest news items. */
object BannerLoader {
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetBannerParams, cb: IDPWidgetFactory.Callback?) = ContentApi.answer(cb, "news", 3)
}
