package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

data class TabItem(
    @SerializedName("tab_name")
    val tabName: String,
    @SerializedName("tab_title")
    val tabTitle: String = "",
    @SerializedName("tab_icon_selected")
    val selectedIcon: String = "",
    @SerializedName("tab_icon_unselected")
    val unselectedIcon: String = "",
)
