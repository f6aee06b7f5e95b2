package com.bririrex.app.sdk.bz.pay;

/**
 * 支付的常量
 *
 */
public interface PayConstant {

    /**
     * The type value is sent to the server as "payType" and selects which subclass handles the
     * reply.
     */
    int TYPE_ALI = 1; //阿里支付
    int TYPE_WECHAT = 0; //微信支付
    int TYPE_ZERO_PAY = -1; //0元支付
    //错误码
    int CODE_PAY_NO_OR_LOW = 1; //支付未安装或当前版本不支持
    int CODE_PAY_PARAMS_ERROR = 2; //支付参数错误
    int CODE_PAY_FAIL = 3; //支付失败
    int CODE_PAY_STATUS_UNKNOWN = 4; //支付状态未知
}
