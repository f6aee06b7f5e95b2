/*
 * Talks to the gold store server over HTTP with JSON bodies. Every request goes through call,
 * which adds the login cookie, sends an optional body and returns the response text only on HTTP
 * 200. The prize and address queries keep their last good result in public fields, while orders
 * are fetched fresh each time. preInit must run before any query, since it sets the ObjectMapper
 * that all parsing uses.
 */
package com.bririrex.app.sdk.bz.goodsmgr.service;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.goodsmgr.model.GoodsInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.OrderInfo;
import com.bririrex.app.sdk.bz.goodsmgr.model.ReceiverAddr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/** The gold store: the prizes, the user's delivery addresses and orders. */
public class GoodsService extends AbsService {

    private ObjectMapper omapper;

    /**
     * Each query swaps in a whole new list rather than changing the old one, and volatile lets
     * other threads see the new list.
     */
    public volatile List<GoodsInfo> prizes = new ArrayList<>();
    public volatile List<ReceiverAddr> receiverAddrs = new ArrayList<>();

    public GoodsService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        omapper = JsonUtils.getObjectMapper();
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    private String cookie() {
        // An empty cookie is sent when the user manager is not set up yet.
        return AppLib.getInstance().userMgr == null ? "" : AppLib.getInstance().userMgr.cookie;
    }

    private String call(HttpRequest request, String url, String param) throws Exception {
        request.contentType("application/json");
        request.header("Cookie", cookie());
        // GET calls pass a null param and send no body.
        if (param != null) {
            request.send(param);
        }
        int code = request.code();
        String body = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
        if (code == HttpURLConnection.HTTP_OK) {
            return body;
        }
        // Any other status hands the body to ServerUtils.handleErrRsp and yields null, which every
        // caller treats as a failed call.
        ServerUtils.handleErrRsp(body);
        return null;
    }

    /** The prizes of the lottery; kept when the call fails. */
    public List<GoodsInfo> quertPrizesJson() {
        try {
            String body = call(HttpRequest.get(ServerApiV1.QUERY_PRIZES), ServerApiV1.QUERY_PRIZES, null);
            if (body != null) {
                // Both a non-200 response and an exception skip this assignment.
                prizes = JsonUtils.toObjectList(omapper, body, ArrayList.class, GoodsInfo.class);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return prizes;
    }

    /** The user's delivery addresses; kept when the call fails. */
    public List<ReceiverAddr> queryReceiverAddrs() {
        try {
            String body = call(HttpRequest.get(ServerApiV1.QUERY_RECEIVER_ADDRESS), ServerApiV1.QUERY_RECEIVER_ADDRESS, null);
            if (body != null) {
                receiverAddrs = JsonUtils.toObjectList(omapper, body, ArrayList.class, ReceiverAddr.class);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return receiverAddrs;
    }

    /** One page of the user's orders of a status; empty when the call fails. */
    public List<OrderInfo> queryOrderList(int pageNum, int pageSize, int status) {
        try {
            JSONObject obj = new JSONObject();
            // Paging and status are sent as a JSON object with the keys page_num, page_size and
            // status.
            obj.put("page_num", pageNum);
            obj.put("page_size", pageSize);
            obj.put("status", status);
            String body = call(HttpRequest.post(ServerApiV1.QUERY_GOODS_LIST), ServerApiV1.QUERY_GOODS_LIST, obj.toString());
            if (body != null) {
                // A null parse result falls through to the empty list returned below.
                List<OrderInfo> list = JsonUtils.toObjectList(omapper, body, ArrayList.class, OrderInfo.class);
                if (list != null) {
                    return list;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return new ArrayList<>();
    }

    /** Saves the order; the server's copy with fault 0, or fault -3 (refused) / -1 (failed). */
    public SvrRstWrapper<OrderInfo> updateOrder(OrderInfo order) {
        try {
            String body = call(HttpRequest.post(ServerApiV1.SAVE_UPDATE_ORDER), ServerApiV1.SAVE_UPDATE_ORDER, omapper.writeValueAsString(order));
            if (body == null) {
                return new SvrRstWrapper<>(null, -3);
            }
            // A body that fails to parse into an OrderInfo throws and ends in fault -1, not -3.
            return new SvrRstWrapper<>(omapper.readValue(body, OrderInfo.class), 0);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return new SvrRstWrapper<>(null, -1);
    }
}
