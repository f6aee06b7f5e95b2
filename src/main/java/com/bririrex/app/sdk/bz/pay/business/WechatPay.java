/*
 * Pays through the WeChat open SDK. After AbsThirdPay loads the server's pay info, doPay checks
 * the API, the installed app's support level and the wechat section. It then builds a PayReq,
 * registers the appId supplied by the server and sends the request. The payment result does not
 * come back from sendReq; it arrives later through onResponse, which maps errCode to the callback.
 * doPay stores this instance in PayService.wechatPay beforehand so that the response can be routed
 * to it.
 */
package com.bririrex.app.sdk.bz.pay.business;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bririrex.app.sdk.bz.pay.PayConstant;
import com.bririrex.app.sdk.bz.pay.model.WechatPayParam;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 微信支付
 *
 */
public class WechatPay extends AbsThirdPay {

    private static final String TAG = "WechatPay";
    private final IWXAPI wxApi;

    public WechatPay(Context context, String orderId, String title, int totalFee) {
        super(context, orderId, title, totalFee, 0, 0);
        payType = PayConstant.TYPE_WECHAT;
        // Created without an appId; the appId from the server response is registered in doPay just
        // before sending.
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    public WechatPay(Context context, String orderId, String title, int totalFee, int points, long userAddressId) {
        super(context, orderId, title, totalFee, points, userAddressId);
        payType = PayConstant.TYPE_WECHAT;
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * checkArgs is the SDK's own validation of the filled request fields.
     */
    private boolean checkParams(PayReq params) {
        return params != null && params.checkArgs();
    }

    private PayReq generateParams(WechatPayParam wechat) {
        PayReq req = new PayReq();
        req.appId = wechat.getAppid();
        req.partnerId = wechat.getPartnerid();
        req.prepayId = wechat.getPrepayid();
        req.packageValue = wechat.getPackages();
        req.nonceStr = wechat.getNoncestr();
        req.timeStamp = wechat.getTimestamp();
        req.sign = wechat.getSign();
        return req;
    }

    @Override
    void doPay() {
        // The checks run in this order, so a missing or outdated app yields CODE_PAY_NO_OR_LOW
        // even if the server data is also bad.
        if (wxApi == null) {
            VLog.e(TAG, "pay error, reason: api is null");
            if (callback != null) {
                callback.onError(PayConstant.CODE_PAY_FAIL);
            }
            return;
        }
        //判断是否支持appPay函数
        if (!isSupported()) {
            VLog.e(TAG, "pay error, reason: nonsupport");
            if (callback != null) {
                callback.onError(PayConstant.CODE_PAY_NO_OR_LOW);
            }
            return;
        }
        if (payInfo == null ||
                payInfo.getWechat() == null) {
            VLog.e(TAG, "pay error, reason: params is null");
            if (callback != null) {
                callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
            }
            return;
        }
        PayReq request = generateParams(payInfo.getWechat());
        //参数是否合法
        if (!checkParams(request)) {
            VLog.e(TAG, "pay error, reason: params is illegal");
            if (callback != null) {
                callback.onError(PayConstant.CODE_PAY_PARAMS_ERROR);
            }
            return;
        }
        wxApi.registerApp(request.appId);
        // Set before sendReq so that this instance is already reachable when the response comes
        // back.
        PayService.wechatPay = this;
        wxApi.sendReq(request);
    }

    /**
     * Requires an initialised API, an installed WeChat app and a reported support level at or
     * above the fixed threshold.
     */
    @Override
    public boolean isSupported() {
        // 最低支持支付的微信 SDK 版本
        return wxApi != null && wxApi.isWXAppInstalled() &&
                wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 微信支付回调
     */
    public void onResponse(BaseResp baseResp) {
        VLog.i(TAG, "errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
        if (callback == null) {
            return;
        }
        // Only 0, -1 and -2 notify the callback; any other errCode is logged above and otherwise
        // ignored.
        switch (baseResp.errCode) {
            case 0:
                callback.onSuccess();
                break;
            case -1:
                callback.onError(PayConstant.CODE_PAY_FAIL);
                break;
            case -2:
                callback.onCancel();
                break;
        }
    }
}
