/*
 * Kotlin shortcuts for bar styling: the first two forward to StatusBarCompat, while
 * setNavigationBar edits the decor view's system UI flags itself.
 */
package com.bririrex.app.ui.extentions

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import com.bririrex.app.ui.util.statusbar.StatusBarCompat

/**
 * 顶部留出状态栏高度; 横屏时去掉
 */
@JvmOverloads
fun View.statusPadding(isLand: Boolean = false) {
    StatusBarCompat.statusPadding(this, isLand)
}

/**
 * 状态栏文字颜色: true 深色, false 浅色
 */
fun Activity.statusTextMode(darkText: Boolean) {
    StatusBarCompat.setStatusTextColor(this, darkText)
}

/**
 * show 为 true 时显示导航栏并设置颜色, 否则隐藏导航栏(沉浸, 滑动边缘临时显示)
 */
fun Activity.setNavigationBar(show: Boolean, @ColorInt color: Int) {
    val decor = window.decorView
    var flags = decor.systemUiVisibility
    if (show) {
        // Clears only the two hide flags and keeps every other flag already set.
        flags = flags and (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
        window.navigationBarColor = color
    } else {
        flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
    decor.systemUiVisibility = flags
}
