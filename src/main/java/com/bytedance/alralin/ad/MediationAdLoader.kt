/*
 * Adapts one mediation ad service to the BaseAdLoader contract for interstitial, native and splash
 * ads, and turns banner requests down at once. Native ads use a single-slot cache. preLoadNativeAd
 * queues its callback, then either answers from a cached ad under an hour old or starts one
 * request, and every queued callback is notified and cleared when that request ends.
 * showCachedNativeAd takes the cached ad, wires its render and close listeners and empties the
 * slot, so each loaded native ad is shown once. Splash loads return a wrapper whose listener turns
 * skip and click events into a close type.
 */
package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdShowCallback
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationInterstitialFullAdListener
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationNativeAdListener
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationSplashAdListener
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO.ExpectedImageSize
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd

class MediationAdLoader(val context: Context) : BaseAdLoader() {
    /**
     * The single cached native ad. A successful load sets it, and showCachedNativeAd or the
     * dislike close of that same ad clears it.
     */
    var nativeAd: LGMediationAdNativeAd? = null
    /**
     * True from the start of a native request until its listener reports an error or a result.
     * While it is set, further preLoadNativeAd calls only queue their callback.
     */
    var loading = false
    /**
     * Wall-clock time of the last successful native load, or zero when nothing counts as cached.
     * isCacheValid measures the cache age from this value.
     */
    private var loadTimeMillis: Long = 0
    /**
     * Callbacks waiting on the current cache check or native request. The list is emptied after
     * each batch is notified, so a queued callback fires only once.
     */
    private val pendingCallbacks = mutableListOf<NativeAdLoadCallback>()

