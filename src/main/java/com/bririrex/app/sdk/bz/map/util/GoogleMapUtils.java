/*
 * Tells whether Google Play services report SUCCESS on this device. A null context, or any
 * exception from the check, counts as unavailable.
 */
package com.bririrex.app.sdk.bz.map.util;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google maps can be shown: Google Play services must be installed and usable.
 */
public class GoogleMapUtils {

    public static boolean isPlayServiceOk(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Any status other than SUCCESS counts as not OK, including one the user could
            // resolve, such as a required update.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the app-wide context held by AppLib.
     */
    public static boolean isPlayServiceOk() {
        return isPlayServiceOk(AppLib.getInstance().appContext);
    }
}
