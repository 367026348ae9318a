package com.bytedance.alralin.ad

import android.view.View

/** Events of a cached native ad being shown: its rendered view and what the user does with it. */
interface NativeAdRenderCallback {
    fun onRenderSuccess(view: View, width: Float, height: Float)

    fun onRenderFail(code: Int, msg: String)

    fun onShow()

    fun onClick()

    fun onClose()
}
