package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

data class SkitLoadConfig(
    @SerializedName("polling_interval")
    val pollingInterval: Long = 1000,
    @SerializedName("is_enable_load_with_splash_ad")
    val isEnableLoadWithSplashAd: Boolean = false,
)
