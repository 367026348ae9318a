package com.bytedance.ug.sdk.luckycat.api.callback

/** Answers a banner ad request that could not be served. */
interface IBannerAdCallback {
    fun onLoadFail(code: Int, msg: String)
}
