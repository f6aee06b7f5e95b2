/*
 * Colours the status bar, switches its text between dark and light, and pads views that sit under
 * it. The four-argument setStatusBarColor picks a colour that keeps white text readable on
 * releases without dark status bar text, then sets the colour and text mode. statusPadding keeps
 * each view's first top padding in a view tag, so the padding is added only once.
 */
package com.bririrex.app.ui.util.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bririrex.app.ui.util.StatusBarUtils;
import com.bririrex.vcameraclient.R;

/**
 * 状态栏颜色、文字颜色与留白
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Window.setStatusBarColor only takes effect with the translucent flag cleared and system
        // bar backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * @param darkText 浅色状态栏上用深色文字
     * @param alpha    系统不支持深色文字时(API 23 以下), 用此比例把颜色压暗, 以便白色文字可读
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkText, float alpha) {
        if (activity == null) {
            return;
        }
        if (darkText && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Example: white with alpha 0.2 gives keep 0.8, so each channel becomes 255 * 0.8 =
            // 204 (0xFFCCCCCC). Alpha is clamped to [0, 1], and the colour's own alpha channel is
            // kept.
            float keep = 1f - Math.max(0f, Math.min(1f, alpha));
            color = Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                    (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
        }
        setStatusBarColor(activity, color);
        setStatusTextColor(activity, darkText);
    }

    /**
     * @param darkText true 深色文字, false 浅色文字
     */
    public static void setStatusTextColor(Activity activity, boolean darkText) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes; other system UI flags already set stay as they
        // are.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 给延伸到状态栏下的 view 加上状态栏高度的顶部留白; 横屏时(状态栏隐藏)去掉留白
     */
    public static void statusPadding(View view, boolean isLand) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(R.id.status_padding_base);
        // Example: a base of 10 px and a 72 px status bar give 82 px; calling again still gives
        // 82, not 154, because the base comes from the tag.
        int basePadding = tag instanceof Integer ? (Integer) tag : view.getPaddingTop();
        view.setTag(R.id.status_padding_base, basePadding);
        int top = isLand ? basePadding : basePadding + getStatusBarHeight(view.getResources());
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Zero when the platform has no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setExtraStatusBar(Window window) {
        // The explicit import makes StatusBarUtils here the class in the parent ui.util package,
        // not the one of the same name in this package.
        StatusBarUtils.setExtraStatusBar(window);
    }

    public static void switchStatusBarTextColorCompat(Window window, boolean isDark) {
        StatusBarUtils.switchStatusBarTextColorCompat(window, isDark);
    }
}
