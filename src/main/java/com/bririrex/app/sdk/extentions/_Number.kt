/*
 * Converts dp or sp numbers to whole pixels using the system display metrics, and formats an Int
 * as hex.
 */
package com.bririrex.app.sdk.extentions

import android.content.res.Resources
import android.util.TypedValue

/**
 * Number类型相关拓展
 */
val Number.dp: Int get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()

val Number.sp: Int get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()

fun Int.toHexString(): String = Integer.toHexString(this)
