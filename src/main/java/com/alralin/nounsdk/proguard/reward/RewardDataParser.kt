/*
 * Collects the reply's amounts by reward_type, lets the display values win over the plain ones,
 * and turns user_data into the UserLevel.
 */
package com.alralin.nounsdk.proguard.reward

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.UserLevel
import org.json.JSONObject

/** Reads the wallet from a reward reply: reward_data_list (display_* override when >= 0) and user_data. */
object RewardDataParser {
    fun parse(json: JSONObject?): CurrentRewardData? {
        // A null reply, or one without reward_data_list, gives null rather than zero amounts.
        val list = json?.optJSONArray("reward_data_list") ?: return null
        val values = HashMap<String, Int>()
        for (i in 0 until list.length()) {
            list.optJSONObject(i)?.let { values[it.optString("reward_type")] = it.optInt("reward_amount") }
        }
        // For example, display_gold -1 with gold 50 gives 50, display_gold 30 gives 30, and
        // neither key gives 0. A repeated reward_type keeps its last amount.
        val gold = values["display_gold"]?.takeIf { it >= 0 } ?: values["gold"] ?: 0
        val rmb = values["display_rmb"]?.takeIf { it >= 0 } ?: values["rmb"] ?: 0
        return CurrentRewardData(gold, rmb, json.optJSONObject("user_data")?.let { UserLevel.fromJson(it) })
    }
}
