/*
 * Runnable that asks userMgr to check and cache the subscription capability named by capName;
 * capName starts null and must be set before it runs.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VRunnable;

class DeviceMsgHandlerHelper$1 extends VRunnable {
    String capName;

    protected DeviceMsgHandlerHelper$1() {
        super(null);
    }

    @Override
    public void vrun() {
        AppLib.getInstance().userMgr.checkAndCacheSubscribeCap(this.capName);
    }
}
