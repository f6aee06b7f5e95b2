/*
 * Holds string keys, in the nested OnRoad class, for values passed between components; each key
 * string is its constant name in lowercase.
 */
package com.bririrex.app.sdk.contast;

/**
 * 组件间路由的Const
 */
public class RouteConst {
    public static class OnRoad {
        public final static String MEASURE_SPEED_ID = "measure_speed_id";
        public final static String MEASURE_SPEED_OFFSET = "measure_speed_offset";

        public final static String IS_STABILIZATION = "is_stabilization";
        public final static String IS_KEEP_QUALITY = "is_keep_quality";
    }
}
