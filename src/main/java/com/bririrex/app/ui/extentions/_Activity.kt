/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the activity's window; the screen stays on only while the
 * flag is set.
 */
package com.bririrex.app.ui.extentions

import android.app.Activity
import android.view.WindowManager

/**
 * 保持屏幕常亮(播放时)
 */
@JvmOverloads
fun Activity.keepScreen(keep: Boolean = true) {
    if (keep) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
