package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

data class SplashAdConfig(
    @SerializedName("hot_start_interval")
    val hotStartInterval: Int = 300,
    @SerializedName("ad_load_timeout")
    val adLoadTimeout: Int = 3000,
    @SerializedName("timeout_total")
    val timeoutTotal: Int = 6000,
    @SerializedName("rit_id")
    val ritId: String = "",
)
