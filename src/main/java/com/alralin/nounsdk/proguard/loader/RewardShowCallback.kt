package com.alralin.nounsdk.proguard.loader

import com.bytedance.pangrowth.reward.api.EcpmInfo
import org.json.JSONObject

/**
 * Events of a reward video being shown. isAgain tells whether this is a repeated ("watch again")
 * show; data of onShow carries "gm_ecpm".
 */
interface RewardShowCallback {
    fun onShow(data: JSONObject, isAgain: Boolean, ecpmInfo: EcpmInfo?)

    fun onClick(isAgain: Boolean)

    fun onVideoComplete(isAgain: Boolean)

    fun onVerify(isAgain: Boolean)

    fun onSkip(isAgain: Boolean)

    fun onClose(isAgain: Boolean)

    fun onError(code: Int, msg: String, isAgain: Boolean)
}
