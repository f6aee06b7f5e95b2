package com.bririrex.app.sdk.bz.phone.bs;

/**
 * A part of PhoneMgr (network, status, storage...): created with it, started by its preInit and
 * stopped by its destroy.
 */
public abstract class AbsMgr {

    public abstract void init();

    public abstract void destroy();
}
