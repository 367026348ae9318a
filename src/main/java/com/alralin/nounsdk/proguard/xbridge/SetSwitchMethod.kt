/*
 * Handles a web bridge call named nounSetSwitch that sets one of three user switches from a data
 * object holding key and state. Each switch is stored in SwitchSettings. The ad switch is also
 * passed to the active ad network's initializer, and the content switch to the drama SDK. Missing
 * fields or an unknown key fail with the same message, and any exception becomes a failure
 * carrying its text.
 */
package com.alralin.nounsdk.proguard.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.pangrowth.reward.utils.AdNetworkManager
import com.bytedance.pangrowth.reward.utils.AdNetworkType
import com.bytedance.sdk.dp.DPUpdate
import com.alralin.nounsdk.ad.AdInitMediationImpl
import com.alralin.nounsdk.ad.AdInitOhayooImpl
import com.alralin.nounsdk.proguard.boot.SwitchSettings
import org.json.JSONObject

class SetSwitchMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "nounSetSwitch"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        try {
            val json: JSONObject? = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            // Both fields must be present, but their types are not checked here.
            if (json == null || !json.has("state") || !json.has("key")) {
                onFailure(callback, 0, "data empty")
                return
            }
            // optBoolean accepts a boolean or the strings true and false in any case; anything
            // else, such as 1, reads as false.
            val state = json.optBoolean("state")
            when (json.optString("key")) {
                "personal_ad" -> {
                    SwitchSettings.setPersonalAd(state)
                    // The ad switch is stored and then forwarded according to the ad network type; any
                    // other value only stores it.
                    when (AdNetworkManager.getAdNetworkType()) {
                        AdNetworkType.MEDIATION -> AdInitMediationImpl.setPersonalSwitch(state)
                        AdNetworkType.OHAYOO -> AdInitOhayooImpl.setPersonalSwitch(state)
                        else -> {}
                    }
                }

                "personal_dp" -> {
                    SwitchSettings.setPersonalDp(state)
                    // Reads the value back from SwitchSettings instead of passing state, so the
                    // SDK gets whatever was stored.
                    DPUpdate.setPersonalRec(SwitchSettings.getPersonalDp())
                }

                "auto_unlock_consume" -> SwitchSettings.setAutoUnlockConsume(state)
                else -> {
                    // Returning here keeps the success reply below from also being sent.
                    onFailure(callback, 0, "data empty")
                    return
                }
            }

            onSuccess(callback, mutableMapOf(), "success")
        } catch (throwable: Throwable){
            onFailure(callback, 0, throwable.toString())
        }
    }

}
