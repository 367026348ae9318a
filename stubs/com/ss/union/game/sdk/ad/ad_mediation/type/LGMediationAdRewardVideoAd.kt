// Stand-in for the ad mediation SDK: a reward video test ad, shown once. showRewardAd covers the
// activity and plays onRewardedAdShow, then after VIDEO_MILLIS onVideoComplete, onRewardVerify
// (true, the requested amount and name) and onRewardedAdClosed. A tap on the video reports
// onRewardClick; "跳过" reports onSkippedVideo and closes without the reward. Showing an ad that
// is not ready (not cached yet, or already shown) reports onVideoError.
package com.ss.union.game.sdk.ad.ad_mediation.type

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import org.json.JSONObject

class LGMediationAdRewardVideoAd internal constructor(
    val codeID: String,
    private val rewardAmount: Int,
    private val rewardName: String
) {
    interface InteractionCallback {
        fun onRewardedAdShow()
        fun onRewardClick()
        fun onRewardedAdClosed()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Float, rewardName: String?)
        fun onSkippedVideo()
    }

    var isReady: Boolean = false
        internal set

    /** The winning network's price as JSON text, the test ad's own fixed price. */
    val ecpm: String? = JSONObject().put("adnName", "test").put("ecpm", TEST_ECPM)
        .put("slotID", codeID).put("adRitType", "reward_video").toString()

    private var callback: InteractionCallback? = null
    private var view: View? = null
    private val videoEnd = Runnable {
        callback?.onVideoComplete()
        callback?.onRewardVerify(true, rewardAmount.toFloat(), rewardName)
        close()
    }

    fun setInteractionCallback(callback: InteractionCallback) {
        this.callback = callback
    }

    fun showRewardAd(activity: Activity) {
        if (!isReady) {
            callback?.onVideoError()
            return
        }
        isReady = false
        val adView = TestAdViews.build(activity, "激励视频测试广告 $codeID", "跳过",
            { callback?.onRewardClick() },
            { LGMediationAdService.MAIN.removeCallbacks(videoEnd); callback?.onSkippedVideo(); close() })
        view = adView
        activity.findViewById<ViewGroup>(android.R.id.content).addView(adView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        callback?.onRewardedAdShow()
        LGMediationAdService.MAIN.postDelayed(videoEnd, VIDEO_MILLIS)
    }

    private fun close() {
        TestAdViews.remove(view)
        view = null
        callback?.onRewardedAdClosed()
    }

    companion object {
        const val VIDEO_MILLIS = 15000L
        const val TEST_ECPM = "120.5"
    }
}
