/*
 * Changes how the status bar looks. On API 23 and above it picks the icon style. On API 19 and
 * above it ORs extra bits into the window's layout flags, and from API 21 it also makes the bar
 * transparent.
 */
package com.bririrex.app.ui.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 适配改变状态颜色
     */
    public static void switchStatusBarTextColorCompat(Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT >= 23) {
            window.clearFlags(0);
            // setSystemUiVisibility replaces the whole flag set. isDark true clears every system
            // UI flag, and false sets only the light-status-bar flag, which draws dark icons.
            window.getDecorView().setSystemUiVisibility(isDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    public static void setExtraStatusBar(Window window){
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams ps=window.getAttributes();
            int bits=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & 0x4000000;
            ps.flags|=bits;
            window.setAttributes(ps);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
