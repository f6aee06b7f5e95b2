/*
 * Groups style codes and their display names in two nested classes, with keys that match across
 * them except NEW_YEAR, whose name constant is NEW_YEAR_2021.
 */
package com.bririrex.app.sdk.contast;

/**
 *
 * 常数定义
 */

public class SRConst {

    public static class Type {
        public static final int EMPTY           = -200;
        public static final int CLASSIC         = 0;
        public static final int NEW_YEAR        = 1;
        public static final int SPEED        = 2;
    }

    public static class Name {
        public static final String EMPTY        = "无";
        public static final String CLASSIC      = "经典风格";
        public static final String NEW_YEAR_2021      = "牛运亨通";
        public static final String SPEED      = "速度激情";

    }

}
