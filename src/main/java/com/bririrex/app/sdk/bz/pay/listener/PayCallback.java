package com.bririrex.app.sdk.bz.pay.listener;

/**
 * 支付的回调
 *
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     *
     * @param code 错误码
     */
    void onError(int code);

    /**
     * 支付取消
     */
    void onCancel();
}
