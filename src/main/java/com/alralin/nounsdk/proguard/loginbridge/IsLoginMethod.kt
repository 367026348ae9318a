/*
 * A bridge method named nounIsLogin that answers with success and a map whose is_login holds
 * UserInfoReporter's sign-in state.
 */
package com.alralin.nounsdk.proguard.loginbridge

import com.alralin.nounsdk.proguard.user.UserInfoReporter
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Tells the page whether a user is signed in. */
class IsLoginMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "nounIsLogin"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // is_login is read when the page calls, so it reflects any sign-in or sign-out since the
        // page loaded.
        onSuccess(callback, mapOf("is_login" to UserInfoReporter.isLoggedIn()), "success")
    }
}
