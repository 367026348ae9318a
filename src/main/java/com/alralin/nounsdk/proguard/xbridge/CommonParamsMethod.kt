/*
 * A bridge method named "nounCommonParams" that answers the page with the factory's API params,
 * the JSON string parsed and spread into a map with one entry per top-level key.
 */
package com.alralin.nounsdk.proguard.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.dp.DPSdk
import org.json.JSONObject

/** Hands the page the SDK's common request parameters (device, app, user), one entry per key. */
class CommonParamsMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "nounCommonParams"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val factory = DPSdk.factory()
        // The factory is null until DPSdk.init has run, so the call fails with code 0 before any
        // params are read.
        if (factory == null) {
            onFailure(callback, 0, "sdk not initialised")
            return
        }
        val json = JSONObject(factory.getApiParams())
        onSuccess(callback, json.keys().asSequence().associateWith { json.opt(it) }, "success")
    }
}
