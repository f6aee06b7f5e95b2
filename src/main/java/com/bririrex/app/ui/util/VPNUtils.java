/*
 * Reports whether any network known to ConnectivityManager is of VPN type.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.bririrex.app.sdk.utils.VLog;

/************************************
 * VPN连接工具类
 *************************************/
public class VPNUtils {

    public static final String TAG = "VPNUtils";

    /**
     * VPN 是否已经连接
     * @param context
     * @return
     */
    public static boolean isVpnConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading networks needs the ACCESS_NETWORK_STATE permission, and context must be
        // non-null.
        Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            // getNetworkInfo can return null for a network that is no longer valid, hence the null
            // check.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            // Returns on the first VPN found; an empty network list, or one with no VPN, gives
            // false.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                VLog.e(TAG,"VPNUtils.isVpnConnected");
                return true;
            }
        }
        return false;
    }
}
