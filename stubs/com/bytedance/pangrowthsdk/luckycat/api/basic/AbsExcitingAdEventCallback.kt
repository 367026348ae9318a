// Stand-in for the reward SDK: the listener of a reward video's events, one slot id (rit) each.
package com.bytedance.pangrowthsdk.luckycat.api.basic

abstract class AbsExcitingAdEventCallback {
    abstract fun onAdShow(rit: String)

    abstract fun onAdVideoBarClick(rit: String)

    abstract fun onVideoComplete(rit: String)

    abstract fun onVideoError(rit: String)

    abstract fun onRewardVerify(verify: Boolean, amount: Int, name: String?, rit: String)

    abstract fun onSkippedVideo(rit: String)

    abstract fun onAdClose(rit: String)
}
