/*
 * Builds the JSON bodies of outgoing device commands and reads their replies, in per-command sets
 * of methods. Params methods take the request's default body as JSON, stamp it with from "app"
 * plus one command field, and write it back with setBody. Result methods turn a reply into
 * res.myData. Mail methods report a reply through the DevnetMgr taken from AppLib at construction.
 * The mic, parking and standby reply handlers and downFhdMail leave their arguments unchanged.
 */
package com.bririrex.app.sdk.bz.devnet.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.api.MqttMail;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttRequest;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 *
 * mqtt相关命令帮助类
 */

public class HeplerOpt {
    private static final String TAG = "HeplerLive";
    private DevnetMgr devnetMgr;

    public HeplerOpt(){
        // The manager is read once here, so AppLib and its devnetMgr must already be set up when
        // this helper is created.
        devnetMgr = AppLib.getInstance().devnetMgr;
    }


    /**
     * remoteOptCam carries req.param as given. If a put throws, the error is logged and the body
     * is still replaced with whatever fields were added before it.
     */
    public void captureParams(MqttCmd cmd,MqttRequest req) {
        JSONObject reqJson = req.getBodyDefault().toJson();
        try {
            reqJson.put("from", "app");
            reqJson.put("remoteOptCam", req.param);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        req.setBody(reqJson.toString());
    }

    public void captureResult(MqttCmd cmd, MqttResponse res) {
        // optString yields an empty string when result is missing, so any reply without result
        // "ok" leaves myData null. Example: {"result":"ok","url":"","covurl":"c"} gives myData
        // "c".
        if (res.msg.optString("result").equals("ok")) {
            String url = res.msg.optString("url");
            if (StringUtils.isEmpty(url)) url = res.msg.optString("covurl");
            res.myData = url;
        }else
            res.myData = null;
    }

    public void captureMail(MqttMail cmd, MqttResponse res) {
        if (res.msg.optString("result").equals("ok")) {
            String url = res.msg.optString("url");
            if (StringUtils.isEmpty(url)) url = res.msg.optString("covurl");
            // Uses the same success test and url fallback as captureResult, but failure sends an
            // empty string rather than null, with the same message code in both branches.
            devnetMgr.notifyMessage(2228225, url);
        }else
            devnetMgr.notifyMessage(2228225, "");
    }


    public void micOpenParams(MqttCmd cmd,MqttRequest req) {
    }

    public void micOpenResult(MqttCmd cmd, MqttResponse res) {
    }

    public void micCloseParams(MqttCmd cmd,MqttRequest req) {
    }

    public void micCloseResult(MqttCmd cmd, MqttResponse res) {
    }


    public void downFhdParams(MqttCmd cmd,MqttRequest req) {
        JSONObject reqJson = req.getBodyDefault().toJson();
        try {
            reqJson.put("from", "app");
            reqJson.put("downUrl", req.param);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        req.setBody(reqJson.toString());
    }

    public void downFhdMail(MqttMail cmd, MqttResponse res) {
    }


    public void parkingParams(MqttCmd cmd,MqttRequest req) {
        JSONObject reqJson = req.getBodyDefault().toJson();
        try {
            reqJson.put("from", "app");
            // remoteOptCam is fixed at 0 here and in standbyParams, and req.param is not used.
            reqJson.put("remoteOptCam", 0);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        req.setBody(reqJson.toString());
    }

    public void parkingResult(MqttCmd cmd, MqttResponse res) {
    }

    public void standbyParams(MqttCmd cmd,MqttRequest req) {
        JSONObject reqJson = req.getBodyDefault().toJson();
        try {
            reqJson.put("from", "app");
            reqJson.put("remoteOptCam", 0);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        req.setBody(reqJson.toString());
    }

    public void standbyResult(MqttCmd cmd, MqttResponse res) {
    }


}
