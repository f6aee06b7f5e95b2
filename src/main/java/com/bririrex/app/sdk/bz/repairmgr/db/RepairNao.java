/*
 * Client-side calls to the repair service's HTTP endpoints. Each public method builds a JSON
 * request, sends it, logs the URL, parameters, response body and status, and wraps the outcome in
 * an SvrRstWrapper. The wrapper code is 0 for success, -3 for a non-200 status or a non-zero
 * error_code, and -1 when anything throws. The two serial-number methods use HttpRequestInternet
 * without a Cookie header and write server results back into the caller's SnStatus objects. The
 * rest use HttpRequest with the inherited getCookie value and either decode the body through the
 * inherited omapper or return it as a raw string.
 */
package com.bririrex.app.sdk.bz.repairmgr.db;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.repairmgr.model.Accessories;
import com.bririrex.app.sdk.bz.repairmgr.model.ApplyRepair;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDetail;
import com.bririrex.app.sdk.bz.repairmgr.model.LogisticDevice;
import com.bririrex.app.sdk.bz.repairmgr.model.PartInfo;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.repairmgr.model.RepairDetail;
import com.bririrex.app.sdk.bz.repairmgr.model.RepairDevice;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on AbsSrvDao for getCookie and omapper; apart from the log tag it keeps no fields, so no
 * state carries over from one call to the next.
 */
public class RepairNao extends AbsSrvDao {
    private static final String TAG = "RepairNao";

    public RepairNao() {
    }

    /**
     * Sends uuid, sn, model and mac for every device, then updates checkStatus and source on the
     * same list objects it returns. On a 200 the list comes back with code 0 even when error_code
     * is non-zero, and in that case the items are left unchanged.
     */
    public SvrRstWrapper<List<SnStatus>> querySnStatus(List<SnStatus> devices) {
        HttpRequestInternet request = HttpRequestInternet.post(ServerApiV1.QUERY_SN_STATUS);
        request.contentType("application/json");
        try {
            JSONArray array = new JSONArray();
            int count = devices.size();
            // The JSON array keeps the input order, and an empty list sends "[]".
            for (int i = 0; i < count; i++) {
                SnStatus device = devices.get(i);
                JSONObject jobject = new JSONObject();
                jobject.put("uuid", device.getUuid());
                jobject.put("sn", device.getSn());
                jobject.put("model", device.getModel());
                jobject.put("mac", device.getMacAddress());
                array.put(jobject);

            }
            request.send(array.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",ServerApiV1.QUERY_SN_STATUS, array.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            // Any other status, such as 500, yields -3 with a null list, and the caller's items
            // are not modified.
            if(code == HttpURLConnection.HTTP_OK) {
                JSONObject result = new JSONObject(body);
                // optInt returns 0 when error_code is absent, so a body without that key counts as
                // success.
                int error = result.optInt("error_code");
                if (error == 0) {
                    // If error_info is missing, info is null and the next call on it throws, which
                    // the catch turns into -1 after no item has been touched.
                    JSONArray info = result.optJSONArray("error_info");
                    VLog.v(TAG, "querySnStatus:" + info.toString());
                    int length = info.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = info.optJSONObject(i);
                        // Each response entry is matched against every device by uuid. For devices
                        // A and B and a response with only B, only B gets new values and A keeps
                        // what it had. Devices sharing a uuid are all updated, and a device whose
                        // uuid is null throws, giving -1. Missing checkStatus or source become 0
                        // through optInt.
                        for (SnStatus item : devices) {
                            if (item.getUuid().equals(object.optString("uuid"))) {
                                item.setCheckStatus(object.optInt("checkStatus"));
                                item.setSource(object.optInt("source"));
                            }
                        }
                    }
                }
                return new SvrRstWrapper<List<SnStatus>>(devices, 0);
            }else{
                return new SvrRstWrapper<List<SnStatus>>(null, -3);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<List<SnStatus>>(null, -1);
        }


    }


    /**
     * Follows the same flow as querySnStatus but sends proCode, useDateMs and the current country
     * code for each device. It writes back checkStatus and notice instead of source.
     */
    public SvrRstWrapper<List<SnStatus>> snMatches(List<SnStatus> devices) {
        HttpRequestInternet request = HttpRequestInternet.post(ServerApiV1.SN_MATCHES);
        request.contentType("application/json");
        try {
            JSONArray array = new JSONArray();
            for (SnStatus device :devices) {
                JSONObject jobject = new JSONObject();
                jobject.put("sn", device.getSn());
                jobject.put("uuid", device.getUuid());
                jobject.put("proCode", device.getProCode());
                jobject.put("useDateMs", device.getUseDateMs());
                jobject.put("mac", device.getMacAddress());
                // The country code is read from AppLib's devnetMgr once per device, so every entry
                // carries the value current at that moment.
                jobject.put("countryCode", AppLib.getInstance().devnetMgr.getCountryCode());
                array.put(jobject);

            }
            request.send(array.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",ServerApiV1.SN_MATCHES, array.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            if(code == HttpURLConnection.HTTP_OK) {
                JSONObject result = new JSONObject(body);
                int error = result.optInt("error_code");
                if (error == 0) {
                    JSONArray info = result.optJSONArray("error_info");
                    VLog.v(TAG, "snMatches:" + info.toString());
                    int length = info.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = info.optJSONObject(i);
                        // Matching works as in querySnStatus: every device with an equal uuid is
                        // updated, and unmatched devices keep their previous values.
                        for (SnStatus item : devices) {
                            if (item.getUuid().equals(object.optString("uuid"))) {
                                item.setCheckStatus(object.optInt("checkStatus"));
                                item.setNotice(object.optInt("notice"));
                            }
                        }
                    }
                }
                return new SvrRstWrapper<List<SnStatus>>(devices, 0);
            }
            return new SvrRstWrapper<List<SnStatus>>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<List<SnStatus>>(null, -1);
        }


    }

