package com.bririrex.app.sdk.bz.vod.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.vod.db.VodNao;
import com.bririrex.app.sdk.bz.vod.model.BoughtRatePlan;
import com.bririrex.app.sdk.bz.vod.model.SimRatePlan;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live-share (VOD) cloud side of the cameras: forwards the cameras' call requests to the
 * server, keeps the push id the server reaches the app with, follows the cars' working state and
 * the remote status queries of shared cameras.
 */
public class VodService extends AbsService {
    private static final String TAG = "VodService";

    public final VodMsgHandler msgHandler = new VodMsgHandler();
    private VodNao vodNao;
    /** Shared cameras whose remote status is being queried, by cloud id. */
    private final Set<String> remoteQueries = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public VodService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        vodNao = new VodNao();
    }

    @Override
    public void init() {
        // Nothing to start: the cloud is reached on demand.
    }

    @Override
    public void initData() {
        // No local data: the share state comes from the cameras and the server.
    }

    /** Stops querying the remote status of a camera that no longer shares. */
    public void stopQueryRemoteDevStatus(VodDevice dev) {
        if (dev == null || dev.deviceCId == null) {
            return;
        }
        if (remoteQueries.remove(dev.deviceCId)) {
            VLog.v(TAG, "stopQueryRemoteDevStatus " + dev.deviceCId);
        }
    }

    /** Tells the server the push id it reaches this phone with (after logon). */
    public void updateServerPushId() {
        new VRunnable("vod_update_push_id") {
            @Override
            public void vrun() {
                SvrRstWrapper<String> rst = vodNao.updateServerPushId();
                VLog.v(TAG, "updateServerPushId rst:" + rst.faultNo);
            }
        }.start();
    }

    /**
     * A pushed message (type 10402) that a car camera's working state changed: the camera's state is
     * updated and the screens told.
     */
    public void handleDevWorkingStatusChange(UserMsg msg) {
        Device dev = AppLib.getInstance().devMgr.getDevByUuid(msg.getUuid());
        if (dev == null) {
            VLog.w(TAG, "handleDevWorkingStatusChange: unknown device " + msg.getUuid());
            return;
        }
        try {
            JSONObject content = new JSONObject(StringUtils.isEmpty(msg.getDetail()) ? msg.getContent() : msg.getDetail());
            int status = content.optInt("camstatues", content.optInt("status", dev.workingStatus));
            dev.workingStatus = status;
            dev.vodRelativeDev.status = status;
        } catch (Exception e) {
            VLog.e(TAG, "handleDevWorkingStatusChange " + msg, e);
        }
        notifyMessage(1114117, dev);
    }

    /**
     * The data plans bought for the camera's SIM this month, read from the server into
     * dev.simCardParamInfo.curMonthPlans. Blocks on the request; 0 on success, else the fault.
     */
    public int queryRatePlanFromSer(Device dev) {
        String iccid = dev.simCardParamInfo.simCcid;
        if (StringUtils.isEmpty(iccid)) {
            VLog.w(TAG, "queryRatePlanFromSer: no iccid " + dev.devUuid);
            return -1;
        }
        SvrRstWrapper<String> rst = vodNao.queryRatePlanFromSer(iccid);
        if (rst.faultNo != 0) {
            return rst.faultNo;
        }
        ServerRst<JSONObject> srst = ServerRst.makeJson(200, rst.obj);
        if (!srst.isSuccess() || srst.result == null) {
            return srst.isSuccess() ? -1 : srst.code;
        }
        JSONArray plans = srst.result.optJSONArray("ratePlans");
        List<SimRatePlan> list = plans == null ? null
                : JsonUtils.toObjectList(JsonUtils.getObjectMapper(), plans.toString(), ArrayList.class, SimRatePlan.class);
        List<BoughtRatePlan> bought = new ArrayList<BoughtRatePlan>();
        if (list != null) {
            for (SimRatePlan plan : list) {
                bought.add(new BoughtRatePlan(plan));
            }
        }
        dev.simCardParamInfo.curMonthPlans = bought;
        VLog.v(TAG, "queryRatePlanFromSer " + iccid + " plans:" + bought);
        return 0;
    }

    /**
     * The money one point is worth when paying for a SIM plan (the server's "discount"); 0 when
     * points can't be used or the query failed. Blocks on the request.
     */
    public double queryRateplanDiscount() {
        SvrRstWrapper<String> rst = vodNao.queryRateplanDiscount();
        if (rst.faultNo != 0) {
            return 0;
        }
        ServerRst<JSONObject> srst = ServerRst.makeJson(200, rst.obj);
        return srst.isSuccess() && srst.result != null ? Math.max(0, srst.result.optDouble("discount", 0)) : 0;
    }

    /**
     * Messages of the live-share cloud that come through a camera (a viewer's call request):
     * forwarded to the server, which answers the viewer.
     */
    public class VodMsgHandler {

        public void handleTopvdnMsg(final String json) {
            new VRunnable("vod_call_request") {
                @Override
                public void vrun() {
                    SvrRstWrapper<String> rst = vodNao.sendCallRequestMsg(json);
                    VLog.v(TAG, "handleTopvdnMsg rst:" + rst.faultNo + " msg:" + json);
                }
            }.start();
        }
    }
}
