/*
 * Base for one payment attempt: PayService.pay sets the callback and then calls startPay, which
 * each subclass implements. isSupported reports true unless a subclass overrides it.
 */
package com.bririrex.app.sdk.bz.pay.business;

import android.content.Context;

import com.bririrex.app.sdk.bz.pay.listener.PayCallback;

/**
 * 支付的抽象类
 *
 */
public abstract class AbsPay {

    Context context;
    PayCallback callback;

    public AbsPay(Context context) {
        this.context = context;
    }

    void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    abstract void startPay();

    /**
     * 支付是否支持
     */
    public boolean isSupported() {
        return true;
    }
}
