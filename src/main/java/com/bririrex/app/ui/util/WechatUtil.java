/*
 * Starts a WeChat login or bind by sending an auth request through the WeChat open SDK, using the
 * app id read from string resources. The request's state carries a code for its purpose, prefixed
 * with the app mode's name.
 */
package com.bririrex.app.ui.util;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.vcameraclient.R;

/**
 * 微信登录工具
 */

public class WechatUtil {

    private static final String TAG = "WechatLogonUtil";

    /**
     * The app mode prefix makes these codes differ from one mode to another; questCode puts them
     * in the request's state.
     */
    public static final String REQUEST_CODE_LOGON = GlobalConfig.appMode.name() + "_weichat_logon";
    public static final String REQUEST_CODE_BIND = GlobalConfig.appMode.name() + "_weichat_bind";

    /**
     * The placeholder value is always replaced by the string resource in the constructor.
     */
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    public WechatUtil() {
        APP_ID = VApplication.getContext().getString(R.string.vyou_wechat_app_id);
        // Each constructor call creates and registers its own IWXAPI, so separate instances don't
        // share one.
        api = WXAPIFactory.createWXAPI(VApplication.getContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }


    public Boolean questCode() {
        return questCode(REQUEST_CODE_LOGON);
    }

    public Boolean questCode(String requestCode) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        //用于保持请求和回调的状态
        req.state = requestCode;
        // Returns whatever sendReq reports; the outcome of the authorization itself arrives later
        // through the SDK's callback.
        return api.sendReq(req);
    }

}
