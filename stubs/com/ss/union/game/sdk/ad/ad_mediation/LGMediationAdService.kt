// Stand-in for the ad mediation SDK: the load calls. A load with no slot id fails; any other load
// answers with local test ads, always asynchronously on the main thread.
package com.ss.union.game.sdk.ad.ad_mediation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd

/**
 * No ad network is contacted here: each load builds its test ads in place after one main-thread
 * post and never reads its Activity argument, while the real mediation SDK requests the ads from
 * its networks before answering.
 */
class LGMediationAdService {
    interface MediationInterstitialFullAdListener {
        fun onError(code: Int, message: String)
        fun onInterstitialFullAdLoad(ad: LGMediationAdInterstitialFullAd)
        fun onInterstitialFullCached(ad: LGMediationAdInterstitialFullAd)
    }

    interface MediationNativeAdListener {
        fun onError(code: Int, message: String)
        fun onNativeAdLoad(ads: List<LGMediationAdNativeAd>)
    }

    interface MediationSplashAdListener {
        fun onError(code: Int, message: String?)
        fun onSplashAdLoad(ad: LGMediationAdSplashAd)
        fun onSplashRenderSuccess(ad: LGMediationAdSplashAd)
    }

    interface MediationRewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: LGMediationAdRewardVideoAd?)
        fun onRewardVideoCached(ad: LGMediationAdRewardVideoAd?)
    }

    fun loadInterstitialFullAd(activity: Activity, dto: LGMediationAdInterstitialFullAdDTO, listener: MediationInterstitialFullAdListener) {
        answer(dto.codeID, listener::onError) {
            val ad = LGMediationAdInterstitialFullAd()
            listener.onInterstitialFullAdLoad(ad)
            listener.onInterstitialFullCached(ad)
        }
    }

    fun loadNativeAd(activity: Activity?, dto: LGMediationAdNativeAdDTO, listener: MediationNativeAdListener) {
        answer(dto.codeID, listener::onError) {
            val size = dto.expectedImageSize
            listener.onNativeAdLoad(List(maxOf(dto.adCount, 1)) {
                LGMediationAdNativeAd(dto.codeID, size?.width ?: 0, size?.height ?: 0)
            })
        }
    }

    fun loadSplashAd(activity: Activity, dto: LGMediationAdSplashAdDTO, listener: MediationSplashAdListener) {
        answer(dto.codeID, listener::onError) {
            val ad = LGMediationAdSplashAd(dto.codeID)
            listener.onSplashAdLoad(ad)
            listener.onSplashRenderSuccess(ad)
        }
    }

    fun loadRewardAd(activity: Activity?, dto: LGMediationAdRewardVideoAdDTO, listener: MediationRewardVideoAdListener) {
        answer(dto.codeID, listener::onError) {
            val ad = LGMediationAdRewardVideoAd(dto.codeID!!, dto.rewardAmount, dto.rewardName)
            listener.onRewardVideoAdLoad(ad)
            // the test video is local, so it is cached right after the load
            ad.isReady = true
            listener.onRewardVideoCached(ad)
        }
    }

    private fun answer(codeID: String?, onError: (Int, String) -> Unit, onLoad: () -> Unit) {
        MAIN.post { if (codeID.isNullOrEmpty()) onError(ERROR_NO_SLOT, "ad slot id is empty") else onLoad() }
    }

    companion object {
        const val ERROR_NO_SLOT = 40006
        internal val MAIN = Handler(Looper.getMainLooper())
    }
}
