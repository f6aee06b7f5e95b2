// Stand-in for LibVLC's old Util (not served with this API): Android version checks and whether the device has an on-screen navigation bar.
package org.videolan.libvlc;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class Util {
    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJelly_Bean_Mr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** True when the device has no hardware back and home keys, so the system draws a navigation bar. */
    public static boolean hasNavBar() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }
}
