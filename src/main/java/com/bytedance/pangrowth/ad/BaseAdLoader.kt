package com.bytedance.pangrowth.ad

import android.content.Context
import com.alralin.nounsdk.proguard.loader.RewardLoadCallback
import com.alralin.nounsdk.proguard.loader.RewardShowCallback

/**
 * A reward video loader for one ad slot ([rit]) with the bookkeeping of its cached ad: a load
 * sets [expireTime] (wall clock) and the cache is valid until then; [clearCache] ends it.
 */
abstract class BaseAdLoader(val rit: String) {
    /** A load request is running. */
    protected var loading = false

    /** elapsedRealtime of the last load start / load answer / video cached. */
    protected var loadStartTime = 0L
    protected var lastLoadTime = 0L
    protected var cachedTime = 0L

    /** System.currentTimeMillis after which the loaded ad may no longer be shown; 0 = none. */
    protected var expireTime = 0L

    /** The loaded ad's video is already downloaded. */
    protected var videoCached = false

    abstract fun loadAd(codeID: String?, context: Context, map: Map<String, String>?, callback: RewardLoadCallback?)

    abstract fun showAd(rit: String, context: Context, showCallback: RewardShowCallback?)

    fun isCacheValid(): Boolean = System.currentTimeMillis() < expireTime

    fun clearCache() {
        expireTime = 0L
        videoCached = false
        cachedTime = 0L
    }
}
