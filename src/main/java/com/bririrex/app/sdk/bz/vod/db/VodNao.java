/*
 * Wraps server HTTP calls. Each method builds an HttpRequest on a ServerApiV1 url and sets a JSON
 * content type. Every method but queryTotalWatchedNum also attaches the session cookie from
 * getCookie. Some methods send a JSON body, then each reads the status code and body, logs them,
 * and returns a SvrRstWrapper: the body with 0 on status 200, otherwise null with -1. An exception
 * anywhere in the try block is logged and also gives null with -1. startDownRemotePic instead
 * hands a file download to HttpDownloader.
 */
package com.bririrex.app.sdk.bz.vod.db;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class VodNao extends AbsSrvDao {
    /**
     * Log tag used by every method here.
     */
    private final static String tag = "VodNao";

    public SvrRstWrapper<String> queryHeartInfoByCid(String cid){
        Object[] logParms = new Object[2];
        String url = ServerApiV1.VOD_QUERY_HEAT_INFO;
        // cid is put into the url with String.format, so the ServerApiV1 url needs a placeholder
        // for it; Java ignores surplus format arguments.
        String req = String.format(url, cid);
        HttpRequest request = HttpRequest.get(req);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        String result = null;
        try {
            // The status code is read before the body; both calls sit inside the try, so a failure
            // in either ends in the catch.
            int  code = request.code();
            result = request.body();

            logParms[0] = String.format(url, cid);
            // Body and code are joined with no separator, so a body of "{}" with code 200 is
            // logged as "{}200".
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s",  logParms));
            // Any status other than 200 drops the body, so callers never see the server's error
            // text.
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        // Only reached after an exception, since the try returns on every normal path.
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 获取可购买流量的最大值
     * @return
     */
    public SvrRstWrapper<String> querySimPurchaseFlowMaxLimit(){
        // Same shape as queryHeartInfoByCid, but with no url argument: the url is used as given
        // and formatted with no arguments only for the log.
        Object[] logParms = new Object[2];
        String url = ServerApiV1.SIM_QUERY_PURCHASE_FLOW_LIMIT;
        String result = null;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        try {
            int  code = request.code();
            result = request.body();

            logParms[0] = String.format(url);
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }
    /**
     * 充流量套餐,预支付
     *
     * @param map iccid | ratePlanCode
     * @return
     */
    public SvrRstWrapper<String> preBuyRateplanOrder(HashMap<String, String> map){
        // Three log slots: url, request body, and the response joined with the code.
        Object[] logParms = new Object[3];
        String result = "";
        String url = ServerApiV1.SIM_BUY_REATEPLAN_PRE_ORDER;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject obj = new JSONObject();
            // Only the iccid and ratePlanCode entries are read from the map; other entries are
            // ignored. A null map throws inside the try and ends as null with -1.
            obj.put("iccid", map.get("iccid"));
            obj.put("ratePlanCode", map.get("ratePlanCode"));
            request.send(obj.toString());
            // The request body is logged only after send returns, so a failed send logs nothing.
            logParms[1] = obj.toString();
            int  code = request.code();
            result = request.body();

            logParms[0] = url;
            logParms[2] = result + code;
            VLog.v(tag, String.format("url:%s|param:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 发送服务器pushId
     * @return
     */
    public SvrRstWrapper<String> updateServerPushId(){
        Object[] logParms = new Object[3];
        String result = "";
        String url = ServerApiV1.UPDATE_SERVER_PUSHID;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject obj = new JSONObject();
            // The push id is read from the AppLib singleton at call time, so this sends whatever
            // id the push manager holds at that moment.
            obj.put("pushId", AppLib.getInstance().pushMgr.getPushId());
            request.send(obj.toString());
            logParms[1] = obj.toString();
            int  code = request.code();
            result = request.body();

            logParms[0] = url;
            logParms[2] = result + code;
            VLog.v(tag, String.format("url:%s|obj.toString()=%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 查询套餐优惠信息
     */
    public SvrRstWrapper<String> queryRateplanDiscount(){
        Object[] logParms = new Object[2];
        String result = "";
        String url = ServerApiV1.SIM_QUERY_RATEPLAN_DISCOUNT;
        // Although this is a POST, no body is sent; only the cookie header goes with it.
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");

        request.header("Cookie", getCookie());
        try {
            int  code = request.code();
            result = request.body();

            logParms[0] = url;
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 向服务器发送呼叫请求消息
     */
    public SvrRstWrapper<String> sendCallRequestMsg(String jsonResultBack){
        Object[] logParms = new Object[3];
        String result = "";
        String url = ServerApiV1.TOPVDN_MSG_SER_CALLBACK;
        HttpRequest request = HttpRequest.post(url);
        // The url and the raw caller string are stored for the log before the try, so they are set
        // even if sending fails.
        logParms[0] = url;
        logParms[1] = jsonResultBack;
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // The caller's string is sent as given; it is not parsed or checked as JSON here.
            request.send(jsonResultBack);
            int  code = request.code();
            result = request.body();

            logParms[2] = result + code;
            VLog.v(tag, String.format("url:%s|msg:%s|rsp:%s", logParms));
            // Unlike the other methods, success carries null data with code 0, so callers can only
            // test the code.
            return code == 200 ? new SvrRstWrapper<String>(null, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 查询设备的分享地址
     * @param uuid
     * @return
     */
    public SvrRstWrapper<String> querySharedUrl(String uuid){
        Object[] logParms = new Object[2];
        String url = ServerApiV1.VOD_QUERY_SHARED_URL;
        String req = String.format(url, uuid);
        HttpRequest request = HttpRequest.get(req);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        String result = null;
        try {
            int  code = request.code();
            result = request.body();

            logParms[0] = String.format(url, uuid);
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 更新某个设备的分享信息
     * @param uuid 设备
     * @param sharedUrl 分享的资源
     * @param webStatus 分享状态
     * @return
     */
    public SvrRstWrapper<String> updateSharedUrl(String uuid,String sharedUrl,int webStatus){
        Object[] logParms = new Object[3];
        String result = "";
        String url = ServerApiV1.VOD_UPDATE_SHARED_URL;
        HttpRequest request = HttpRequest.post(url);
        logParms[0] = url;
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject param = new JSONObject();
            // The device uuid goes out under the key cid, and webStatus under status.
            param.put("cid", uuid);
            param.put("shareUrl", sharedUrl);
            param.put("status", webStatus);

            request.send(param.toString());
            int  code = request.code();
            result = request.body();

            logParms[1] = param.toString();
            logParms[2] = result + code;
            VLog.v(tag, String.format("url:%s|parm:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 查询由左上角和右下角两点确定的矩形区域内的摄像头
     *
     * @return
     */
    public SvrRstWrapper<String> queryNearVodDevByLocs(VLatLng lt,VLatLng rb,int eachPageNum){
        // lt supplies the *_start coordinates and rb the *_end ones, per the top-left and
        // bottom-right corners in the doc comment. A null corner throws inside the try and returns
        // null with -1.
        Object[] logParms = new Object[3];
        String result = "";
        String url = ServerApiV1.VOD_ADDR_NEARBY_QUERY;
        HttpRequest request = HttpRequest.post(url);
        logParms[0] = url;
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject param = new JSONObject();
            param.put("latitude_start", lt.latitude);
            param.put("longitude_start", lt.longitude);
            param.put("latitude_end", rb.latitude);
            param.put("longitude_end", rb.longitude);
            param.put("num", eachPageNum);

            request.send(param.toString());
            int  code = request.code();
            result = request.body();

            logParms[1] = param.toString();
            // Unlike the other methods, only the body is logged here, without the status code.
            logParms[2] = result;
            VLog.v(tag, String.format("url:%s|param:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 查询SIM卡可购买的流量套餐
     *
     * @return
     */
    public SvrRstWrapper<String> queryRatePlanFromSer(String iccid) {
        Object[] logParms = new Object[3];
        String result = "";
        String url = ServerApiV1.SIM_QUERY_PURCHASE_RATEPLAN;
        HttpRequest request = HttpRequest.post(url);
        logParms[0] = url;
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject obj = new JSONObject();
            obj.put("iccid", iccid);
            request.send(obj.toString());
            int  code = request.code();
            result = request.body();
            logParms[1] = obj.toString();
            logParms[2] = result + code;

            VLog.v(tag, String.format("url:%s|param:%s|rsp:%s", logParms));

            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 通过uuid获取累计浏览数
     * @return
     */
    public SvrRstWrapper<String> queryTotalWatchedNum(String uuid){
        Object[] logParms = new Object[2];
        String url = ServerApiV1.VOD_DEV_TOTAL_WATCHED_NUM;
        String req = String.format(url, uuid);
        // This request carries no Cookie header, unlike every other request here.
        HttpRequest request = HttpRequest.get(req);
        request.contentType("application/json");
        String result = null;
        try {
            int  code = request.code();
            result = request.body();

            logParms[0] = String.format(url, uuid);
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 查询正在浏览的用户信息
     * @param uuid
     * @return
     */
    public SvrRstWrapper<String> queryWatchingUsersInfo(String uuid){
        Object[] logParms = new Object[2];
        String url = ServerApiV1.VOD_WATCHING_USERS_INFO;
        String req = String.format(url, uuid);
        HttpRequest request = HttpRequest.get(req);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        String result = null;
        try {
            int  code = request.code();
            result = request.body();

            logParms[0] = String.format(url, uuid);
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * 设置监控端是否公开的标记
     */
    public SvrRstWrapper<String> setCameraPublicStatus(String uuid,int ispublic){
        Object[] logParms = new Object[2];
        String url = ServerApiV1.VOD_UPDATE_CAMERA_PUBLIC_STATE;
        // The url is formatted with two arguments in order, uuid then ispublic. The flag is sent
        // through a GET url, not in a body.
        String req = String.format(url, uuid, ispublic);
        HttpRequest request = HttpRequest.get(req);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        String result = null;
        try {
            int  code = request.code();
            result = request.body();

            logParms[0] = String.format(url, uuid, ispublic);
            logParms[1] = result + code;
            VLog.v(tag, String.format("url:%s|rsp:%s", logParms));
            return code == 200 ? new SvrRstWrapper<String>(result, 0):new SvrRstWrapper<String>(null, -1);
        } catch (Exception e) {
            VLog.e(tag, e);
        }
        return new SvrRstWrapper<String>(null, -1);
    }

    /**
     * The download runs through a fresh HttpDownloader. Any exception from downloadFile is only
     * logged, and the method returns nothing either way.
     */
    public void startDownRemotePic(String picUrl, String saveInPath,DownloadProgressListener callback) {
        HttpDownloader downer = new HttpDownloader();
        File outputFile = new File(saveInPath);
        try {
            downer.downloadFile(picUrl, outputFile, callback,false );
        } catch (Exception e) {
            VLog.e(tag, e);
        }
    }
}
