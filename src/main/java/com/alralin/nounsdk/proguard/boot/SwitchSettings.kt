package com.alralin.nounsdk.proguard.boot

import android.content.Context
import android.content.SharedPreferences
import com.alralin.nounsdk.proguard.settings.SettingsStore
import com.bytedance.sdk.dp.utils.ContextHolder

/**
 * The user's switches set from the web pages, kept on the device, except the personal-recommendation
 * switch: that is the one SettingsStore keeps in memory (1 on, 0 off), so both readers agree.
 */
object SwitchSettings {
    private const val KEY_PERSONAL_AD = "personal_ad"
    private const val KEY_AUTO_UNLOCK_CONSUME = "auto_unlock_consume"

    private fun sp(): SharedPreferences =
        ContextHolder.getContext().getSharedPreferences("noun_switch_settings", Context.MODE_PRIVATE)

    fun setPersonalAd(enabled: Boolean) = sp().edit().putBoolean(KEY_PERSONAL_AD, enabled).apply()

    fun getPersonalAd(): Boolean = sp().getBoolean(KEY_PERSONAL_AD, true)

    fun setPersonalDp(enabled: Boolean) = SettingsStore.getInstance().setPersonalRecommend(if (enabled) 1 else 0)

    fun getPersonalDp(): Boolean = SettingsStore.getInstance().getPersonalRecommend() == 1

    fun setAutoUnlockConsume(enabled: Boolean) = sp().edit().putBoolean(KEY_AUTO_UNLOCK_CONSUME, enabled).apply()

    fun getAutoUnlockConsume(): Boolean = sp().getBoolean(KEY_AUTO_UNLOCK_CONSUME, false)
}
