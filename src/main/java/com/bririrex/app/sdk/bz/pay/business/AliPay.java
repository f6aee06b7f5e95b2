/*
 * Pays through the Alipay SDK. After AbsThirdPay loads the server's pay info, doPay takes the
 * order string from its ali section and runs PayTask.payV2 in a VTask's doBackground. doPost then
 * maps the returned resultStatus to the callback. A missing or empty order string ends with
 * CODE_PAY_PARAMS_ERROR before any SDK call.
 */
package com.bririrex.app.sdk.bz.pay.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bririrex.app.sdk.bz.pay.PayConstant;
import com.bririrex.app.sdk.bz.pay.model.AliPayResult;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;

/**
 * 阿里支付
 *
 */
public class AliPay extends AbsThirdPay {

    /**
     * Short form for orders with no points and no user address; both are sent as 0.
     */
    public AliPay(Context context, String orderId, String title, int totalFee) {
        super(context, orderId, title, totalFee, 0, 0);
        payType = PayConstant.TYPE_ALI;
    }
    public AliPay(Context context, String orderId, String title, int totalFee, int points, long userAddressId) {
        super(context, orderId, title, totalFee, points, userAddressId);
        payType = PayConstant.TYPE_ALI;
    }

    @Override
    void doPay() {
        // An empty order string is treated like a missing one, so payV2 is never called without an
        // order.
        if (payInfo == null ||
                payInfo.getAli() == null ||
                TextUtils.isEmpty(payInfo.getAli().getOrder())) {
            VLog.e("AliPay", "pay error, reason: params is null");
            if (callback != null) {
                callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
            }
            return;
        }
        String orderInfo = payInfo.getAli().getOrder();
        new VTask<String, AliPayResult>(orderInfo) {

            // The context is cast to Activity, so this class must be built with an Activity
            // context or the cast throws.
            @Override
            protected AliPayResult doBackground(String s) {
                // 构造PayTask 对象
                PayTask payTask = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                return new AliPayResult(payTask.payV2(s, false));
            }

            @Override
            protected void doPost(AliPayResult rst) {
                // AliPayResult has already reduced the SDK's result map to a few fields, and only
                // this status string decides the outcome.
                String resultStatus = rst.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                switch (resultStatus) {
                    case "9000":
                        //支付成功
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        break;
                    case "8000":
                        //支付结果未知，可能正在处理中
                    case "6004":
                        // 8000 and 6004 share this branch and are reported as
                        // CODE_PAY_STATUS_UNKNOWN rather than as a failure.
                        if (callback != null) {
                            callback.onError(PayConstant.CODE_PAY_STATUS_UNKNOWN);
                        }
                        break;
                    case "6001":
                        //用户中途取消支付操作
                        if (callback != null) {
                            callback.onCancel();
                        }
                        break;
                    // The listed codes and any unrecognised status all fall through to
                    // CODE_PAY_FAIL.
                    case "4000":
                        //支付失败
                    case "5000":
                        //重复请求
                    case "6002":
                        //网络连接出错
                    default:
                        if (callback != null) {
                            callback.onError(PayConstant.CODE_PAY_FAIL);
                        }
                        break;
                }
            }
        };
    }
}
