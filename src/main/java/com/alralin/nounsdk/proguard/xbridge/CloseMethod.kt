/*
 * A bridge method named "nounClose" that lets a web page finish the Activity hosting it and answer
 * success.
 */
package com.alralin.nounsdk.proguard.xbridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Closes the page that called it. */
class CloseMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "nounClose"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The Activity comes from the bridge's context provider; when there is none, the call
        // fails with code 0 and nothing is closed.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "no page to close")
            return
        }
        activity.finish()
        onSuccess(callback, emptyMap(), "success")
    }
}
