package com.alralin.nounsdk.proguard.util

import java.math.BigDecimal

/** Cash amounts are kept in fen (1/100 yuan); shown in yuan with at most two decimals: 1234 -> "12.34", 30 -> "0.3". */
object AmountFormatter {
    fun format(amount: Int): String = BigDecimal(amount).movePointLeft(2).stripTrailingZeros().toPlainString()
}
