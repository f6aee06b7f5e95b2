/*
 * Integer codes for speed-test types, where -1 selects all types; the values skip label order, as
 * 0-100km/h is 3.
 */
package com.bririrex.app.sdk.bz.gpsmgr.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MeasureSpeedType {
    int TYPE_ALL = -1;
    int TYPE_SPEED_0_60 = 0;
    int TYPE_SPEED_0_100 = 3;
    int TYPE_DISTANCE_0_100 = 1;
    int TYPE_DISTANCE_0_200 = 2;
}
