package com.bytedance.ug.sdk.luckycat.api.callback

/** Result of a splash ad load. */
interface ISplashAdLoadCallback {
    fun onLoadSuccess(ad: ISplashAd)

    fun onLoadFail(code: Int)
}