    override fun loadScreenAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IScreenAdCallback?
    ) {
        // Requests a muted interstitial full-screen ad for slot rit, passing the activity both as
        // the call argument and inside the request object.
        LGAdManager.getMediationAdService().loadInterstitialFullAd(
            context,
            LGMediationAdInterstitialFullAdDTO().apply {
                this.context = context
                codeID = rit
                mMuted = true
            },
            object : MediationInterstitialFullAdListener {
                override fun onError(error: Int, message: String) {
                    callback?.onFail(error, message)
                }

                override fun onInterstitialFullAdLoad(interstitialFullAd: LGMediationAdInterstitialFullAd) {

                }

                override fun onInterstitialFullCached(interstitialFullAd: LGMediationAdInterstitialFullAd) {

                }
            }
        )
    }

    override fun loadBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback?
    ) {
        // This loader does not serve banners: every call fails at once with code 90045 when a
        // callback is given.
        callback?.onLoadFail(90045, "not support")
    }

    override fun preLoadNativeAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        isPreload: Boolean,
        callback: NativeAdLoadCallback?,
        activity: Activity?
    ) {
        // 记录回调
        callback?.let { pendingCallbacks.add(it) }

        // 检查缓存
        if (nativeAd != null && isCacheValid()) {
            // Cache hit: each queued callback gets onLoaded(true), which marks the ad as served
            // from cache, and no request is made.
            pendingCallbacks.forEach {
                Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                it.onLoaded(true)
            }
            pendingCallbacks.clear()
            return
        }

        // A request is already running. The callback queued above is answered when that request
        // finishes, so no second request starts.
        if (loading) {
            Log.d(TAG, "preLoadNativeExpressAd: isLoading NativeAd")
            return
        }

        // Resets the cache age before a new request, so an expired ad still held in nativeAd fails
        // isCacheValid until the new load replaces it.
        loadTimeMillis = 0
        LGAdManager.getMediationAdService().loadNativeAd(
            activity,
            LGMediationAdNativeAdDTO().apply {
                codeID = rit
                adCount = 1
                this.context = activity
                // Requests a single ad sized to the caller's width. The height argument is not
                // used here; 0 is passed instead.
                expectedImageSize = ExpectedImageSize(width, 0)
            },
            object : MediationNativeAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e(TAG, "load native error code: $code message: $message")
                    // On failure, every queued callback gets the service's code and message. The
                    // queue is then cleared and loading dropped, so the next preLoadNativeAd
                    // starts a fresh request.
                    pendingCallbacks.forEach {
                        Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                        it.onFail(code, message)
                    }
                    pendingCallbacks.clear()
                    loading = false
                }

                override fun onNativeAdLoad(list: List<LGMediationAdNativeAd>) {
                    Log.e(TAG, "load native success，size = ${list.size}")
                    // Only the first ad in the list is kept, and its load time starts the one-hour
                    // validity window. Waiting callbacks get onLoaded(false) for a fresh load. An
                    // empty list is reported to each of them as a failure with code -1.
                    if (list.isNotEmpty()) {
                        loadTimeMillis = System.currentTimeMillis()
                        nativeAd = list.first()
                        Log.d(TAG, "onNativeAdLoad: hit cache false")
                        pendingCallbacks.forEach {
                            Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                            it.onLoaded(false)
                        }
                    } else {
                        pendingCallbacks.forEach {
                            Log.d(TAG, "preLoadNativeExpressAd: hit cache success")
                            it.onFail(-1, "Load ad return empty data.")
                        }
                    }
                    pendingCallbacks.clear()
                    loading = false
                }
            }
        )
        // Marks the request as running after loadNativeAd has been called.
        loading = true
    }

    /**
     * Renders the cached ad if there is one, then always empties the cache. A second call without
     * a new preload therefore does nothing, and its callback is never invoked.
     */
    override fun showCachedNativeAd(activity: Activity, callback: NativeAdRenderCallback?) {
        nativeAd?.apply {
            bindNativeAdCallbacks(activity, this, callback)
            render()
        }
        loadTimeMillis = 0
        nativeAd = null
    }

    /**
     * Valid while younger than 3,600,000 ms, one hour. An ad loaded 3,599,999 ms ago passes, and
     * one loaded 3,600,000 ms ago fails.
     */
    private fun isCacheValid(): Boolean {
        val offset = System.currentTimeMillis() - loadTimeMillis
        Log.d(TAG, "check valid, expire after${offset}ms")
        return offset < 3600_000
    }

    /**
     * Attaches both listeners before render is called, so render results and the close event all
     * reach the same callback.
     */
    private fun bindNativeAdCallbacks(
        activity: Activity,
        ad: LGMediationAdNativeAd,
        callback: NativeAdRenderCallback?
    ) {
        // 渲染回调
        ad.setNativeCallback(NativeAdRenderListener(callback, activity, ad))

        // 关闭回调
        ad.setDislikeCallback(activity, object : LGMediationAdNativeAd.DislikeCallback {
            override fun onClose(position: Int, reason: String?, enforce: Boolean) {
                Log.e(TAG, "onClose 位置：${position}关闭原因： $reason")
                // Destroys the ad on close. The cache is cleared only if it still holds this same
                // ad, checked by identity, so a newer cached ad is kept.
                ad.destroy()
                if (nativeAd === ad) nativeAd = null
                callback?.onClose()
            }
        })
    }

    override fun loadSplashAd2(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeoutMillis: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
        // Loads a splash ad with preload on and the caller's timeout converted to Int. Results go
        // through SplashLoadListener, which wraps the loaded ad for the caller.
        LGAdManager.getMediationAdService().loadSplashAd(
            context,
            LGMediationAdSplashAdDTO().apply {
                this.context = context
                expectedImageSize = ExpectedImageSize(width, height)
                codeID = rit
                isPopDownLoadWindow = true
                preLoad = true
                timeOut = timeoutMillis.toInt()
            },
            SplashLoadListener(callback)
        )
    }

    companion object {
        private const val TAG = "OhayooAdLoader"
    }

    /**
     * Exposes a loaded splash ad through ISplashAd. The show, destroy and listener calls pass
     * straight to the wrapped ad.
     */
    class SplashAdWrapper(private val ad: LGMediationAdSplashAd) : ISplashAd {
        override fun show(activity: Activity) {
            ad.showSplashAd(activity)
        }

        override fun destroy() {
            ad.destroy()
        }

        override fun setListener(callback: ISplashAdShowCallback) {
            ad.setInteractionCallback(SplashInteractionListener(callback))
        }

        /**
         * Keeps skip and click flags across one splash display and uses them to pick the close
         * type when the ad is dismissed.
         */
        class SplashInteractionListener(private val callback: ISplashAdShowCallback) :
            LGMediationAdSplashAd.InteractionCallback {
            private var clicked: Boolean = false
            private var skipped: Boolean = false

            override fun onAdShow() {
                callback.onShow()
            }

            override fun onAdClicked() {
                callback.onClick()
                clicked = true
            }

            override fun onAdSkip() {
                skipped = true
            }

            /**
             * Skip takes precedence over click: a click followed by a skip gives SKIP. A click
             * alone gives JUMP, and neither gives OVER.
             */
            override fun onAdDismiss() {
                if (skipped) {
                    callback.onClose(ISplashAdShowCallback.CloseType.SKIP)
                } else if (clicked) {
                    callback.onClose(ISplashAdShowCallback.CloseType.JUMP)
                } else {
                    callback.onClose(ISplashAdShowCallback.CloseType.OVER)
                }
            }
        }
    }


    /**
     * Forwards native render events to the caller's callback. When that callback is null, the
     * events are only logged.
     */
    private class NativeAdRenderListener(
        private val callback: NativeAdRenderCallback?,
        private val activity: Activity,
        private val ad: LGMediationAdNativeAd,
    ) :
        LGMediationAdNativeAd.NativeCallback {
        override fun onAdClicked() {
            Log.d(TAG, "onAdClicked")
            callback?.onClick()
        }

        override fun onAdShow() {
            Log.d(TAG, "onAdShow")
            callback?.onShow()
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            // msg may be null, in which case an empty string replaces it in the message.
            callback?.onRenderFail(code, "Ad view render failed. ${msg ?: ""}")
            Log.e(TAG, "onRenderFail: $code ${msg ?: ""}")
        }

        override fun onRenderSuccess(width: Float, height: Float) {
            // Every successful render gets a new container holding the ad view. It goes to the
            // caller along with the sizes width and height.
            val container = FrameLayout(activity)
            ad.showNativeAd(container)
            callback?.onRenderSuccess(container, width, height)
            Log.d(TAG, "onRenderSuccess")
        }
    }

    /**
     * Reports only the load outcome. On error only the code reaches onLoadFail and the message is
     * dropped, and render success is only logged.
     */
    private class SplashLoadListener(private val callback: ISplashAdLoadCallback) :
        MediationSplashAdListener {
        override fun onError(code: Int, message: String?) {
            callback.onLoadFail(code)
        }

        override fun onSplashAdLoad(ad: LGMediationAdSplashAd) {
            Log.d(TAG, "onSplashAdLoad")
            // Success is reported on load, before render, with the ad wrapped in SplashAdWrapper.
            callback.onLoadSuccess(SplashAdWrapper(ad))
        }

        override fun onSplashRenderSuccess(ad: LGMediationAdSplashAd) {
            Log.d(TAG, "onSplashRenderSuccess")
        }
    }
}
