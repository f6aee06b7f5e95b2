/*
 * Holds the integer request-type codes for the on-road feed, plus an IntDef annotation that limits
 * annotated int values to these five codes.
 */
package com.bririrex.app.ui.onroad.constants;

import androidx.annotation.IntDef;

/**
 * 限时动态静态常量
 */
public class OnRoadRequest {

    public static final int TYPE_ATTENTION = 10000;
    public static final int TYPE_HOTTEST = 2;
    public static final int TYPE_NEWEST = 1;
    public static final int TYPE_RECOMMEND = 3;
    public static final int TYPE_TOPIC_LIST = 10001;

    /**
     * The codes are not contiguous, so callers should use the named constants rather than ranges.
     */
    @IntDef({TYPE_ATTENTION, TYPE_HOTTEST, TYPE_NEWEST, TYPE_RECOMMEND,TYPE_TOPIC_LIST})
    public @interface Type {

    }
}
