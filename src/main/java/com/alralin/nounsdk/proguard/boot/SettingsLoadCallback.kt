package com.alralin.nounsdk.proguard.boot

/** Told once the server's boot settings are in place, or that the request failed. */
interface SettingsLoadCallback {
    fun onSuccess()

    fun onError(code: Int, msg: String)
}
