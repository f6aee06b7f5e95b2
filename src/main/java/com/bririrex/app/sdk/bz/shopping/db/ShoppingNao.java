/*
 * Calls shop and after-sales endpoints over HTTP, sending the session cookie from getCookie with
 * every request and logging each exchange. Each method builds the request, sends a JSON body where
 * one is needed, and maps the HTTP status into a result: a wrapper or ServerRst carrying a code,
 * or a plain list. An exception anywhere in the exchange is logged and turned into a failure value
 * rather than thrown.
 */
package com.bririrex.app.sdk.bz.shopping.db;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.shopping.model.RecommendProductEntity;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingNao extends AbsSrvDao {
    private static final String TAG = "ShoppingNao";

    /**
     * 查询新品质保提醒列表
     */
    public SvrRstWrapper<List<Repair>> queryNewRepairList(List<Device> list) {
        // The body is a JSON array of the devices' devUuid strings; an empty list sends an empty
        // array, and a null list fails inside the try and yields code -1.
        HttpRequestInternet rsq = HttpRequestInternet.post(ServerApiV1.QUERY_QUALITY_CAR_LIST);
        rsq.contentType("application/json");
        rsq.header("Cookie", getCookie());
        try {
            JSONArray params = new JSONArray();
            for(Device rking : list) {
                params.put(rking.devUuid);
            }
            rsq.send(params.toString());
            int code = rsq.code();
            String body = rsq.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.QUERY_QUALITY_CAR_LIST, params, "  rbody:" + body + "  rcode:" + code));
            // Status 200 gives the parsed list with code 0; any other status gives null with code
            // -3, and an exception gives null with -1.
            if (code == 200) {
                return new SvrRstWrapper<List<Repair>>(JsonUtils.toObjectList(omapper, body, ArrayList.class, Repair.class), 0);
            } else {
                return new SvrRstWrapper<List<Repair>>(null, -3);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<List<Repair>>(null, -1);
        }
    }

    /**
     * 根据orderid查询订单详情
     */
    public ServerRst<WareOrderDetailBean> queryOrderDetail(String orderid) {
        ServerRst<WareOrderDetailBean> rst;
        // The order id goes in the query string, so no body is sent.
        String url = ServerApiV1.MARKET_GET_ORDER_DETAIL + "?orderId=" + orderid;
        HttpRequest rsq = HttpRequest.get(url);
        rsq.contentType("application/json");
        rsq.header("Cookie", getCookie());
        try {
            int code = rsq.code();
            String body = rsq.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.MARKET_GET_ORDER_DETAIL, orderid, "  rbody:" + body + "  rcode:" + code));
            // A non-200 status still hands the body to makeObj, with code -3; only the exception
            // path passes a null body, with code -1.
            if (code == 200) {
                rst = ServerRst.makeObj(200, body, WareOrderDetailBean.class);
            } else {
                rst = ServerRst.makeObj(-3, body, WareOrderDetailBean.class);
            }
            return rst;
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            rst = ServerRst.makeObj(-1, null, WareOrderDetailBean.class);
            return rst;
        }
    }

    /**
     * Same request and result codes as queryOrderDetail, without the order id in the log; the
     * result is held in a raw ServerRst, so the T the caller picks is not checked against
     * WareOrderDetailBean.
     */
    public  <T> ServerRst<T> queryOrderDetailNew(String orderid) {
        ServerRst rst;
        String url = ServerApiV1.MARKET_GET_ORDER_DETAIL + "?orderId=" + orderid;
        HttpRequest rsq = HttpRequest.get(url);
        rsq.contentType("application/json");
        rsq.header("Cookie", getCookie());
        try {
            int code = rsq.code();
            String body = rsq.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s", ServerApiV1.MARKET_GET_ORDER_DETAIL, "  rbody:" + body + "  rcode:" + code));
            if (code == 200) {
                rst = ServerRst.makeObj(200, body, WareOrderDetailBean.class);
            } else {
                rst = ServerRst.makeObj(-3, body, WareOrderDetailBean.class);
            }
            return rst;
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            rst = ServerRst.makeObj(-1, null, WareOrderDetailBean.class);
            return rst;
        }
    }
    /**
     * Posts the model codes as {"modelList": [...]} and reads the modelList array from the result
     * object when ServerRst reports success.
     */
    public List<RecommendProductEntity> queryRecommendProduct(String[] modelCodes) {
        VLog.v(TAG,"queryRecommendProduct");
        HttpRequest rsq = HttpRequest.post(ServerApiV1.QUERY_DEVICE_RECOMMEND);
        rsq.contentType("application/json");
        rsq.header("Cookie", getCookie());
        try {
            JSONObject paramObj = new JSONObject();
            JSONArray causes = new JSONArray();
            for (String s : modelCodes) {
                causes.put(s);
            }
            paramObj.put("modelList", causes);
            rsq.send(paramObj.toString());
            int code = rsq.code();
            String body = rsq.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApiV1.QUERY_DEVICE_RECOMMEND, paramObj, code, body));
            ServerRst<JSONObject> rst = ServerRst.makeJson(code, body);
            if (rst.isSuccess()) {
                List<RecommendProductEntity> list = new ArrayList<>();
                JSONArray ja = rst.result.optJSONArray("modelList");
                // A missing or empty array yields an empty list; null is returned only on an
                // unsuccessful result or an exception.
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        list.add(JsonUtils.toObject(RecommendProductEntity.class, ja.optJSONObject(i).toString()));
                    }
                }
                return list;
            } else {
                return null;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
