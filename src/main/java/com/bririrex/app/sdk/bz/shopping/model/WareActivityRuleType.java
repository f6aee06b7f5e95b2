/*
 * Lists the rule-type codes that WareActivityRule returns; they differ from WareActivityInfo's
 * activity types, where 1 is discount and 2 is big promotion.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IntDef lets lint flag ints outside this set where the annotation is applied, and runtime
 * retention keeps the annotation visible to reflection.
 */
@IntDef(
        value = {WareActivityRuleType.TYPE_DISCOUNT, WareActivityRuleType.TYPE_BIG_PROMOTION
        ,WareActivityRuleType.TYPE_NOT_ACTIVITY,WareActivityRuleType.TYPE_NORMAL
        ,WareActivityRuleType.TYPE_ORDER_PAYMENT,WareActivityRuleType.TYPE_REPAIR_COUNT_DOW
        }
)
@Retention(RetentionPolicy.RUNTIME)
public @interface WareActivityRuleType {
    // 折扣活动
    int TYPE_DISCOUNT = 2;
    // 大促销活动
    int TYPE_BIG_PROMOTION = 3;

    // 无活动
    int TYPE_NOT_ACTIVITY = 0;

    // 非活动，正常销售
    int TYPE_NORMAL = 1;

    // 订单未完成，对话框继续购买
    int TYPE_ORDER_PAYMENT = -1;

    // 维修列表展示剩余时间
    int TYPE_REPAIR_COUNT_DOW = -2;
}
