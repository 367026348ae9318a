package com.alralin.nounsdk.proguard.boot

/**
 * Plain holder of boot switches. Every flag defaults to false, and both plugin values are kept as
 * strings.
 */
data class SwitchConfig(
    val isSplashAdEnable: Boolean = false,
    val isSplashHotAdEnable: Boolean = false,
    val pluginBlackList: String = "[]",
    val pluginInitStrategy: String = "1",
    val isEnableShowBootSplashAd: Boolean = false,
    val isEnableSkitLoad: Boolean = false,
)
