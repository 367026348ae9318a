/*
 * Only writes debug log lines for the preload result: the ready RewardData on success, and the
 * code and message on failure. The reward status is not logged, and nothing else reacts to either
 * outcome.
 */
package com.bytedance.ug.sdk.luckycat.impl.drama

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger

/** Logs the outcome of the unlock dialog's reward video preload. */
class RewardVideoCallback : IRewardVideoAdCallback {
    override fun onRewardSuccess(data: RewardData) {
        Logger.d("RewardVideoCallback", "reward video ready: $data")
    }

    override fun onRewardFail(code: Int, errMsg: String?, rewardStatus: Int) {
        Logger.d("RewardVideoCallback", "reward video preload failed: $code $errMsg")
    }
}
