package com.alralin.nounsdk.proguard.boot

/**
 * One bottom tab; only tabName is required, other texts default empty.
 */
data class TabItem(
    val tabName: String,
    val tabTitle: String = "",
    val selectedIcon: String = "",
    val unselectedIcon: String = "",
)
