/*
 * Purchase and delivery states of a ware. Only the lock, recharge and invalid states, 1 to 3, are
 * listed in @IntDef, so only those pass lint where the annotation is applied. The delivery,
 * refund, return and exchange states, 10 to 15, are plain int constants with no lint check.
 */
package com.bririrex.app.sdk.bz.ware.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@IntDef({WareStatus.TYPE_HAS_LOCK, WareStatus.TYPE_HAS_RECHARGE, WareStatus.TYPE_HAS_INVALID})
public @interface WareStatus {
    /**
     * 锁定, 未购买
     * */
    int TYPE_HAS_LOCK = 1;
    /**
     * 可续费
     * */
    int TYPE_HAS_RECHARGE = 2;
    /**
     * 已过期
     * */
    int TYPE_HAS_INVALID = 3;
    /**
     * 已发货
     * */
    int TYPE_HAS_SHIP = 11;
    /**
     * 配送中
     * */
    int TYPE_HAS_DELIVERY = 12;
    /**
     * 待配送
     * */
    int TYPE_WAIT_DELIVERY = 10;

    /**
     * 已退款
     * */
    int TYPE_REFUND = 14;

    /**
     * 退货中
     * */
    int TYPE_RETURN_GOODS = 13;
    /**
     * 兑换中
     * */
    int TYPE_EXCHANGE_GOODS = 15;
}
