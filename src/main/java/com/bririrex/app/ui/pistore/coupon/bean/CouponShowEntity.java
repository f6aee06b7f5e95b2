/*
 * A plain holder for two summary values shown together: a summed coupon amount as a double and the
 * nearest expiry time as a long. MineCouponViewModel.queryNum posts the instance parsed from the
 * server to couponShowLiveData.
 */
package com.bririrex.app.ui.pistore.coupon.bean;

/**
 * description：优惠券展示数据实体
 */
public class CouponShowEntity {

    /**
     * 总优惠金额
     */
    private double sumAmount;
    /**
     * 最近过期时间
     */
    private long minExpireTime;

    public long getMinExpireTime() {
        return minExpireTime;
    }

    public double getSumAmount() {
        return sumAmount;
    }


    public void setMinExpireTime(long minExpireTime) {
        this.minExpireTime = minExpireTime;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }
    /**
     * Sets both values at once, for when the sum and expiry are already known.
     */
    public CouponShowEntity(double sumAmount, long minExpireTime) {
        this.sumAmount = sumAmount;
        this.minExpireTime = minExpireTime;
    }
    /**
     * Leaves both values at zero until the setters assign them.
     */
    public CouponShowEntity() {
    }

}
