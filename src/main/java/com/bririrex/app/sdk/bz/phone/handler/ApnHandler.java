package com.bririrex.app.sdk.bz.phone.handler;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The phone's mobile data access point side of NetworkMgr.
 */
public class ApnHandler {
    private final Context context;
    private final ConnectivityManager netConnMgr;

    public ApnHandler(Context context, ConnectivityManager netConnMgr) {
        this.context = context;
        this.netConnMgr = netConnMgr;
    }
}
