/*
 * Numeric ride-type codes: 1 for bicycle and 2 for motorcycle.
 */
package com.bririrex.app.sdk.bz.gpsmgr.constant;

/**
 * <pre>
 *     desc   : 骑行类型常量
 * </pre>
 */

public class TrackConstant {
    public static class PiRideType {
        public static int TYPE_BICYCLE = 1;
        public static int TYPE_MOTORCYCLE = 2;
    }
}
