package com.bririrex.app.sdk.bz.hicar;

import com.bririrex.app.sdk.bz.hicar.model.HicarWifiInfo;

/**
 * Receives connect and disconnect notifications from HicarWifiMgr, each with the affected
 * HicarWifiInfo.
 */
public interface IHicarStateListener {
    public abstract void connected(HicarWifiInfo info);


    public abstract void disconnected(HicarWifiInfo info);

}
