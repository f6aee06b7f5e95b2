package com.bririrex.app.ui.pistore.coupon.adapter;

/**
 * Abstract class in the coupon adapter package that declares no members.
 */
public abstract class CouponAdapterBase {

}
