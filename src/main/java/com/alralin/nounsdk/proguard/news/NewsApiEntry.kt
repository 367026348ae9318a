package com.alralin.nounsdk.proguard.news

import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentActivity

/** Opens the news list of the category [key]; the listener hears whether the backend has it. */
object NewsApiEntry {
    @JvmStatic
    fun getInstance() = this

    fun enter(params: DPWidgetNewsParams, key: String?, listener: IDPWidgetFactory.IEnterListener?) =
        ContentActivity.enter("news", null, key.orEmpty(), listener)
}
