package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

/**
 * The custom drama tab of the drama center. The center reads it as tabs.dramaTab: enabled,
 * defaultTab (the tab's name) and insertIndex (negative appends).
 */
data class DramaTabFragmentConfig(
    @SerializedName("is_drama_tab_enable")
    val isDramaTabEnable: Boolean = false,
    @SerializedName("tab_name")
    val tabName: String = "其他",
    @SerializedName("tab_index")
    val tabIndex: Int = -1,
) {
    val enabled: Boolean get() = isDramaTabEnable
    val defaultTab: String get() = tabName
    val insertIndex: Int get() = tabIndex
}
