package com.alralin.nounsdk.proguard.boot

/**
 * Plain holder of splash ad options; omitted parameters take these defaults.
 */
data class SplashAdConfig(
    val hotStartInterval: Int = 300,
    val adLoadTimeout: Int = 3000,
    val timeoutTotal: Int = 6000,
    val ritId: String = "",
)
