/*
 * Groups ad settings; the splash_ad_config JSON key fills splashAdConfig.
 */
package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

data class AdConfigList(
    @SerializedName("splash_ad_config")
    val splashAdConfig: SplashAdConfig = SplashAdConfig(),
)
