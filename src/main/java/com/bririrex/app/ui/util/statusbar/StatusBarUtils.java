/*
 * Forwards setStatusBarColor to StatusBarCompat under another class name.
 */
package com.bririrex.app.ui.util.statusbar;

import android.app.Activity;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }
}
