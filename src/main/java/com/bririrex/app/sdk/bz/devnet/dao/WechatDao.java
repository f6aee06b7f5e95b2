/*
 * Asks the server over HTTP GET about the WeChat binding of the current session, sending the
 * cookie from the parent DAO, and turns the JSON reply into a bound flag or a token object. Both
 * calls block on the network, log the status and body, and return null when the reply is not a
 * success or when any step throws.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.devnet.model.WechatToken;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class WechatDao extends AbsSrvDao {
    private final static String TAG = "FenceDao";

    /**
     * 查询是否绑定微信
     */
    public Boolean queryBindStatus() {
        // Three-way result: true when the success payload has a non-empty openId, false when
        // openId is empty or absent, and null on failure, so a caller must treat null as unknown
        // rather than unbound.
        HttpRequest request = HttpRequest.get(ServerApi.WECHAT_BINDED_STATUS);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rsp = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApi.WECHAT_BINDED_STATUS, rsp, rbody));
            ServerRst result = ServerRst.makeJson(rsp, rbody);
            if (result.isSuccess()) {
                return !StringUtils.isEmpty(((JSONObject) result.result).optString("openId"));
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询绑定过的微信token
     */
    public WechatToken queryBindToken() {
        HttpRequest request = HttpRequest.get(ServerApi.WECHAT_BINDED_TOKEN);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rsp = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApi.WECHAT_BINDED_TOKEN, rsp, rbody));
            ServerRst result = ServerRst.makeJson(rsp, rbody);
            if (result.isSuccess()) {
                WechatToken token = new WechatToken();
                token.token = ((JSONObject) result.result).optString("token");
                token.name = ((JSONObject) result.result).optString("wechat");
                // indate is taken as seconds from now and turned into an absolute
                // epoch-millisecond expiry, e.g. indate 7200 gives now plus 7,200,000 ms; a
                // missing indate gives an expiry equal to now.
                token.expire = ((JSONObject) result.result).optLong("indate") * 1000 + System.currentTimeMillis();
                return token;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
