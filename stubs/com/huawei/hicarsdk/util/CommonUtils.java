// Stand-in for the HiCar SDK's CommonUtils (not served).
package com.huawei.hicarsdk.util;

import android.content.Context;

public class CommonUtils {
    /** The car host's service can't be reached from here. */
    public static boolean checkRemoteServiceAlive(Context context) {
        return false;
    }
}
