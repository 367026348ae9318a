package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

data class SwitchConfig(
    @SerializedName("is_splash_ad_enable")
    val isSplashAdEnable: Boolean = false,
    @SerializedName("is_splash_ad_hot_start_enable")
    val isSplashHotAdEnable: Boolean = false,
    @SerializedName("noun_sdk_plugin_block_list")
    val pluginBlackList: String = "[]",
    @SerializedName("noun_sdk_plugin_mode")
    val pluginInitStrategy: String = "1",
    @SerializedName("is_boot_splash_ad_enable")
    val isEnableShowBootSplashAd: Boolean = false,
    @SerializedName("is_skit_load_enable")
    val isEnableSkitLoad: Boolean = false,
)
