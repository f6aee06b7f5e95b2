package com.bririrex.app.sdk.bz.phone;

/**
 * A NetworkConnectListener for callers that only want the result: it never stops the task before
 * or while it runs, and a failure code is left to onConnectResult(false, ...).
 */
public abstract class AbsNetworkConnectListener extends NetworkConnectListener {

    @Override
    public boolean onPreConn(boolean isConnected, boolean isLaunch) {
        return false;
    }

    @Override
    public void onException(int errCode) {
        setUCode(errCode);
    }
}
