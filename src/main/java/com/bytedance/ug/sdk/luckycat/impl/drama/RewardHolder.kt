package com.bytedance.ug.sdk.luckycat.impl.drama

import org.json.JSONObject

/** Holds the callback of the unlock that is waiting for the unlock dialog's outcome. */
class RewardHolder private constructor() {

    /** Told once whether the user unlocked (watched the ad) or cancelled. */
    interface GoRewardCallback {
        fun onSuccess(data: JSONObject?, extra: JSONObject?)

        fun onFail(code: Int, msg: String)
    }

    var goRewardCallback: GoRewardCallback? = null

    companion object {
        private val INSTANCE = RewardHolder()

        @JvmStatic
        fun get(): RewardHolder? = INSTANCE
    }
}
