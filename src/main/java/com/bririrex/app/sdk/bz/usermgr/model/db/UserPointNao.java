/*
 * Fetches one page of the community's total points ranking. The page is formatted into the
 * endpoint and also posted, with the page size, as a JSON body that carries the session cookie
 * from the base class. A 200 reply is parsed into Points with the shared mapper; any other status
 * hands the body to ServerUtils.handleErrRsp and yields null.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/** Client for the points ranking of the community. */
public class UserPointNao extends AbsSrvDao {
    private static final String TAG = "UserPointNao";

    /** One page of the total points ranking; null when the server refused. */
    public List<Points> queryTopPoint(int page, int limit) throws CommNetworkException {
        String url = String.format(ServerApiV1.USER_POINT_TOTAL_SORT, page);
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        // getCookie gives an empty string before a login, so the header is still sent, just empty.
        request.header("Cookie", getCookie());
        try {
            JSONObject obj = new JSONObject();
            // For page 2 and limit 20 the body is {"page_num":2,"page_size":20}.
            obj.put("page_num", page);
            obj.put("page_size", limit);
            request.send(obj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(), code, body));
            if (code == HttpURLConnection.HTTP_OK) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, Points.class);
            }
            ServerUtils.handleErrRsp(body);
        } catch (Exception e) {
            VLog.e(TAG, e);
            // Every failure inside the try, from building the JSON to parsing the reply, reaches
            // callers as this one checked exception.
            throw new CommNetworkException(e);
        }
        return null;
    }
}
