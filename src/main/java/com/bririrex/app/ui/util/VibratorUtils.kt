/*
 * Vibrates the device once for a given number of milliseconds at default amplitude, using the
 * application context from AppLib.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.utils.VLog

object VibratorUtils {

    /**
     * 发起设备震动
     *
     * @param duration 震动时长
     */
    fun vibrate(duration: Long = 300) {
        val context = AppLib.getInstance().appContext
        // Android 12 and later use VibratorManager's default vibrator, Android 8 to 11 use
        // VIBRATOR_SERVICE, and older versions only log a message.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val vibrator = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                        val manager =
                            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                        manager.defaultVibrator
                    }
                    else -> {
                        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    }
                }
                // A one-shot effect at the platform default amplitude; a caller who gives no value
                // gets 300 ms.
                val vibrationEffect =
                    VibrationEffect.createOneShot(
                        duration,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                vibrator.vibrate(vibrationEffect)
            }
            else -> {
                VLog.d("", "Android 版本过低，不支持震动")
            }
        }
    }
}
