/*
 * Calls the server's fence endpoints (add, delete, query, update) for a device code and merges in
 * up to two default fences that exist only on the client. Each default is identified by the
 * negative id ID_DEFAULT_1 or ID_DEFAULT_2 and is shown while its VParams flag,
 * app_dft_fence_1_tagboolean or app_dft_fence_2_tagboolean, is true, which is the default. Saving
 * a default to the server or deleting it sets its flag false, so later query results leave it out.
 * A default fence's center comes from DevnetDao.getLastStatus, then the phone's last valid
 * location, then PositionUtil's default. Mutating calls return the server code, or -1 on an
 * exception.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.Fence;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 围栏接口服务
 */
public class FenceDao extends AbsSrvDao {
    private static final String         TAG = "FenceDao";
    /**
     * 默认1-100
     */
    public static final long            ID_DEFAULT_1 = -100;
    /**
     * 默认2-200
     */
    public static final long            ID_DEFAULT_2 = -200;
    /**
     * 围栏半径
     */
    public static final int RADIUS[] = new int[] { 2000, 4000, 5000, 10000, 20000 };
    /**
     * 当前编辑围栏
     */
    public Fence                        cuuentEditFence;

    /**
     * 获取默认围栏
     * 
     * @param code
     * @return
     */
    private ArrayList<Fence> getDefaultFences(String code) {
        // Returns an empty list when both flags are false. Any exception is swallowed, and
        // whatever was built up to that point is returned.
        ArrayList<Fence> fenceList = new ArrayList<Fence>();
        try {
            JSONObject root = new JSONObject();
            // Both flags default to true, so both default fences appear until the user saves or
            // deletes them.
            Boolean fenceFlag1 = (Boolean) VParams.getParam("app_dft_fence_1_tagboolean", true);
            Boolean fenceFlag2 = (Boolean) VParams.getParam("app_dft_fence_2_tagboolean", true);
            if (!fenceFlag1 && !fenceFlag2) {
                return fenceList;
            }

            root.put("radius", RADIUS[1]);
            VLatLng vLatLng = PositionUtil.getDefaultLatLng();
            // Center preference is the device's last known networking status, then the phone's
            // last valid location, then PositionUtil's default.
            DevnetStatus devnetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(code);
            if (devnetStatus != null && devnetStatus.getTransLastLatlng() != null) {
                vLatLng = devnetStatus.getTransLastLatlng();
            } else {
                VLocationInfo locInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                if (locInfo != null && locInfo.getLatLng().isValid()) {
                    vLatLng = locInfo.getLatLng();
                }
            }
            JSONArray jsonArray = new JSONArray();
            // gpsData is JSON such as {"radius":4000,"data":["22.5,114.0,1"]}, where a center of
            // 22.5, 114.0 with gpsType 1 becomes the single string "22.5,114.0,1".
            jsonArray.put(vLatLng.latitude + "," + vLatLng.longitude + "," + vLatLng.gpsType);
            root.put("data", jsonArray);
            if (fenceFlag1) {
                Fence one = new Fence();
                fenceList.add(one);
                one.id = ID_DEFAULT_1;
                one.code = code;
                one.name = "";
                // The two defaults differ only in triggerMode (2 versus 3) and in the second one's
                // extra empty location key.
                one.triggerMode = 2;
                one.gpsData = root.toString();
            }
            if (fenceFlag2) {
                Fence two = new Fence();
                fenceList.add(two);
                two.id = ID_DEFAULT_2;
                two.code = code;
                two.name = "";
                two.triggerMode = 3;
                // root is shared, so the second fence's JSON is the first one plus an empty
                // location. Re-putting radius keeps it at 4000.
                root.put("radius", RADIUS[1]);
                root.put("location", "");
                two.gpsData = root.toString();
            }
        } catch (Exception e) {
        }

        return fenceList;
    }

