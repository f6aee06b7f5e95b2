/*
 * All requests go through call(), which picks GET or POST by whether a parameter object is given
 * and returns the status code as text together with the body. The helpers status(), list() and
 * object() turn that pair into a result code, a parsed list or a parsed object. Public methods
 * build their JSON parameters and hand them to one of these helpers. An exception from building
 * the parameters is caught in the public method, and the method returns -1 or null, the same as a
 * failed call.
 */
package com.bririrex.app.sdk.bz.report.db;

import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.CarOwner;
import com.bririrex.app.sdk.bz.paiyouq.model.CarOwnerInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ViolationOrderInfo;
import com.bririrex.app.sdk.bz.report.model.ReportCarInfo;
import com.bririrex.app.sdk.bz.report.model.ReportCity;
import com.bririrex.app.sdk.bz.report.model.ReportProvince;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.traffic.TrafficSupportArea;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cloud's violation service: the user's cars, their violations, the supported areas, and the
 * orders that have violations handled (owner details, discount, refund). Counts: 0 success, -3 the
 * server refused, -1 the call failed; lists are null on failure.
 */
public class ViolationNao extends AbsSrvDao {
    private static final String TAG = "ViolationNao";

    /** The user's cars: status is the HTTP status (200 success) or the server's error_code. */
    public static class CarsResult {
        /**
         * queryUserCards sets this to -1 and keeps that value if the call throws before a code is
         * read. Otherwise it holds the HTTP code, unless a 200 reply is an object with a non-zero
         * error_code: a 200 reply of {"error_code":1001} leaves status 1001.
         */
        public int status;
        /**
         * Set only when the status is 200 and the body is a JSON array; otherwise it stays null.
         */
        public List<ReportCarInfo> rst;
    }

    /** Sends a request (GET when param is null) and returns the reply's code and body. */
    private String[] call(String url, JSONObject param) throws Exception {
        // A null param means GET with no body; any other value means POST with param as the JSON
        // body.
        HttpRequest request = param == null ? HttpRequest.get(url) : HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        if (param != null) {
            request.send(param.toString());
        }
        int code = request.code();
        String body = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
        // The code is returned as text, so every caller compares it with "200" instead of a
        // number.
        return new String[]{String.valueOf(code), body};
    }

