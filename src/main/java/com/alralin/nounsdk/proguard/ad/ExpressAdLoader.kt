package com.alralin.nounsdk.proguard.ad

import android.app.Activity

/** The express ad load of [AdLoader] under the name the common dialog uses. */
object ExpressAdLoader {
    class ExpressAdRequest(rit: String, width: Int, height: Int, enterFrom: String) :
        AdLoader.AdRequestConfig(rit, width, height, enterFrom)

    fun load(activity: Activity, request: ExpressAdRequest, listener: ExpressAdListener) =
        AdLoader.loadExpressAd(activity, request, listener)
}
