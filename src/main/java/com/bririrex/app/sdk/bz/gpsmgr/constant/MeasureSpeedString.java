/*
 * Text labels for two speed ranges and two distance ranges used by speed tests.
 */
package com.bririrex.app.sdk.bz.gpsmgr.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MeasureSpeedString {
    String SPEED_0_60 = "0-60km/h";
    String SPEED_0_100 = "0-100km/h";
    String DISTANCE_0_100 = "0-100m";
    String DISTANCE_0_200 = "0-200m";
}
