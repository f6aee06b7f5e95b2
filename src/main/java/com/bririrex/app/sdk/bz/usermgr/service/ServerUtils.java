/*
 * Turns server HTTP response bodies into parsed JSON, error messages and error codes. The
 * handleErrRsp overloads all lead to the JSONObject version. That version returns the body's
 * error_code, or 7340032 when the body is empty, unparseable or has no code. Two codes also cause
 * account side effects. 65545 re-queries and stores the logged-on user. 629144 triggers a
 * re-logon, capped by the user's sessionOutNum counter.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.os.Looper;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * 服务器Http工具类
 *
 */
public class ServerUtils {
    private static final String TAG = "ServerUtils";

    /**
     * 处理服务器响应的body数据
     */
    public static JSONObject handleBodyRsp(String bodyStr) {
        // Returns null for an empty body and also when parsing fails, after logging the exception.
        if (StringUtils.isEmpty(bodyStr)) {
            return null;
        }
        try {
            JSONObject bodyJSONObject = new JSONObject(bodyStr);
            VLog.v(TAG,"[RSP]" + bodyJSONObject.toString());
            return bodyJSONObject;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Returns "" when the body cannot be parsed or has no error_info key.
     */
    public static String handleErrInfo(String bodyStr) {
        try {
            JSONObject bodyJSONObject = new JSONObject(bodyStr);
            if (bodyJSONObject.has("error_info")) {
                return bodyJSONObject.optString("error_info");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return "";
    }

    public static int handleErrRsp(String bodyStr) {
        return handleErrRsp(bodyStr, false);
    }

    public static int handleErrRsp(JSONObject bodyJSONObject) {
       return handleErrRsp(bodyJSONObject, false);
    }

    /**
     * An empty body or invalid JSON yields 7340032.
     */
    public static int handleErrRsp(String bodyStr, boolean isCheck) {
        if (StringUtils.isEmpty(bodyStr)) {
            return 7340032;
        }
        // 需要的字段
        int error_code = 7340032;
        try {
            JSONObject bodyJSONObject = new JSONObject(bodyStr);
            error_code = handleErrRsp(bodyJSONObject, isCheck);
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return error_code;
    }

    public static int  handleErrRsp(JSONObject bodyJSONObject, boolean isCheck)  {
        if (bodyJSONObject == null) {
            return 7340032;
        }
        // 需要的字段
        int error_code = 7340032;

        try {
            // isNull is true both for a missing key and for a JSON null. Either way the default
            // code is returned and none of the side effects below run.
            if (!bodyJSONObject.isNull("error_code")) {
                error_code = bodyJSONObject.optInt("error_code");
                VLog.v(TAG, "[ERR]" + bodyJSONObject.toString());
            }else {
                return error_code;
            }

            User user = AppLib.getInstance().userMgr.getUser();
            // For 65545, a logged-on user whose status is not 4 is re-queried from the server, and
            // the result is written to the local user store.
            if (65545 == error_code && null != user && user.isLogon
                    &&  user.status != 4) {
                //重新查询用户信息
                AppLib.getInstance().userMgr.queryUser(user);
                AppLib.getInstance().userMgr.userDao.update(user);//更新
            }
            //session 不正确时重新登录，连续超过5次则放弃并重置计数。
            if(error_code == 629144  &&
                    !isCheck && null !=user && !user.isManualLogout){
                // The post-increment compares the old value. Six consecutive calls (old values 0
                // to 5) each trigger a logon. On the seventh, the old value 6 exceeds 5, so the
                // counter resets to 0 and 7340032 is returned with no logon.
                if(user.sessionOutNum++ > 5){
                    user.sessionOutNum = 0;
                    VLog.e(TAG, "userMgr.logonServer() continuous sessionOutNum " + user.sessionOutNum);
                    return 7340032;
                }
                // On the main thread the logon is moved to a background task. On any other thread
                // it runs inline and blocks the caller.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    AsyncUtils.runOnBg(() -> AppLib.getInstance().userMgr.logonServer(user));
                } else {
                    AppLib.getInstance().userMgr.logonServer(user);
                }
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        // Returns the server's code even after a re-query or re-logon has been started.
        return error_code;
    }

}
