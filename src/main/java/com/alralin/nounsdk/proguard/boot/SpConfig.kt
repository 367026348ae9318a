package com.alralin.nounsdk.proguard.boot

import com.google.gson.annotations.SerializedName

/**
 * The sp_api block of the AB params, read with Gson; absent keys keep these defaults.
 * sortOrder 2 reverses the fixed drama-center tabs.
 */
data class SpConfig(
    @SerializedName("is_enabled")
    val isEnabled: Boolean = false,
    @SerializedName("sort_order")
    val sortOrder: Int = 1,
)
