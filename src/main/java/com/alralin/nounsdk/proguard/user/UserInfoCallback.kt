/*
 * Receives the outcome of a sign-in: the server's user, or a status code and message.
 */
package com.alralin.nounsdk.proguard.user

interface UserInfoCallback {
    fun onSuccess(userInfo: UserInfo)

    fun onError(code: Int, msg: String)
}
