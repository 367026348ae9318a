package com.bytedance.ug.sdk.luckycat.impl.drama

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward

/** The rewards of a watched unlock ad and the wallet after it (null until known). */
data class UnlockResult(val rewards: List<Reward>, val rewardData: CurrentRewardData?)
