package com.bytedance.ug.sdk.luckycat.api.callback

import android.app.Activity

/** A loaded splash ad, ready to be shown over an activity. */
interface ISplashAd {
    fun show(activity: Activity)

    fun destroy()

    fun setListener(callback: ISplashAdShowCallback)
}
