package com.alralin.nounsdk.proguard.format

/** The one money formatter, under the name the red-packet dialog uses. */
typealias MoneyFormatter = com.alralin.nounsdk.proguard.util.AmountFormatter
