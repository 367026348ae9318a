/*
 * Abstract contract for ad loaders; every load names a rit, takes the caller's userData map and
 * answers through its own callback type.
 */
package com.bytedance.alralin.ad

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback

/**
 * What an ad loader of the luckycat pages offers: full-screen, banner, native (preloaded, then
 * shown from cache) and splash ads.
 */
abstract class BaseAdLoader {
    abstract fun loadScreenAd(context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?)

    abstract fun loadBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback?)

    /**
     * Here activity may be null, while the other loads all need one.
     */
    abstract fun preLoadNativeAd(
        rit: String, width: Int, height: Int, userData: Map<String, String>, isPreload: Boolean,
        callback: NativeAdLoadCallback?, activity: Activity?
    )

    abstract fun showCachedNativeAd(activity: Activity, callback: NativeAdRenderCallback?)

    /**
     * The splash load is the only one given a timeout and a size, and its callback is required
     * rather than nullable.
     */
    abstract fun loadSplashAd2(
        context: Activity, rit: String, userData: Map<String, String>, timeoutMillis: Long,
        width: Int, height: Int, callback: ISplashAdLoadCallback
    )
}
