/*
 * Pay modes for a ware, checked by lint through @IntDef and kept at run time by RUNTIME retention.
 * TYPE_LOW_VERSION is -200, well apart from the 0 to 2 range of the other pay codes, and stands
 * for low versions paying by points.
 */
package com.bririrex.app.sdk.bz.ware.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@IntDef({WarePayType.TYPE_POINTS, WarePayType.TYPE_LOW_VERSION, WarePayType.TYPE_CASH, WarePayType.TYPE_CASH_POINTS})
public @interface WarePayType {

    /**
     * 低版本都走积分方式
     * */
    int TYPE_LOW_VERSION = -200;
    /**
     * 人民币方式
     * */
    int TYPE_CASH = 0;
    /**
     * 积分方式
     * */
    int TYPE_POINTS = 1;

    /**
     * 即付积分也付人民币
     * */
    int TYPE_CASH_POINTS = 2;

}
