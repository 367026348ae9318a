package com.alralin.nounsdk.proguard.user

/** Told when the signed-in user changes: after sign-in, logout, or a server reply naming another user. */
interface LoginStateListener {
    fun onLoginStateChanged(loggedIn: Boolean)
}
