/*
 * Serializable settings object holding one flag, isAutoConnect, which defaults to true, plus the
 * constant string CACHE_CONFIG.
 */
package com.bririrex.app.sdk.bz.hicar.model;

import java.io.Serializable;

public class HicarConfig implements Serializable{
    private static final long serialVersionUID = -6138854131848533746L;
    public final static transient String CACHE_CONFIG = "cache_obj_hicarconfig";
    public boolean isAutoConnect = true;
}