    /** 0 when the reply is 200 with error_code 0 (or none), -3 otherwise, -1 when the call failed. */
    private int status(String url, JSONObject param) {
        try {
            String[] rsp = call(url, param);
            if (!"200".equals(rsp[0])) {
                return -3;
            }
            // A missing error_code counts as success. A body that is not a JSON object throws: a
            // 200 reply of "[]" ends at the catch and returns -1.
            return new JSONObject(rsp[1]).optInt("error_code", 0) == 0 ? 0 : -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * A 200 body is parsed as a JSON array of clazz into an ArrayList. Any other status, or any
     * exception, gives null.
     */
    private <T> List<T> list(String url, JSONObject param, Class<T> clazz) {
        try {
            String[] rsp = call(url, param);
            if ("200".equals(rsp[0])) {
                return JsonUtils.toObjectList(omapper, rsp[1], ArrayList.class, clazz);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * A 200 body is parsed as a single clazz object. Any other status, or any exception, gives
     * null.
     */
    private <T> T object(String url, JSONObject param, Class<T> clazz) {
        try {
            String[] rsp = call(url, param);
            if ("200".equals(rsp[0])) {
                return omapper.readValue(rsp[1], clazz);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * A null values array becomes an empty JSON array, so the server receives [] instead of a
     * missing key.
     */
    private static JSONArray array(String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String v : values) {
                array.put(v);
            }
        }
        return array;
    }

    public CarsResult queryUserCards() {
        CarsResult result = new CarsResult();
        result.status = -1;
        try {
            String[] rsp = call(ServerApiV1.QUERRY_CARS_INFO, null);
            result.status = Integer.parseInt(rsp[0]);
            if (result.status == 200) {
                // The body is checked after trimming: one starting with "[" is the car list, and
                // anything else is read as an object that may carry an error_code.
                if (rsp[1] != null && rsp[1].trim().startsWith("[")) {
                    result.rst = JsonUtils.toObjectList(omapper, rsp[1], ArrayList.class, ReportCarInfo.class);
                } else {
                    int error = new JSONObject(rsp[1]).optInt("error_code", 0);
                    if (error != 0) {
                        result.status = error;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return result;
    }

    public int updateUserCar(CarInfo car) {
        try {
            JSONObject param = new JSONObject();
            // The id is sent only when it is positive, so a car with id 0 is posted without one.
            if (car.id > 0) {
                param.put("id", car.id);
            }
            param.put("plate", car.plate);
            param.put("engineNo", car.engineNo);
            param.put("frameNo", car.frameNo);
            param.put("type", car.type);
            String[] rsp = call(ServerApiV1.UPDATE_CAR_INFO, param);
            if (!"200".equals(rsp[0])) {
                return -3;
            }
            // The update fails with -3 when the HTTP code is not 200 or when the body carries a
            // non-zero error_code.
            JSONObject json = new JSONObject(rsp[1]);
            if (json.optInt("error_code", 0) != 0) {
                return -3;
            }
            // A new car takes the id the server gave it.
            if (json.has("id")) {
                car.id = json.optLong("id");
            }
            return 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public int delUserCar(long carId) {
        try {
            // JSONObject.put can throw, which is why the call sits in a try. Such a failure
            // returns -1, like a failed call.
            return status(ServerApiV1.QUERRY_CAR_DEL, new JSONObject().put("id", carId));
        } catch (Exception e) {
            return -1;
        }
    }

    public ReportCarInfo queryUnHandleViolations(long carId) {
        try {
            return object(ServerApiV1.QUERRY_UN_HANDLE_VIOLATIONS, new JSONObject().put("carId", carId), ReportCarInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<ViolationInfo> queryUnHandleViolationOfCar(long carId) {
        // This gives null when the query failed. Otherwise it returns the car's violations field,
        // which may itself be null.
        ReportCarInfo info = queryUnHandleViolations(carId);
        return info == null ? null : info.violations;
    }

    public List<ViolationInfo> queryHandleViolationOfCar(String plate, int page, int pageSize) {
        try {
            // The plate and the paging values are sent as given; page numbering is left to the
            // server.
            JSONObject param = new JSONObject().put("plate", plate).put("page", page).put("pageSize", pageSize);
            return list(ServerApiV1.QUERRY_HANDLE_VIOLATIONS, param, ViolationInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public TrafficSupportArea querySupportArea() {
        // There is no param, so this request goes as a GET.
        return object(ServerApiV1.QUERY_SUPPORT_AREA, null, TrafficSupportArea.class);
    }

    public List<ReportProvince> querySupportProvinces() {
        return list(ServerApiV1.QUERRY_SUPORT_PROVINCE, null, ReportProvince.class);
    }

    public List<ReportCity> querySupportCitysInProvince(long provinceId) {
        try {
            return list(ServerApiV1.QUERRY_SUPORT_CITY, new JSONObject().put("provinceId", provinceId), ReportCity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the violation needs the owner's details: 0 no, 1 yes, negative on failure. */
    public int queryCarOwnerInfo(long vioId) {
        try {
            String[] rsp = call(ServerApiV1.QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER_NEED, new JSONObject().put("vioId", vioId));
            if ("200".equals(rsp[0])) {
                // A 200 reply without "need" reads as 0. A non-200 reply gives -3 and an exception
                // gives -1.
                return new JSONObject(rsp[1]).optInt("need", 0);
            }
            return -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public CarOwner queryCarOwnerVioInfo(String[] ids, long infoId) {
        try {
            // ids goes through array(), so null ids are sent as [].
            JSONObject param = new JSONObject().put("ids", array(ids)).put("infoId", infoId);
            return object(ServerApiV1.QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER, param, CarOwner.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The price left after the discount of the rule, -1 when it can't be read. */
    public int queryVioFavorable(int ruleId) {
        try {
            String[] rsp = call(String.format(ServerApiV1.QUERRY_UN_HANDLE_VIOLATIONS_FAVORABLE, ruleId), null);
            if ("200".equals(rsp[0])) {
                // A missing price reads as -1, the same value as a non-200 reply or a failed call.
                return new JSONObject(rsp[1]).optInt("price", -1);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public List<ViolationOrderInfo> createPayCarOwnerInfo(CarOwner carOwner, String[] scflmc, long infoId) {
        try {
            // carOwner is written to JSON text by omapper and read back as a JSONObject, so scflmc
            // and infoId can be added next to its own fields.
            JSONObject param = new JSONObject(omapper.writeValueAsString(carOwner));
            param.put("scflmc", array(scflmc));
            param.put("infoId", infoId);
            return list(ServerApiV1.QUERRY_UN_HANDLE_VIOLATIONS_CREATE_ORDER, param, ViolationOrderInfo.class);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    public int addCarOwnerInfo(CarOwnerInfo carOwner) {
        try {
            // The owner's fields are sent as omapper writes them. The reply is judged by status():
            // HTTP 200 and an error_code of 0.
            return status(ServerApiV1.ADD_CAR_OWNER_INFO, new JSONObject(omapper.writeValueAsString(carOwner)));
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public List<ViolationOrderInfo> queryOrderList(int attributeMap, int pageIndex) {
        try {
            JSONObject param = new JSONObject().put("attributeMap", attributeMap).put("pageIndex", pageIndex);
            // attributeMap and pageIndex are sent unchanged.
            return list(ServerApiV1.QUERY_ORDER_lIST, param, ViolationOrderInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<ViolationOrderInfo> queryOrderDetail(String[] orderIds) {
        try {
            // orderIds goes through array(), so null ids are sent as an empty array.
            return list(ServerApiV1.QUERY_ORDER_DETAIL, new JSONObject().put("orderIds", array(orderIds)), ViolationOrderInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ViolationOrderInfo queryOrderDetailByVioId(int vioId) {
        try {
            return object(ServerApiV1.QUERY_ORDER_DETAIL_BY_VIOID, new JSONObject().put("vioId", vioId), ViolationOrderInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int deleteOrder(String orderId) {
        try {
            // status() gives 0 when the server accepts the deletion, -3 when it refuses, and -1
            // when the call fails.
            return status(ServerApiV1.DELETE_ORDER, new JSONObject().put("orderId", orderId));
        } catch (Exception e) {
            return -1;
        }
    }

    public int applyRefund(String orderId) {
        try {
            // As with deleteOrder, the result is 0, -3 or -1 from status().
            return status(ServerApiV1.APPLY_REFUND, new JSONObject().put("orderId", orderId));
        } catch (Exception e) {
            return -1;
        }
    }
}
