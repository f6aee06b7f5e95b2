// Stand-in for XPopup (not served): screen measures used to size popups.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    /** Height of the app's window area in pixels. */
    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
