/*
 * Detail response that bundles the ware data with a coupon, a minimum expiry time, a summed amount
 * and a version.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.ware.bean.WareWrapperBean;
import com.bririrex.app.ui.pistore.coupon.bean.CouponEntity;

public class WareDetailResponse {
    public CouponEntity coupon;
    public long minExpireTime;
    public double sumAmount;
    public WareWrapperBean data;
    public String version;

}
