/*
 * Entry point for starting any payment. pay sets the callback on the AbsPay before startPay, so
 * every outcome can reach it.
 */
package com.bririrex.app.sdk.bz.pay.business;

import com.bririrex.app.sdk.bz.pay.listener.PayCallback;

/**
 * 支付的服务
 *
 */
public class PayService {

    public static WechatPay wechatPay;

    /**
     * 支付
     */
    public static void pay(AbsPay pay, PayCallback callback) {
        pay.setCallback(callback);
        pay.startPay();
    }
}
