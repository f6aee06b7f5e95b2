/*
 * Records that an activity prompt of one show type (dialog, slogan or red point) was seen for a
 * device and activity, with a set of order ids attached. Equality and hashing use device uuid,
 * show type and activity id only, so collections treat records that differ only in orderIdList as
 * duplicates.
 */
package com.bririrex.app.sdk.bz.shopping.model;

import java.util.Objects;
import java.util.Set;

/**
 * 商城活动是否已阅读实体类
 */
public class WareActivityHaveReadBean {

    public static final int SHOW_TYPE_DIALOG = 1; // 弹窗
    public static final int SHOW_TYPE_SLOGAN = 2; // 宣语
    public static final int SHOW_TYPE_RED_POINT = 3; // 红点

    public static final int DEFAULT_ACTIVITY_ID = -1; // 默认记录的活动id

    // 设备Id
    public String devUUid;
    // 类型 SHOW_TYPE_DIALOG=1；SHOW_TYPE_SLOGAN=2；SHOW_TYPE_RED_POINT=3
    public int showType;
    // 活动Id
    public int activityId;
    // 订单号集合
    public Set<String> orderIdList;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final WareActivityHaveReadBean bean1 = (WareActivityHaveReadBean) o;

        return showType == bean1.showType && activityId == bean1.activityId && Objects.equals(
                devUUid, bean1.devUUid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(devUUid, showType, activityId);
    }

    /**
     * Same three-field match as equals, done from loose values without building a bean; a null
     * devUUid matches only null.
     */
    public boolean isEquals(String devUUid, int showType, int activityId) {
        return Objects.equals(devUUid, this.devUUid) && showType == this.showType
                && activityId == this.activityId;
    }

    public boolean isEqualsOrderId(String orderId) {
        // A null set means no order ids are recorded, so the answer is false.
        if (orderIdList == null) return false;

        return orderIdList.contains(orderId);
    }

}
