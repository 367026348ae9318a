package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import android.app.AlertDialog
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.user.UserInfoCallback
import com.alralin.nounsdk.proguard.user.UserInfoReporter
import signin.SignInSdk

/**
 * Shows the sign-in guide. Its sign-in button authorises through the host's sign-in SDK and
 * exchanges the code with the server (UserInfoReporter.signIn); cancelling reports code -2.
 */
object LoginGuide {

    fun show(activity: Activity, style: GuideStyle, callback: UserInfoCallback) {
        AlertDialog.Builder(activity)
            .setTitle(style.title)
            .setMessage(style.message)
            .setPositiveButton(R.string.noun_login_guide_sign_in) { _, _ ->
                SignInSdk.authorize(activity) { code -> UserInfoReporter.signIn(code, callback) }
            }
            .setNegativeButton(R.string.noun_login_guide_cancel) { _, _ -> callback.onError(-2, "cancelled") }
            .setOnCancelListener { callback.onError(-2, "cancelled") }
            .show()
    }
}
