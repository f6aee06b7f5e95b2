/*
 * Each method sends one HTTP request with a JSON content type and the session cookie from
 * getCookie, then reads and logs the status and body. Exceptions inside the try are logged and
 * turned into the failure value. Most non-200 bodies are handed to ServerUtils.handleErrRsp before
 * the method returns.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;

/**
 * Client for the likes of stories. Results: 0 on HTTP 200, -3 when the server refused, -1 when
 * the call failed.
 */
public class ResEnshrineDao extends AbsSrvDao {
    private static final String TAG = "ResEnshrineDao";

    /** The current user's like of the story, or null when there is none or the call failed. */
    public ResEnshrine queryWithFragmentId(long fragId) {
        String url = String.format(ServerApiV1.STO_IS_ENSHRINE, fragId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            // An HTTP 200 whose body is empty or the literal null means the story has no like; the
            // method then returns null without calling the error handler.
            if (code == HttpURLConnection.HTTP_OK && !StringUtils.isEmpty(body) && !"null".equals(body.trim())) {
                return omapper.readValue(body, ResEnshrine.class);
            }
            // The error handler runs only for non-200 codes, not for an empty 200.
            if (code != HttpURLConnection.HTTP_OK) {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    public int addResEnshrine(ResEnshrine item) {
        String url = ServerApiV1.STO_ENSHRINE_OPT_ADD;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // The like is serialized by omapper into the request body; a serialization error
            // reaches the catch and yields -1.
            String param = omapper.writeValueAsString(item);
            request.send(param);
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
            if (code == HttpURLConnection.HTTP_OK) {
                return 0;
            }
            // If handleErrRsp throws, the catch returns -1 instead of -3.
            ServerUtils.handleErrRsp(body);
            return -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public int deleteResEnshrine(long fragId) {
        String url = String.format(ServerApiV1.STO_ENSHRINE_OPT_DEL, fragId);
        // A DELETE with no body; the story id goes only into the URL.
        HttpRequest request = HttpRequest.delete(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == HttpURLConnection.HTTP_OK) {
                return 0;
            }
            ServerUtils.handleErrRsp(body);
            return -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }
}
