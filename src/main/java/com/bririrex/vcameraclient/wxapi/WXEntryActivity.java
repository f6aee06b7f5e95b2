/*
 * Lands WeChat SDK callbacks and completes a WeChat authorization as either a login or an account
 * binding. onCreate shows an invisible full-screen layout, loads the app id and secret from string
 * resources into static fields, and hands the launching intent to the SDK, which calls onReq or
 * onResp. A successful SendAuth response starts LogonTask, which exchanges the code for a token,
 * fetches the profile, and binds or logs in through the user manager. Any other response finishes
 * the activity at once.
 */
package com.bririrex.vcameraclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.WechatUtil;
import com.bririrex.app.ui.util.widget.IWeakMgr;
import com.bririrex.app.ui.util.widget.IWeakTool;
import com.bririrex.app.ui.util.widget.VWeakMgr;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconHandler;
import com.bririrex.vcameraclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调入口，处理授权登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, IWeakMgr {
    private static final String TAG = "WXEntryActivity";
    /**
     * Static and filled in onCreate. The static LogonTask reads these directly when it builds the
     * token request, and so do getAppId and getSecret.
     */
    private static String APP_ID;
    private static String SECRET;
    private IWXAPI api;
    /**
     * Shown from onResume once a login has started and dismissed in onDestroy. LogonTask keeps a
     * separate dialog of its own.
     */
    private WaitingDialog waitingDialg;
    /**
     * Created on the first addWeakTool and destroyed along with the activity in onDestroy.
     */
    private VWeakMgr weakMgr;
    /**
     * Set when a successful auth response starts the task; onResume reads it to decide whether to
     * show the waiting dialog.
     */
    private boolean isLogon = false;
    /**
     * Holds the state string echoed back in the auth response. LogonTask compares it with
     * WechatUtil.REQUEST_CODE_BIND to choose binding over login.
     */
    private String action = "";


    @Override
    public void addWeakTool(IWeakTool tool) {
        if (weakMgr == null) weakMgr = new VWeakMgr();
        weakMgr.addWeakTool(tool);
    }

    @Override
    public void removeWeakTool(IWeakTool tool) {
        if (weakMgr != null) weakMgr.removeWeakTool(tool);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setAlpha(0f);//透明界面
        layout.setLayoutParams(params);
        setContentView(layout);
        APP_ID = getString(R.string.vyou_wechat_app_id);
        SECRET = getString(R.string.vyou_wechat_app_secret);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Dispatches the SDK request or response carried by the launching intent to onReq or
        // onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitingDialg != null) {
            waitingDialg.dismiss();
        }
        if (weakMgr != null) {
            weakMgr.destroy(true);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        VLog.v(TAG,"BaseReq:"+req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization starts the login. Errors, cancellations and every other
        // response type close this transparent activity without further work.
        if(resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            isLogon = true;
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            action = sendAuthResp.state;
            VLog.v(TAG,"action="+action);
            // The one-time code and the state go to the task, whose doInBackground runs the token
            // exchange, the profile fetch and the login in that order.
            SystemUtils.asyncTaskExec(new LogonTask(this,sendAuthResp.code,action));
        } else {
            finish();
        }
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg){
        // Starts this app's own launch intent when WeChat sends a message request.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg){
        // Only app-extend media is handled; its extInfo text is shown as a short toast.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            VToast.makeShort(obj.extInfo);
        }
    }

    /**
     * Runs the network flow for one auth code: getAccessToken calls getUserInfo, which calls
     * bindThirdAuth or logonSelfServer. Each step stops early on a bad status, an empty body or an
     * empty id. The activity is handed to WAysnTask as null if it is already finishing.
     */
    static class LogonTask extends WAysnTask<WXEntryActivity>{
        private String code;
        private boolean isBindSuccess = false;
        private String action;
        private WaitingDialog waitingDialg;
        public LogonTask(WXEntryActivity activity,String code ,String action) {
            super(!(activity.isFinishing()) ? activity : null);
            this.code = code;
            this.action = action;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog shown in onPreExecute is dismissed before the activity closes, whatever
            // the outcome.
            if (waitingDialg != null) {
                waitingDialg.dismiss();
            }
            // When getT returns null, nothing is finished here.
            WXEntryActivity activity = this.getT();
            if(activity != null) {
                activity.finish();
            }
        }

        /**
         * 微信绑定
         */
        private boolean bindThirdAuth(String resp) {
            try {
                JSONObject object = new JSONObject(resp);
                String unionid = object.optString("unionid");
                // A profile without a unionid cannot be bound, so nothing is sent to the user
                // manager.
                if(StringUtils.isEmpty(unionid)) return false;
                // The 1 passed here is the same auth type value that logonSelfServer puts on the
                // User.
                return isBindSuccess = AppLib.getInstance().userMgr.bindThirdAccount(unionid,1);// 用户绑定微信
            } catch (JSONException e) {
                VLog.e(TAG,e);
            }
            return false;
        }

        /**
         * 登录服务器
         *
         */
        private boolean logonSelfServer(String resp) {
            try {
                JSONObject object = new JSONObject(resp);
                ThridAuthInfo authInfo = new ThridAuthInfo();
                authInfo.nickName = object.optString("nickname");
                authInfo.sex = object.optInt("sex");
                authInfo.headImgUrl = object.optString("headimgurl");
                authInfo.uid = object.optString("unionid");

                // The unionid becomes the user's uid; without it no login is attempted.
                if (StringUtils.isEmpty(authInfo.uid)) {
                    return false;
                }
                User user = new User();
                user.authType = 1;
                user.uid = authInfo.uid;
                user.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(), authInfo.nickName);

                // The previous user is captured before logonServer runs, so clearLastUserVCache
                // can compare the old user with the new one after a successful login.
                User lastUser = AppLib.getInstance().userMgr.getUser();
                int result = AppLib.getInstance().userMgr.logonServer(user);
                if (result == 0) {
                    VLog.v(TAG,"third logon success.");
                    User curUser = AppLib.getInstance().userMgr.getUser();
                    if (curUser == null) {
                        return false;
                    }
                    VCacheUtil.clearLastUserVCache(curUser, lastUser);
                    // A returning user with both a nickname and an avatar keeps them, and is
                    // updated only if the avatar needs refreshing. Otherwise the profile is filled
                    // from the WeChat data and saved through the avatar update, the DAO and the
                    // user update.
                    if (!StringUtils.isEmpty(curUser.nickName) && !StringUtils.isEmpty(curUser.coverPath)) {
                        if(isAvataImgNeedUpdate(authInfo.headImgUrl, curUser.coverPath)) { // 更新用户头像信息
                            AppLib.getInstance().userMgr.updateUser(curUser);
                        }
                    } else {
                        curUser.authType = 1;
                        curUser.uid = authInfo.uid;
                        curUser.nickName = EmojiconHandler.phraseEmoji2Str(VApplication.getContext(), authInfo.nickName);
                        curUser.sex = authInfo.sex;
                        curUser.coverPath = authInfo.headImgUrl;
                        AppLib.getInstance().userMgr.updateUserAvatar(curUser);
                        AppLib.getInstance().userMgr.userDao.update(curUser);
                        AppLib.getInstance().userMgr.updateUser(curUser);
                    }
                    // Runs after either branch, so any user who now has both a nickname and an
                    // avatar gets the profile image URL set and pushed with the flag true.
                    if (!StringUtils.isEmpty(curUser.nickName) && !StringUtils.isEmpty(curUser.coverPath)) {
                        curUser.coverPath = authInfo.headImgUrl;
                        AppLib.getInstance().userMgr.updateUserAvatar(curUser, true);
                    }
                    return true;
                } else if (65538 == result) {
                    VToast.makeLong(R.string.account_logon_limt_error);
                    return false;
                } else {
                    VLog.v(TAG,"third logon failed.");
                    VToast.makeLong(R.string.account_logon_failed);
                    return false;
                }
            } catch (JSONException e) {
                VLog.e(TAG,e);
            } catch (Exception e) {
                VLog.e(TAG,e);
            }
            return false;
        }

        /**
         * 用户头像地址需要更新
         */
        private boolean isAvataImgNeedUpdate(String newImgUrl, String oldImgUrl) {
            // True only when both URLs are non-empty, they differ ignoring case, and the stored
            // one starts with the prefix checked here. An avatar stored under any other address is
            // left alone.
            return !StringUtils.isEmpty(newImgUrl) && !StringUtils.isEmpty(oldImgUrl)
                    && !newImgUrl.equalsIgnoreCase(oldImgUrl) && oldImgUrl.startsWith("http://wx.qlogo.cn");
        }

        /**
         * 获取用户信息
         *
         */
        private boolean getUserInfo(String accessToken ,String openid) {
            if(StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openid)) {
                VLog.v(TAG,"accessToken or openid is empty.");
                return false;
            }
            Map<String, String> authInfoParams = new HashMap<String, String>();
            authInfoParams.put("access_token", accessToken);
            authInfoParams.put("openid", openid);
            HttpRequest request = HttpRequest.get(HttpRequest.append("https://api.weixin.qq.com/sns/userinfo",
                    authInfoParams));
            // Any status outside 200–299 counts as failure, and the body is not read.
            int rcode = request.code();
            // 用户信息获取失败
            if (rcode < 200 || rcode >= 300) {
                return false;
            }

            String rbody = request.body();
            VLog.v(TAG,"rcode:"+rcode+",rbody:"+rbody);
            if (!StringUtils.isEmpty(rbody)) {
                // Binding is chosen only when the state asks for it and a user is already logged
                // in. Otherwise the profile is used to log in, which includes a bind request from
                // a logged-out user.
                if (WechatUtil.REQUEST_CODE_BIND.equals(action) && AppLib.getInstance().userMgr.isLogon()) {
                    return bindThirdAuth(rbody);
                } else {
                    return logonSelfServer(rbody);
                }
            }
            return false;
        }

        /**
         * 获取Access Token
         *
         */
        private void getAccessToken(String code) {
            // 请求网络
            Map<String, String> params = new HashMap<String, String>();
            // These are the static values set in onCreate.
            params.put("appid", APP_ID);
            params.put("secret", SECRET);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            HttpRequest request = HttpRequest.get(HttpRequest.append("https://api.weixin.qq.com/sns/oauth2/access_token",
                    params));
            int rcode = request.code();
            // 认证失败
            if (rcode < 200 || rcode >= 300) {
                return;
            }
            String rbody = request.body();
            // the body carries the access token, so only the status code is logged
            VLog.v(TAG,"rcode:"+rcode);
            if(StringUtils.isEmpty(rbody)) return;
            try {
                JSONObject object = new JSONObject(rbody);
                String accessToken = object.optString("access_token");
                String openid = object.optString("openid");
                // A failed profile step is only logged and no result is passed on, so
                // onPostExecute closes the activity the same way on success and on failure.
                if(!getUserInfo(accessToken,openid)) {
                    VLog.v(TAG,"logon wx failed.");
                }
            } catch (JSONException e) {
                VLog.e(TAG,e);
            }
        }

        @Override
        protected Integer doInBackground(Object... objects) {
            getAccessToken(code);
            // The result is always 0, and onPostExecute does not read it.
            return 0;
        }

        @Override
        protected void onPreExecute() {
            VLog.e("onResp.onPreExecute", "WaitingFullDialog");
            // The dialog is attached to the application's current activity, not to this
            // transparent one.
            waitingDialg = WaitingDialog.createGeneralDialog(VApplication.getApplication().curActivity,
                    this.getT().getString(R.string.comm_con_waiting));
            waitingDialg.show(20000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a waiting dialog on return to this activity once the login has started. It is
        // created only while the field is still null.
        if (isLogon && waitingDialg == null){
            waitingDialg = WaitingDialog.createGeneralDialog(VApplication.getApplication().curActivity,
                    this.getString(R.string.comm_con_waiting));
            waitingDialg.show(20000);
        }
    }

    /**
     * Package-level accessors for the values loaded by the most recent onCreate; they hold null
     * until onCreate first runs.
     */
    static String getAppId() {
        return APP_ID;
    }

    static String getSecret() {
        return SECRET;
    }
}
