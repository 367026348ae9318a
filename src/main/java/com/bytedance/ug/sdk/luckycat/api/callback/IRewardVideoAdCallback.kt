package com.bytedance.ug.sdk.luckycat.api.callback

/** Result of a reward video preload. */
interface IRewardVideoAdCallback {
    fun onRewardSuccess(data: RewardData)

    fun onRewardFail(code: Int, errMsg: String?, rewardStatus: Int)
}
