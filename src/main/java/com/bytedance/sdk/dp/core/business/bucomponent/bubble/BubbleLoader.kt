/*
 * Answers a bubble widget request by passing the caller's callback to ContentApi.answer with the
 * kind "video" and a count of 1.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.bubble

import com.bytedance.sdk.dp.DPWidgetBubbleParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.bunative.ContentApi

/** A bubble: the newest video. */
object BubbleLoader {
    /**
     * Returns the object itself so Java callers can use the usual getInstance() form.
     */
    @JvmStatic
    fun getInstance() = this

    fun load(params: DPWidgetBubbleParams, cb: IDPWidgetFactory.Callback?) = ContentApi.answer(cb, "video", 1)
}