    /**
     * Sends a GET with no body; the status and body are read straight from the request.
     */
    public SvrRstWrapper<List<Repair>> queryRepairs() {
        String fullUrl = ServerApiV1.QUERY_DEVICES;
        HttpRequest request = HttpRequest.get(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s",fullUrl,
                    "  rbody:" + body + "  rcode:" + code));
            if(code == HttpURLConnection.HTTP_OK) {
                // The body is decoded as a top-level JSON array of Repair. A body of any other
                // shape throws and yields -1 rather than -3.
                List<Repair> devices = JsonUtils.toObjectList(omapper, body, ArrayList.class, Repair.class);
                return new SvrRstWrapper<List<Repair>>(devices, 0);
            }
            return new SvrRstWrapper<List<Repair>>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<List<Repair>>(null, -1);
        }
    }

    /**
     * pageNum and pageSize are passed through unchecked, so any paging rules are those of the
     * server.
     */
    public SvrRstWrapper<List<RepairDetail>> queryRepairDetails(String uuid, int pageNum, int pageSize) {
        String fullUrl = ServerApiV1.QUERY_DEVICE_DETAIL;
        HttpRequest request = HttpRequest.post(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject object = new JSONObject();
            object.put("uuid", uuid);
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);
            request.send(object.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",fullUrl, object.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            if(code == HttpURLConnection.HTTP_OK) {
                List<RepairDetail> details = JsonUtils.toObjectList(omapper, body, ArrayList.class, RepairDetail.class);
                return new SvrRstWrapper<List<RepairDetail>>(details, 0);
            }
            return new SvrRstWrapper<List<RepairDetail>>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<List<RepairDetail>>(null, -1);
        }
    }

    /**
     * Returns the raw response body on a 200 without inspecting error_code, so a server-side
     * rejection inside a 200 still reports 0.
     */
    public SvrRstWrapper<String> saveLogistic(LogisticDevice device) {
        String fullUrl = ServerApiV1.SAVE_LOGISTIC_ADDRESS;
        HttpRequest request = HttpRequest.post(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject object = new JSONObject();
            object.put("id", device.id);
            object.put("logisticsCompany", device.logisticsCompany);
            object.put("logisticsCode", device.logisticsCode);
            object.put("username", device.username);
            object.put("phone", device.phone);
            object.put("address", device.address);
            List<PartInfo> partInfo = device.partInfo;
            // A null or empty partInfo leaves the key out entirely instead of sending an empty
            // array.
            if (partInfo != null && !partInfo.isEmpty()) {
                int size = device.partInfo.size();
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; i++) {
                    PartInfo info = device.partInfo.get(i);
                    JSONObject jobject = new JSONObject();
                    jobject.put("code", info.code);
                    // Only the code of each PartInfo is sent; other fields of the part are not
                    // included.
                    array.put(i,jobject);
                }
                // The parts go out as a JSON string, not a nested array. A single part "A1"
                // becomes the string value [{"code":"A1"}].
                object.put("partInfo", array.toString());
            }
            request.send(object.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",fullUrl, object.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            if(code == HttpURLConnection.HTTP_OK) {
                return new SvrRstWrapper<String>(body, 0);
            }
            return new SvrRstWrapper<String>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<String>(null, -1);
        }

    }

    public SvrRstWrapper<LogisticDetail> queryLogisticDetail(long id) {
        // The id is appended directly to the base URL with no separator or encoding added here, so
        // the base constant must already end where the id belongs.
        String fullUrl = ServerApiV1.QUERY_LOGISTIC_DETAIL + id;
        HttpRequest request = HttpRequest.get(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            // The log shows the base URL without the id.
            VLog.v(TAG, String.format("url:%s|rsp:%s",ServerApiV1.QUERY_LOGISTIC_DETAIL,
                    "  rbody:" + body + "  rcode:" + code));
            if(code == HttpURLConnection.HTTP_OK) {
                // A body that does not map onto LogisticDetail throws and is reported as -1.
                LogisticDetail logisticDetail = omapper.readValue(body, LogisticDetail.class);
                return new SvrRstWrapper<LogisticDetail>(logisticDetail, 0);
            }
            return new SvrRstWrapper<LogisticDetail>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<LogisticDetail>(null, -1);
        }
    }

    /**
     * Reports success from the body's error_code alone, so the HTTP status is never checked.
     */
    public SvrRstWrapper<String> saveRepair(String deviceCode) {
        String fullUrl = ServerApiV1.QUALITY_SUCCESS;
        HttpRequest request = HttpRequest.post(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject object = new JSONObject();
            object.put("code", deviceCode);
            request.send(object.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",fullUrl, object.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            // A non-JSON body, such as an HTML error page, throws here and yields -1. A JSON body
            // without error_code counts as success because optInt defaults to 0.
            JSONObject result = new JSONObject(body);
            int error = result.optInt("error_code");
            if (error == 0)
                return new SvrRstWrapper<String>(body, 0);
            else
                return new SvrRstWrapper<String>(null, -3);

        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<String>(null, -1);
        }
    }

    /**
     * Like the other saveRepair overload, the result depends only on error_code in the body, and
     * the raw body is returned on success.
     */
    public SvrRstWrapper<String> saveRepair(ApplyRepair applyRepair) {
        String fullUrl = ServerApiV1.SAVE_REPAIR;
        HttpRequest request = HttpRequest.post(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject object = new JSONObject();
            object.put("devSource", applyRepair.devSource);
            object.put("applySource",applyRepair.applySource);
            object.put("realname", applyRepair.realname);
            object.put("username", applyRepair.username);
            object.put("phone", applyRepair.phone);
            // A null buyCode is left out of the request rather than sent as a JSON null.
            if (null != applyRepair.buyCode)
                object.put("buyCode", applyRepair.buyCode);
            List<RepairDevice> qualityDevices = applyRepair.qualityDevices;
            if (qualityDevices != null && !qualityDevices.isEmpty()) {
                JSONArray array = new JSONArray();
                int size = applyRepair.qualityDevices.size();
                for (int i = 0; i < size; i++) {
                    // Each RepairDevice serializes itself through encoding(), so the field set
                    // sent per device is defined there.
                    JSONObject object1 = applyRepair.qualityDevices.get(i).encoding();
                    array.put(i, object1);
                }
                // Unlike partInfo in saveLogistic, qualityDevice is sent as a real nested JSON
                // array. A null or empty qualityDevices list omits the key.
                object.put("qualityDevice", array);
            }
            request.send(object.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",ServerApiV1.SAVE_REPAIR, object.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            JSONObject result = new JSONObject(body);
            int error = result.optInt("error_code");
            if (error == 0)
                return new SvrRstWrapper<String>(body, 0);
            else
                return new SvrRstWrapper<String>(null, -3);

        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<String>(null, -1);
        }
    }

    /**
     * Posts the model and expects a top-level JSON array of Accessories in reply.
     */
    public SvrRstWrapper<List<Accessories>> queryAccessories(String model) {
        String fullUrl = ServerApiV1.QUERY_ACCESSORIES;
        HttpRequest request = HttpRequest.post(fullUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject object = new JSONObject();
            object.put("model", model);
            request.send(object.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",fullUrl, object.toString(),
                    "  rbody:" + body + "  rcode:" + code));
            if(code == HttpURLConnection.HTTP_OK) {
                // An empty array in the response yields an empty list with code 0, which differs
                // from the null list returned on failure.
                List<Accessories> accessories = JsonUtils.toObjectList(omapper, body, ArrayList.class, Accessories.class);
                return new SvrRstWrapper<List<Accessories>>(accessories, 0);
            }
            return new SvrRstWrapper<List<Accessories>>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return new SvrRstWrapper<List<Accessories>>(null, -1);
        }
    }

}
