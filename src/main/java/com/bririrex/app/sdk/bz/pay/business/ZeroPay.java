/*
 * Completes orders with nothing to pay: totalFee is fixed at 0 and no payment SDK is called. doPay
 * reports success only when the server's order detail says the order is already paid. If that
 * detail is missing or says unpaid, it reports CODE_PAY_PARAMS_ERROR.
 */
package com.bririrex.app.sdk.bz.pay.business;

import android.content.Context;

import com.bririrex.app.sdk.bz.pay.PayConstant;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 0元支付
 *
 */
public class ZeroPay extends AbsThirdPay {

    public ZeroPay(Context context, String orderId, String title, int points, long userAddressId) {
        super(context, orderId, title, 0, points, userAddressId);
        payType = PayConstant.TYPE_ZERO_PAY;
    }

    @Override
    void doPay() {
        if (payInfo == null ||
                payInfo.getOrderDetail() == null ||
                !payInfo.getOrderDetail().isPaid()) {
            VLog.e("ZeroPay", "pay error, reason: params is null");
            if (callback != null) {
                callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
            }
            return;
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
