/*
 * Holds the server's pay-info response. Each payment type reads its own part: AliPay the ali
 * section, WechatPay the wechat section and ZeroPay the order detail.
 */
package com.bririrex.app.sdk.bz.pay.model;

import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;

/**
 * 支付请求后返回的数据
 *
 */
public class PayRequestInfo {

    private AliPayParam ali;
    private WechatPayParam wechat;
    /**
     * ZeroPay reads the paid flag from here.
     */
    private WareOrderDetailBean orderDetail;

    public AliPayParam getAli() {
        return ali;
    }

    public WareOrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public WechatPayParam getWechat() {
        return wechat;
    }

    public void setAli(AliPayParam ali) {
        this.ali = ali;
    }

    public void setOrderDetail(WareOrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setWechat(WechatPayParam wechat) {
        this.wechat = wechat;
    }
}
