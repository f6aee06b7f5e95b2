/*
 * Registers a broadcast receiver in a way that works across API levels, passing an export flag
 * only where the platform takes one.
 */
package com.bririrex.app.sdk.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

object AndroidCompatUtils {


    @JvmStatic
    @JvmOverloads
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int? = null) {
        // On TIRAMISU and above the flag overload is used, and a null flags argument falls back to
        // RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, flags ?: Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
