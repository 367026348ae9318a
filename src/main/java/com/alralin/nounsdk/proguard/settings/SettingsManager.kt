package com.alralin.nounsdk.proguard.settings

import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the SDK's remote settings (the "sdk_settings" object of the boot settings reply) to every
 * registered listener. A listener registered later hears the latest settings at once.
 */
object SettingsManager {
    private val listeners = CopyOnWriteArrayList<SettingsUpdateListener>()

    @Volatile
    private var latest: JSONObject? = null

    @JvmStatic
    fun registerListener(listener: SettingsUpdateListener) {
        listeners.add(listener)
        latest?.let { listener.onUpdated(it) }
    }

    @JvmStatic
    fun onSettingsUpdated(settings: JSONObject) {
        latest = settings
        listeners.forEach { it.onUpdated(settings) }
    }
}
