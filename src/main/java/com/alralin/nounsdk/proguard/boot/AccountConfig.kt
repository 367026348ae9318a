/*
 * Holds account settings; supportMode defaults to a single-element list containing 0.
 */
package com.alralin.nounsdk.proguard.boot

data class AccountConfig(
    val supportMode: List<Int> = listOf<Int>(0),
)
