package com.bytedance.ug.sdk.luckycat.api.callback

/** Events of a splash ad on screen; onClose tells how it ended. */
interface ISplashAdShowCallback {
    fun onShow()

    fun onClick()

    fun onClose(type: CloseType)

    /** SKIP: the user skipped it; JUMP: the user opened the ad; OVER: its time ran out. */
    enum class CloseType { SKIP, JUMP, OVER }
}
