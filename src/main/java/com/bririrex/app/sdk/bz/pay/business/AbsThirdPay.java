/*
 * Fetches the server-side payment parameters for an order and hands them to a subclass. startPay
 * posts the order fields, including the payType each subclass assigns in its constructor, to the
 * order pay-info endpoint. When the server code is 0 it stores the parsed PayRequestInfo in
 * payInfo and calls doPay, where the subclass acts on its own section of that data. Every failure
 * before doPay reports CODE_PAY_PARAMS_ERROR to the callback, if one is set.
 */
package com.bririrex.app.sdk.bz.pay.business;

import android.content.Context;

import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.pay.PayConstant;
import com.bririrex.app.sdk.bz.pay.listener.PayCallback;
import com.bririrex.app.sdk.bz.pay.model.PayRequestInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 第三方支付的抽象类
 * 微信、支付宝
 *
 */
public abstract class AbsThirdPay extends AbsPay {

    private static final String TAG = "AbsThirdPay";

    String orderId;
    String title;
    int totalFee;
    PayRequestInfo payInfo;
    int points;
    /**
     * Set by each subclass constructor and sent as the payType parameter, so it must be assigned
     * before startPay runs.
     */
    int payType;
    long userAddressId;

    /**
     * @param title 商品名
     * @param totalFee 总费用(分)
     */
    public AbsThirdPay(Context context, String orderId, String title, int totalFee, int points, long userAddressId) {
        super(context);
        this.orderId = orderId;
        this.title = title;
        this.totalFee = totalFee;
        this.points = points;
        this.userAddressId = userAddressId;
    }

    @Override
    void startPay() {
        PostRequestParams params = NetRequestUtils.getPostParams(true)
                .setParams("orderId", orderId)
                .setParams("payType", payType)
                .setParams("title", title)
                .setParams("totalFee", totalFee)
                .setParams("points", points)
                .setParams("userAddressId", userAddressId);
        HttpHelper.getInstance().post(TAG, ServerApiV1.MARKET_ORDER_GET_PAY_INFO, params, new RawStringCallback() {
            @Override
            public void onFailure(int responseCode, String reason) {
                VLog.e(TAG, "third pay params error, reason: code is "+responseCode+" and message is "+reason);
                if (callback != null) {
                    callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
                }
            }

            @Override
            public void onNetworkError(String failMsg) {
                VLog.e(TAG, "third pay params error, reason: network error");
                if (callback != null) {
                    callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
                }
            }

            @Override
            public void onSuccess(String response) {
                // The raw body is parsed as a PayRequestInfo. A result code of 0 counts as
                // success, and any other code is reported as a parameter error.
                ServerRst rst = ServerRst.makeObj(200, response, PayRequestInfo.class);
                if (rst.code == 0) {
                    // payInfo must be set before doPay, because every doPay implementation reads
                    // it.
                    payInfo = (PayRequestInfo) rst.result;
                    doPay();
                } else {
                    VLog.e(TAG, "third pay params error, reason: server code is "+rst.code);
                    if (callback != null) {
                        callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Runs after the pay info arrives; implementations report the outcome through callback.
     */
    abstract void doPay();
}
