/*
 * Paged list response for store wares, carrying the ware list alongside a coupon, a minimum expiry
 * time, a summed amount and a version string, the same extras as the detail response.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.ware.bean.WareWrapperBean;
import com.bririrex.app.sdk.common.bean.BaseListResponse;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;

import java.util.List;

/**
 * 描述：派币店列表请求返回
 */
public class WareListResponse extends BaseListResponse {

    public CouponEntity coupon;

    public long minExpireTime;

    public double sumAmount;

    public String version;

    public List<WareWrapperBean> data;

}
