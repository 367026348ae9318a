/*
 * A bridge method named nounLogout that signs the current user out through UserInfoReporter and
 * reports the outcome to the page's callback.
 */
package com.alralin.nounsdk.proguard.loginbridge

import com.alralin.nounsdk.proguard.user.UserInfoReporter
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Signs the user out; a page asking while nobody is signed in gets a failure. */
class LogoutMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "nounLogout"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // This check comes first, so logout() runs only for a signed-in user. Otherwise the page
        // gets a failure with code 0 and the message "not logged in".
        if (!UserInfoReporter.isLoggedIn()) {
            onFailure(callback, 0, "not logged in")
            return
        }
        UserInfoReporter.logout()
        onSuccess(callback, emptyMap(), "success")
    }
}
