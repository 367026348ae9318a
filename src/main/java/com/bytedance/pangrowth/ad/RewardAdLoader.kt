/*
 * Loads and shows one rewarded video ad through the mediation service, keeping at most one loaded
 * ad and queuing every load request made while a load is running. loadAd puts the caller's
 * callback into pendingCallbacks, answers the whole queue at once from the stored ad when
 * isCacheValid() holds, and otherwise starts one load whose RewardAdListener later answers the
 * queue with success or failure. showAd takes the stored ad, routes its events to both the
 * per-show RewardShowCallback and the constructor's callback, shows it and calls clearCache(). The
 * loading flag and timing fields are written by both loadAd and the listener.
 */
package com.bytedance.pangrowth.ad

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.bytedance.pangrowth.reward.api.EcpmInfo
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.loader.RewardLoadCallback
import com.alralin.nounsdk.proguard.loader.RewardShowCallback
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd
import org.json.JSONObject

/**
 * callback hears the ad events tagged with the rit passed to showAd; when it is null, only the
 * RewardShowCallback hears them.
 */
class RewardAdLoader(rit: String, val callback: AbsExcitingAdEventCallback?) : BaseAdLoader(rit) {
    private var rewardVideoAd: LGMediationAdRewardVideoAd? = null
    /**
     * Callers waiting for the current load result; the queue is emptied after each answer, and a
     * callback added twice is called twice.
     */
    private val pendingCallbacks = mutableListOf<RewardLoadCallback>()

    companion object {
        private const val TAG = "OhayooRewardAdLoader"
    }

    override fun loadAd(codeID: String?, context: Context, map: Map<String, String>?, callback: RewardLoadCallback?) {
        // The callback is queued before the cache check, so a cache hit also answers callers still
        // waiting in the queue.
        callback?.let {
            pendingCallbacks.add(it)
        }

        if (rewardVideoAd != null && isCacheValid()) {
            pendingCallbacks.forEach {
                it.onLoaded(isAutoCached = true, isVideoCached = videoCached)
            }
            pendingCallbacks.clear()
            return
        }

        // A second request during a load only queues its callback, so one load serves every
        // waiter.
        if (loading) {
            Logger.d(TAG, "is loading ,waiting for previous load callback")
            return
        }

        // Reached only when there is no stored ad or isCacheValid() is false.
        clearCache()

        val dto = LGMediationAdRewardVideoAdDTO()
        dto.context = context
        dto.codeID = codeID
        dto.userID = AppLogProxy.getDid()
        dto.rewardAmount = 1
        dto.rewardName = ""
        dto.videoPlayOrientation = 1
        dto.isPopDownLoadWindow = true

        // Set before the service call so that a listener that answers at once can still reset it
        // to false.
        loading = true

        Logger.d(TAG, "load start rit $codeID")
        loadStartTime = SystemClock.elapsedRealtime()
        // A Context that is not an Activity is passed as null; the listener gets this loader so it
        // can update its state and answer its queue.
        LGAdManager.getMediationAdService()
            .loadRewardAd(context as? Activity, dto, RewardAdListener(codeID, this))
    }

