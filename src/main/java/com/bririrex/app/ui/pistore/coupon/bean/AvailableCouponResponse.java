/*
 * Holds a list of coupons in couponList, on top of what BaseListResponse supplies.
 */
package com.bririrex.app.ui.pistore.coupon.bean;

import com.bririrex.app.sdk.common.bean.BaseListResponse;

import java.util.List;

public class AvailableCouponResponse extends BaseListResponse {


    public List<CouponEntity> couponList;
}
