package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

/** The bottom tabs; the defaults are what parseSettings falls back to. */
data class TabConfig(
    @SerializedName("tab_detail_list")
    val tabDetailList: List<TabItem> = listOf(
        TabItem("home_page"), TabItem("push_page"), TabItem("money_page"), TabItem("profile_page")
    ),
    @SerializedName("tab_show")
    val tabShow: String = "home_page",
    @SerializedName("title_color_selected")
    val titleColorSelected: String = "#E64949",
    @SerializedName("title_color_unselected")
    val titleColorUnselected: String = "#80EAEAEA",
)
