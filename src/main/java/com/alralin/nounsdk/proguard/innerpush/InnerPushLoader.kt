/*
 * Forwards an in-app push request to ContentApi, asking for a single "news" item for the widget
 * callback.
 */
package com.alralin.nounsdk.proguard.innerpush

import com.bytedance.sdk.dp.DPWidgetInnerPushParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** An in-app push: the newest news item. */
object InnerPushLoader {
    /**
     * Lets Java code reach the object as InnerPushLoader.getInstance().
     */
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetInnerPushParams, cb: IDPWidgetFactory.Callback?) = ContentApi.answer(cb, "news", 1)
}
