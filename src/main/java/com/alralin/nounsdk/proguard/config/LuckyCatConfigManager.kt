package com.alralin.nounsdk.proguard.config

import com.alralin.nounsdk.proguard.settings.SettingsManager

/**
 * Switches of the luckycat web pages. [enabled] turns on the pre-created WebView pool; it follows
 * the remote settings' "luckycat_webview_precreate" (kept when an update lacks the key) and the
 * host may set it.
 */
class LuckyCatConfigManager private constructor() {
    @Volatile
    var enabled = false

    companion object {
        const val KEY_WEBVIEW_PRECREATE = "luckycat_webview_precreate"

        private val shared by lazy {
            LuckyCatConfigManager().apply {
                SettingsManager.registerListener { enabled = it.optBoolean(KEY_WEBVIEW_PRECREATE, enabled) }
            }
        }

        @JvmStatic
        fun getInstance(): LuckyCatConfigManager = shared
    }
}
