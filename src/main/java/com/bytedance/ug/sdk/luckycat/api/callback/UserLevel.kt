package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

/** The user's level as the reward reply's user_data carries it. */
data class UserLevel(val level: Int, val exp: Int) {
    companion object {
        fun fromJson(json: JSONObject): UserLevel? =
            if (json.has("level")) UserLevel(json.optInt("level"), json.optInt("exp")) else null
    }
}
