package com.alralin.nounsdk.proguard.settings

import org.json.JSONObject

/** Hears the SDK's remote settings each time they arrive. */
fun interface SettingsUpdateListener {
    fun onUpdated(settings: JSONObject)
}
