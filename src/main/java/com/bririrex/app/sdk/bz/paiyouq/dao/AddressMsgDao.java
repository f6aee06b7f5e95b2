package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Address suggestions of the cloud for a report's place: the addresses near a street or district
 * of a city.
 */
public class AddressMsgDao extends AbsSrvDao {
    private static final String TAG = "AddressMsgDao";

    /** The addresses that match the keyword in the city; null when the call failed. */
    public List<String> queryAddrMsg(String keyword, int cityCode) {
        String url = ServerApiV1.TRAFFIC_ADDR_NEARBY_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject param = new JSONObject();
            param.put("keyword", keyword);
            param.put("city", cityCode);
            request.send(param.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
            if (code == 200) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, String.class);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
