/*
 * String codes that identify store reward tasks; several match the request codes in PiStoreConst,
 * such as "201" and 201 for adding a device.
 */
package com.bririrex.app.ui.pistore.constants;

public @interface TaskCode {
    String SIGN_IN = "1";
    String REGISTER = "2";
    String BROWSE_AD_VIDEO = "101";
    String ADD_DEVICE = "201";
    String CITY_IMPROVE_TRAFFIC_AUTH = "202";
    String BUY_PI_STORE_WARE = "302";
    String BUY_WARRANTY = "301";

    String ADD_DEVICE_DURATION = "251";
    String CITY_IMPROVE_TRAFFIC_AUTH_DURATION = "252";
}
