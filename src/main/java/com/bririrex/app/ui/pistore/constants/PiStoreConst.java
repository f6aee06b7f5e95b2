/*
 * Shared constants for the store: a service version string, an active type marker and request
 * codes for starting other screens and handling their results.
 */
package com.bririrex.app.ui.pistore.constants;

public class PiStoreConst {
    public static final String SERVICE_PI_STORE_VERSION = "v0.0.0.2";
    public static final int TYPE_ACTIVE = -1;
    public static final int REQUEST_CODE_ADD_DEVICE = 201;
    public static final int REQUEST_CODE_CITY_IMPROVE_TRAFFIC_AUTH = 202;
    public static final int REQUEST_CODE_BUY_WARRANTY = 301;
}
