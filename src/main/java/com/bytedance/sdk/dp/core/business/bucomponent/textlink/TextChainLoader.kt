/*
 * Answers a text-chain widget request by passing the caller's callback to ContentApi.answer with
 * the kind "news" and a count of 5.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.textlink

import com.bytedance.sdk.dp.DPWidgetTextChainParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** A text chain: the five newest news items. */
object TextChainLoader {
    /**
     * Returns the object itself so Java callers can use the usual getInstance() form.
     */
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetTextChainParams, cb: IDPWidgetFactory.Callback?) = ContentApi.answer(cb, "news", 5)
}
