package com.bririrex.app.sdk.bz.phone;

/**
 * Follows one network connect task of NetworkMgr (to a camera's Wi-Fi or to the internet).
 * The task keeps its result code here (setUCode) before it reports.
 */
public abstract class NetworkConnectListener {

    private int uCode;

    public void setUCode(int uCode) {
        this.uCode = uCode;
    }

    public int getUCode() {
        return uCode;
    }

    /**
     * Called before connecting. Returning true ends the task here (nothing to do or handled by
     * the caller).
     */
    public abstract boolean onPreConn(boolean isConnected, boolean isLaunch);

    /**
     * Polled while the task runs. Returning true cancels it.
     */
    public boolean onConnecting() {
        return false;
    }

    public abstract void onException(int errCode);

    public abstract void onConnectResult(boolean success, boolean isLaunch);
}
