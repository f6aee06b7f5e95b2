/*
 * Checks and requests the permission to draw over other apps. canDrawOverlays reports the current
 * grant. showPermissionGuideDialog asks the user and hands the choice back through the caller's
 * callbacks. openPermissionSettings opens the system screen using the intent built by
 * getOverlayPermissionIntent, and falls back twice if that fails. A "don't ask again" flag lives
 * in its own SharedPreferences file so callers can skip the dialog. Nothing in this object ever
 * resets that flag to false.
 */
package com.bririrex.app.sdk.bz.floatingball.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import com.bririrex.beltetix.app.sdk.R

/**
 * 悬浮球权限处理工具。
 * 业务接入层可直接复用，无需重写权限逻辑。
 */
object FloatBallPermissionHelper {

    /**
     * This file name is shared by isDontAskAgain and setDontAskAgain, so renaming it loses the
     * stored flag.
     */
    private const val PREFS_NAME = "float_ball_permission"
    private const val KEY_DONT_ASK = "dont_ask_overlay_again"

    /**
     * 检查当前应用是否已获得悬浮窗权限。
     */
    fun canDrawOverlays(context: Context): Boolean {
        // The result is read fresh on each call and never cached, so checking again after the user
        // returns from settings sees the new grant.
        return Settings.canDrawOverlays(context)
    }

    /**
     * 跳转系统悬浮窗权限设置页。
     * 优先尝试 ACTION_MANAGE_OVERLAY_PERMISSION，若失败降级到应用详情页。
     */
    fun openPermissionSettings(activity: Activity) {
        // The first attempt opens the overlay permission screen for this package, and
        // startActivity throws if no activity can handle the intent.
        try {
            val intent = getOverlayPermissionIntent(activity)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // The fallback opens this app's details page, where the user can still reach the app's
            // permissions.
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:${activity.packageName}")
                }
                activity.startActivity(intent)
            } catch (e2: Exception) {
                // If both screens fail to open, the user sees only this toast, and nothing is
                // reported back to the caller.
                Toast.makeText(
                    activity,
                    activity.getString(R.string.agent_overlay_permission_toast),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * 获取悬浮窗权限授权 Intent。
     */
    fun getOverlayPermissionIntent(context: Context): Intent {
        return Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )
    }

    /**
     * 显示权限引导弹窗。
     * 包含【去设置】和【稍后再说】两个选项。
     */
    fun showPermissionGuideDialog(
        activity: Activity,
        onGoSettings: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // Cancelling with back or an outside tap also calls onDismiss, so each dialog shown ends
        // in one of the two callbacks. The dialog does not set the "don't ask again" flag itself.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.agent_overlay_permission_title))
            .setMessage(activity.getString(R.string.agent_overlay_permission_msg))
            .setPositiveButton(activity.getString(R.string.agent_overlay_permission_go)) { _, _ ->
                onGoSettings()
            }
            .setNegativeButton(activity.getString(R.string.agent_overlay_permission_later)) { _, _ ->
                onDismiss()
            }
            .setOnCancelListener { onDismiss() }
            .show()
    }

    /**
     * 检查是否“不再提示”。
     */
    fun isDontAskAgain(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key reads as false, so the guide is allowed until setDontAskAgain has been
        // called.
        return prefs.getBoolean(KEY_DONT_ASK, false)
    }

    /**
     * 设置“不再提示”。
     */
    fun setDontAskAgain(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply writes in the background, but the new value is visible at once to later reads in
        // the same process.
        prefs.edit()
            .putBoolean(KEY_DONT_ASK, true)
            .apply()
    }
}
