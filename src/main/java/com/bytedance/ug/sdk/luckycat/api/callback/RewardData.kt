package com.bytedance.ug.sdk.luckycat.api.callback

/** A reward video made ready for an ad id; fromCache when the loader already held it. */
data class RewardData(val rewardAdId: String, val fromCache: Boolean)
