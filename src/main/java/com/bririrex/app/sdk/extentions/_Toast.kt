/*
 * Shows toasts through the Toaster library, from either a string resource or a plain string, at
 * once or after a delay. Every function first sets Toaster's gravity, so a setting from an earlier
 * call never carries over. Bottom toasts are lifted by TOAST_Y_OFFSET, and any other gravity gets
 * no offset.
 */
package com.bririrex.app.sdk.extentions

import android.view.Gravity
import androidx.annotation.StringRes
import com.hjq.toast.Toaster

/**
 * Vertical offset used only when gravity is Gravity.BOTTOM.
 */
private val TOAST_Y_OFFSET = 64.dp

@JvmOverloads
fun showToast(@StringRes resId: Int, gravity: Int = Gravity.BOTTOM) {
    if (gravity == Gravity.BOTTOM) {
        Toaster.setGravity(gravity, 0, TOAST_Y_OFFSET)
    } else {
        Toaster.setGravity(gravity, 0, 0)
    }
    Toaster.show(resId)
}

/** The string resource as a toast: R.string.x.showToast(). */
@JvmOverloads
@JvmName("showToastOf")
fun @receiver:StringRes Int.showToast(gravity: Int = Gravity.BOTTOM) = showToast(this, gravity)

/**
 * The gravity is set at call time, before the delay starts, and delay goes straight to
 * Toaster.delayedShow.
 */
@JvmOverloads
fun showToastDelay(@StringRes resId: Int, delay: Long, gravity: Int = Gravity.BOTTOM) {
    if (gravity == Gravity.BOTTOM) {
        Toaster.setGravity(gravity, 0, TOAST_Y_OFFSET)
    } else {
        Toaster.setGravity(gravity, 0, 0)
    }
    Toaster.delayedShow(resId, delay)
}

@JvmOverloads
fun showToast(message: String, gravity: Int = Gravity.BOTTOM) {
    if (gravity == Gravity.BOTTOM) {
        Toaster.setGravity(gravity, 0, TOAST_Y_OFFSET)
    } else {
        Toaster.setGravity(gravity, 0, 0)
    }
    Toaster.show(message)
}

@JvmOverloads
fun showToastDelay(message: String, delay: Long, gravity: Int = Gravity.BOTTOM) {
    if (gravity == Gravity.BOTTOM) {
        Toaster.setGravity(gravity, 0, TOAST_Y_OFFSET)
    } else {
        Toaster.setGravity(gravity, 0, 0)
    }
    Toaster.delayedShow(message, delay)
}
