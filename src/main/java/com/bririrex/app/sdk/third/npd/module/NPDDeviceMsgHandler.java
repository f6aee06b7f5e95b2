package com.bririrex.app.sdk.third.npd.module;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

import java.util.Locale;

/**
 * NPD (MStar cgi) 设备消息处理: fills the command's %s values and hands replies to the helper.
 */
public class NPDDeviceMsgHandler implements IMsgHandler {
    private static final String TAG = "NPDDeviceMsgHandler";
    private final NPDDeviceMsgHelper helper = new NPDDeviceMsgHelper();

    @Override
    public String getRealCmd(AbsApi api) {
        return api.nvtCmd;
    }

    /**
     * Commands with %s take the caller's values (one object, or an Object[] for several) in the
     * command itself, so the command is rewritten and no body is sent.
     */
    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sendMsg) {
        String cmd = sendMsg.sendCmdStr;
        if (cmd != null && cmd.contains("%") && sendMsg.paramObj != null) {
            Object[] args = sendMsg.paramObj instanceof Object[] ? (Object[]) sendMsg.paramObj : new Object[]{sendMsg.paramObj};
            sendMsg.sendCmdStr = String.format(Locale.US, cmd, args);
        }
        return "";
    }

    @Override
    public void handleMailMsg(Device device, Object msgId, JSONObject msgData) {
        VLog.v(TAG, "mail " + msgId + " not handled by the NPD handler");
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg rspMsg) {
        if (rspMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
            return;
        }
        switch (api) {
            case DEV_BASEINFO:
                helper.parseBaseInfo(rspMsg);
                break;
            case DEV_AUTH_STATUS:
                helper.parseAuthStatus(rspMsg);
                break;
            case DEV_QUERY_STORAGE_STATUS:
                helper.parseStorageStatus(rspMsg);
                break;
            case DEV_PLAYBACK_HEARTBEAT_A1430:
                helper.parseHeartbeatA1430(rspMsg);
                break;
            case DEV_ACC_STATUS:
                helper.parseAccStatus(rspMsg);
                break;
            case DEV_REAR_STATUS:
                helper.parseRearStatus(rspMsg);
                break;
            case DEV_PLAYBACK_LIST_NORMAL_REQ:
            case DEV_PLAYBACK_LIST_PARKING_REQ:
                helper.parsePlaybackList(rspMsg, false);
                break;
            case DEV_PLAYBACK_LIST_NORMAL_REQ_REAR:
            case DEV_PLAYBACK_LIST_PARKING_REQ_REAR:
                helper.parsePlaybackList(rspMsg, true);
                break;
            // Front list first; when it is empty the rear list is asked for
            case DEV_EVENT_LIST_PARKING_REQ:
                helper.parseGesonerAndDownload(rspMsg, false, api, AbsApi.DEV_EVENT_LIST_PARKING_REQ_REAR);
                break;
            case DEV_EVENT_LIST_PARKING_REQ_REAR:
                helper.parseGesonerAndDownload(rspMsg, true, api, null);
                break;
            case DEV_PHOTO_LIST_REQ:
                helper.parsePhotoAndDownload(rspMsg, false, api, AbsApi.DEV_PHOTO_LIST_REQ_REAR, true);
                break;
            case DEV_PHOTO_LIST_REQ_REAR:
                helper.parsePhotoAndDownload(rspMsg, true, api, null, false);
                break;
            default:
                break;
        }
    }
}
