package com.bririrex.app.sdk.bz.sharemgr;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

/**
 * Progress of ShareOnceMgr.doTrans, turning the shared files' positions into addresses: the phone's
 * own place first, then each file's, then the end. A listener overrides the steps it shows.
 */
public abstract class AbsLocationTransListener {

    /** The phone's own location, once, before the files. */
    public void onTransPhone(VLocationInfo phoneLocation) {
    }

    /** One file's position and its address (null when the lookup failed). */
    public void onTrans(VLatLng latLng, VLocationInfo info, ResObj resObj) {
    }

    /** All files are done or the manager was closed. */
    public abstract void onFinish();
}
