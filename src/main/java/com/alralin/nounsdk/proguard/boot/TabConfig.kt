package com.alralin.nounsdk.proguard.boot

/** The bottom tabs; the defaults are what parseSettings falls back to. */
data class TabConfig(
    val tabDetailList: List<TabItem> = listOf(
        TabItem("home_page"), TabItem("push_page"), TabItem("money_page"), TabItem("profile_page")
    ),
    val tabShow: String = "home_page",
    val titleColorSelected: String = "#E64949",
    val titleColorUnselected: String = "#80EAEAEA",
)
