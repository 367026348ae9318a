package com.bytedance.alralin.ad

/** Result of a native ad preload; hitCache is true when a cached ad answered it. */
interface NativeAdLoadCallback {
    fun onLoaded(hitCache: Boolean)

    fun onFail(code: Int, msg: String)
}
