/*
 * Context helpers that read an array resource into resource ids, check for landscape orientation,
 * and start activities while logging failures instead of throwing them.
 */
package com.bririrex.app.sdk.extentions

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.annotation.ArrayRes
import com.bririrex.app.sdk.utils.VLog

fun Context.getSrcIdsByArray(@ArrayRes arraySrcId: Int): List<Int> {
    return resources.obtainTypedArray(arraySrcId).run {
        mutableListOf<Int>().apply {
            for (i in 0 until length()) {
                // An entry that is not a resource reference yields 0, so the list keeps the same
                // indexes as the array.
                val resId = getResourceId(i, 0)
                add(resId)
            }
            recycle()
        }
    }
}

fun Context.isLandscape(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.routeTo(action: String) = routeTo(Intent(action))

/**
 * Start failures are logged and returned as a failed Result rather than thrown.
 */
fun Context.routeTo(intent: Intent) = runCatching { startActivity(intent) }.onFailure {
    VLog.e("routeTo", it)
}