    /**
     * 添加围栏
     *
     * @return 0或服务端返回码，异常返回-1
     */
    public int add(long id, String code, String name, int triggerMode, String gpsData) {
        // Sends the fence with fixed scope 3, type 0 and zero start and end times. gpsData is
        // passed as the string built by the caller or by getDefaultFences.
        HttpRequest request = HttpRequest.post(ServerApi.FENCE_ADD);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("scope", 3);
            params.put("code", code);
            params.put("company", "0x10001");
            params.put("pcode", GlobalConfig.appMode.pcode);
            params.put("type", 0);
            params.put("startTime", 0);
            params.put("endTime", 0);
            params.put("gpsData", gpsData);
            params.put("name", name);
            params.put("triggerMode", triggerMode);
            request.send(params.toString());
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.FENCE_ADD, params, httpStatus, rbody));
            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rbody);
            // When a default fence is saved to the server, its flag goes false so the local copy
            // no longer shows beside the server copy, and 0 is returned. Any other id returns the
            // server code whether or not it succeeded.
            if (rst.isSuccess()) {
                if (id == ID_DEFAULT_1) {
                    VParams.putParam("app_dft_fence_1_tagboolean", Boolean.FALSE);
                    return 0;
                }
                if (id == ID_DEFAULT_2) {
                    VParams.putParam("app_dft_fence_2_tagboolean", Boolean.FALSE);
                    return 0;
                }
            }
            return rst.code;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 删除围栏
     *
     * @param id
     * @return
     */
    public int delete(long id) {
        // Default fences are never on the server: deleting one only clears its flag and returns 0
        // without a request.
        if (id == ID_DEFAULT_1) {
            VParams.putParam("app_dft_fence_1_tagboolean", Boolean.FALSE);
            return 0;
        } 
        if (id == ID_DEFAULT_2) {
            VParams.putParam("app_dft_fence_2_tagboolean", Boolean.FALSE);
            return 0;
        }
        
        HttpRequest request = HttpRequest.get(String.format(ServerApi.FENCE_DELETE, id));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", String.format(ServerApi.FENCE_DELETE, id), httpStatus,
                    rbody));
            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rbody);
            // Returns the server code regardless of HTTP status; -1 comes only from an exception.
            return rst.code;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 查询
     *
     * @param code
     * @return 围栏列表，失败返回null
     */
    public List<Fence> query(String code) {
        HttpRequest request = HttpRequest.post(ServerApi.FENCE_QUERY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("scope", 3);
            params.put("code", code);
            params.put("company", "0x10001");
            params.put("pcode", GlobalConfig.appMode.pcode);
            request.send(params.toString());
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.FENCE_QUERY, params, httpStatus,rbody));

            // Only HTTP 200 is parsed, and the whole result is read as a JSON array of fences.
            // Other statuses go to ServerUtils.handleErrRsp and the method returns null.
            if (httpStatus == 200) {
                ServerRst<String> rst = ServerRst.makeString(httpStatus, rbody);
                JSONArray rootList = new JSONArray(rst.result);
                ArrayList<Fence> fenceList = new ArrayList<Fence>();
                for (int i = 0; i < rootList.length(); i++) {
                    Fence fence = new Fence();
                    fenceList.add(fence);

                    JSONObject rootObj = rootList.optJSONObject(i);
                    fence.id = rootObj.optLong("id");
                    fence.code = rootObj.optString("code");
                    fence.gpsData = rootObj.optString("gpsData");
                    fence.type = rootObj.optInt("type");
                    fence.startTime = rootObj.optLong("startTime");
                    fence.endTime = rootObj.optLong("endTime");
                    fence.scope = rootObj.optInt("scope");
                    fence.name = rootObj.optString("name");
                    fence.triggerMode = rootObj.optInt("triggerMode");
                    fence.tag = rootObj.optString("tag");
                    fence.isHide = rootObj.optInt("isHide");
                    // Runs only after every field is copied from the server object, so it sees the
                    // complete record.
                    fence.analyze();
                }
                // Defaults go after the server fences and are appended even when the server list
                // is empty.
                fenceList.addAll(getDefaultFences(code));
                return fenceList;
            }
            ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 修改
     *
     * @param fence
     * @param isEdit
     * @return
     */
    public int update(Fence fence, boolean isEdit) {
        // Only id, gpsData, name, triggerMode and isEdit are sent; no other fence field goes to
        // the server through this call.
        HttpRequest request = HttpRequest.post(ServerApi.FENCE_UPDATE);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("id", fence.id);
            params.put("gpsData", fence.gpsData);
            params.put("name", fence.name);
            params.put("triggerMode", fence.triggerMode);
            params.put("isEditGps", isEdit);
            request.send(params.toString());
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.FENCE_UPDATE, params, httpStatus, rbody));
            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rbody);
            // Returns the server code; -1 comes only from an exception.
            return rst.code;
        } catch (Exception e) {
            VLog.e(TAG, "捕获到异常", e);
        }
        return -1;
    }
}
