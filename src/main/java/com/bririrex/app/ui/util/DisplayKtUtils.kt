/*
 * Helpers for screen size and system-bar heights. getScreenSize reads the window bounds on API 30
 * and later, and the default display metrics on earlier versions. The width, height and 16:9
 * helpers are built on it. The bar heights come from the decor view's root insets, with 0 as the
 * fallback.
 */
package com.bririrex.app.ui.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object DisplayKtUtils {

    /**
     * 获取屏幕宽高
     * @param context Context
     * @return Pair<Int, Int>
     * first 宽
     * second 高
     */
    @JvmStatic
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = wm.currentWindowMetrics
            val bounds = metrics.bounds
            Pair(bounds.width(), bounds.height())
        } else {
            DisplayMetrics().run {
                wm.defaultDisplay.getMetrics(this)
                Pair(widthPixels, heightPixels)
            }
        }
    }

    /**
     * 获取屏幕宽
     * @param context Context
     * @return Int
     */
    @JvmStatic
    fun getScreenWidth(context: Context) = getScreenSize(context).first

    /**
     * 获取屏幕高
     * @param context Context
     * @return Int
     */
    @JvmStatic
    fun getScreenHeight(context: Context) = getScreenSize(context).second

    /**
     * 宽高比适合16：9
     * @param context Context
     * @return Boolean
     */
    @JvmStatic
    fun isLandSuitableFor16to9(context: Context): Boolean {
        // Each getter calls getScreenSize again, so this method queries the window twice.
        val width = getScreenWidth(context)
        val height = getScreenHeight(context)
        //宽高比
        val ratio = max(width, height).toFloat() / min(width, height).toFloat()
        return ratio > 16f / 9f // 1.7777778
    }

    /**
     * @description 获取虚拟导航栏高度
     */
    fun getNavigationBarHeight(activity: Activity) =
        runCatching {
            // The root insets are null before the decor view is attached, which yields 0;
            // runCatching also turns any exception into 0.
            ViewCompat.getRootWindowInsets(activity.window.decorView)
                ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        }.getOrDefault(0)

    /**
     * @description 获取虚拟状态栏高度
     */
    fun getStatusBarHeight(activity: Activity)=
        runCatching {
            // Returns the top inset of the status bars, with the same 0 fallbacks for missing
            // insets or exceptions.
            ViewCompat.getRootWindowInsets(activity.window.decorView)
                ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        }.getOrDefault(0)
}
