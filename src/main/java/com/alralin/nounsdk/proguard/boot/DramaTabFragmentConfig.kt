package com.alralin.nounsdk.proguard.boot

/**
 * The custom drama tab of the drama center. The center reads it as tabs.dramaTab: enabled,
 * defaultTab (the tab's name) and insertIndex (negative appends).
 */
data class DramaTabFragmentConfig(
    val isDramaTabEnable: Boolean = false,
    val tabName: String = "其他",
    val tabIndex: Int = -1,
) {
    val enabled: Boolean get() = isDramaTabEnable
    val defaultTab: String get() = tabName
    val insertIndex: Int get() = tabIndex
}
