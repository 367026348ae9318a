/*
 * Adapts the boot settings response to a SettingsLoadCallback. On success it reports user_info
 * with the response headers, persists and stores the settings in BootSettingsManager, reads the AB
 * config from the envelope's extra, hands sdk_settings to SettingsManager and then signals
 * success. Any failure becomes onError(-1, "").
 */
package com.alralin.nounsdk.proguard.boot

import com.alralin.nounsdk.proguard.settings.SettingsManager
import com.alralin.nounsdk.proguard.user.UserInfoReporter
import com.ss.ttvideoengine.setting.EngineSettingModel
import org.json.JSONObject

internal class BootSettingsCallback(
    private val callback: SettingsLoadCallback
) : ResponseCallback {

    override fun onSuccess(content: JSONObject, body: JSONObject, map: Map<String, String>?) {
        UserInfoReporter.reportUserInfo(content.optJSONObject("user_info"), map)
        val contentJson = content.toString()
        BootSettingsManager.saveSettingsJson(contentJson)
        BootSettingsManager.parseAbConfig(body.optJSONObject("extra"))
        BootSettingsManager.settings = BootSettingsManager.parseSettings(content)
        BootSettingsManager.settingsJson = contentJson
        // The SDK's remote settings go to their listeners, the video engine's settings among them.
        EngineSettingModel.getInstance()
        // A missing sdk_settings object is passed as an empty object, so listeners are still
        // notified.
        SettingsManager.onSettingsUpdated(content.optJSONObject("sdk_settings") ?: JSONObject())
        callback.onSuccess()
    }

    override fun onError() {
        callback.onError(-1, "")
    }
}
