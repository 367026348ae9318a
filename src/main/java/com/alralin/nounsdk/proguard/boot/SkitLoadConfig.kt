/*
 * Plain holder of skit-load options; omitted parameters take these defaults.
 */
package com.alralin.nounsdk.proguard.boot

data class SkitLoadConfig(
    val pollingInterval: Long = 1000,
    val isEnableLoadWithSplashAd: Boolean = false,
)
