package com.bytedance.ug.sdk.luckycat.api.callback

/** Answers a full-screen ad request that could not be served. */
interface IScreenAdCallback {
    fun onFail(code: Int, msg: String)
}
