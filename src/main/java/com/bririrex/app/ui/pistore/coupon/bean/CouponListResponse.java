/*
 * Holds a page of coupons in data, along with the BaseListResponse fields.
 */
package com.bririrex.app.ui.pistore.coupon.bean;

import com.bririrex.app.sdk.common.bean.BaseListResponse;

import java.util.List;

public class CouponListResponse extends BaseListResponse {


    public List<CouponEntity> data;
}