    override fun showAd(rit: String, context: Context, showCallback: RewardShowCallback?) {
        val activity = ContextUtils.getActivity(context)
        // Returns without calling clearCache(), so the stored ad stays available for a later call
        // with an Activity context.
        if (activity == null) {
            showCallback?.onError(90042, "unknown", false)
            return
        }
        // An ad that fails isCacheValid() is treated as missing and goes to the error branch
        // below.
        val ad = rewardVideoAd?.takeIf { isCacheValid() }
        if (ad != null) {
            ad.setInteractionCallback( object :
                LGMediationAdRewardVideoAd.InteractionCallback {
                override fun onRewardedAdShow() {
                    if (rewardVideoAd != null) {
                        // The ad being shown, not the field, which a later load may have replaced.
                        val ecpmJson: String? = ad.ecpm
                        Log.d(TAG, "onRewardAdShow gmAdEcpmInfo:$ecpmJson")
                        // A null, empty or malformed string gives a null ecpmInfo; for missing
                        // keys optString returns "", so {"ecpm":"120"} gives EcpmInfo("", "120",
                        // "", "").
                        val ecpmInfo =
                                try {
                                    if (ecpmJson.isNullOrEmpty()) null else {
                                        JSONObject(ecpmJson).let {
                                            EcpmInfo(
                                                    it.optString("adnName"),
                                                    it.optString("ecpm"),
                                                    it.optString("slotID"),
                                                    it.optString("adRitType")
                                            )
                                        }
                                    }
                                } catch (t: Throwable) {
                                    null
                                }
                        // When parsing failed, gm_ecpm is "", so onShow still gets the key.
                        val ecpmData = JSONObject().apply {
                            try {
                                put("gm_ecpm", ecpmInfo?.ecpm ?: "")
                            } catch (t: Throwable) {
                                Logger.d(TAG, "onRewardAdShow parse gmAdEcpmInfo error")
                            }
                        }
                        showCallback?.onShow(ecpmData, false, ecpmInfo)

                        callback?.onAdShow(rit)

                    }
                }

                override fun onRewardClick() {
                    Log.d(TAG, "onRewardAdClick")
                    showCallback?.onClick(false)
                    callback?.onAdVideoBarClick(rit)
                }

                override fun onRewardedAdClosed() {
                    Log.d(TAG, "onRewardAdClose")
                    showCallback?.onClose(false)
                    callback?.onAdClose(rit)
                }

                override fun onVideoComplete() {
                    Log.w(TAG, "onVideoComplete")
                    showCallback?.onVideoComplete(false)
                    callback?.onVideoComplete(rit)
                }

                override fun onVideoError() {
                    Log.w(TAG, "onVideoError")
                    showCallback?.onError(90041, "onVideoError", false)
                    callback?.onVideoError(rit)
                }

                override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Float,
                        rewardName: String?
                ) {
                    Log.d(
                            TAG,
                            "onRewardVerify rewardVerify = $rewardVerify, rewardAmount = $rewardAmount,  rewardName = $rewardName"
                    )
                    // The show callback hears only a verified reward, but the constructor's
                    // callback hears every result, with the amount truncated, so 2.9 becomes 2.
                    if (rewardVerify) {
                        showCallback?.onVerify(false)
                    }
                    callback?.onRewardVerify(
                            rewardVerify,
                            rewardAmount.toInt(),
                            rewardName,
                            rit
                    )
                }

                override fun onSkippedVideo() {
                    Log.d(TAG, "onRewardAdSkip")
                    showCallback?.onSkip(false)
                    callback?.onSkippedVideo(rit)
                }
            })

            Logger.d(TAG, "reward ad start show, isReady ${ad.isReady}")
            ad.showRewardAd(activity)
            // clearCache() runs right after showRewardAd, so the callbacks above use the captured
            // ad rather than the field.
            clearCache()
        } else {
            showCallback?.onError(90042, "unknown", false)
            clearCache()
        }
    }

    /**
     * A nested class, not an inner one, so it reaches loader state only through the loader
     * reference.
     */
    class RewardAdListener(
            private val rit: String?,
            private val loader:RewardAdLoader
    ) : LGMediationAdService.MediationRewardVideoAdListener {

        override fun onError(code: Int, message: String?) {
            Logger.d(TAG, "load onError rit $rit  code $code msg $message")
            loader.loading = false
            // lastLoadTime is set on failure and on success alike.
            loader.lastLoadTime = SystemClock.elapsedRealtime()
            loader.pendingCallbacks.forEach {
                it.onLoadFailed(code, message ?: "")
            }
            loader.pendingCallbacks.clear()
        }

        override fun onRewardVideoAdLoad(ad: LGMediationAdRewardVideoAd?) {
            Logger.d(TAG, "load onRewardVideoAdLoad $rit")
            loader.loading = false
            loader.lastLoadTime = SystemClock.elapsedRealtime()
            if (ad != null) {
                loader.rewardVideoAd = ad
                // a loaded ad stays usable for one hour
                loader.expireTime = System.currentTimeMillis() + 3600000
                // A fresh load always reports isAutoCached and isVideoCached as false; only the
                // cache-hit path in loadAd reports the stored videoCached.
                loader.pendingCallbacks.forEach {
                    it.onLoaded(isAutoCached = false, isVideoCached = false)
                }
            } else {
                // A null ad counts as a failure and uses the same error code that showAd reports.
                loader.pendingCallbacks.forEach {
                    it.onLoadFailed(90042, "unknown")
                }
            }
            loader.pendingCallbacks.clear()
        }

        override fun onRewardVideoCached(ad: LGMediationAdRewardVideoAd?) {
            Logger.d(TAG, "onRewardVideoCached $rit isReady ${ad?.isReady}")
            // Only the ad the loader still holds is marked cached; the event is ignored for an ad
            // that has since been replaced or cleared.
            if (ad == loader.rewardVideoAd) {
                loader.videoCached = true
                loader.cachedTime = SystemClock.elapsedRealtime()
            }
        }
    }
}
