package com.bririrex.app.sdk.extentions

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/** Rounded half-up to scale decimals, trailing zeros dropped: 1.50 -> "1.5", 2.0 -> "2". */
fun Number.roundingZeros(scale: Int): String =
    BigDecimal(toDouble().toString()).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/** Rounded half-up to decimalScale decimals. */
fun Number.roundDecimal(decimalScale: Int): Double =
    BigDecimal(toDouble().toString()).setScale(decimalScale, RoundingMode.HALF_UP).toDouble()

/** One decimal, e.g. 12.34 -> "12.3". */
fun Number.toDecimalString(): String = String.format(Locale.US, "%.1f", toDouble())
