package com.bririrex.app.sdk.third.nvt.module;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.third.nvt.NvtContast;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * NVT消息处理: album (event files) commands of NVT cameras.
 */
public class NvtResMsgHandler implements IMsgHandler {
    private static final String TAG = "NvtResMsgHandler";
    private final NvtResMsgHelper helper;

    public NvtResMsgHandler() {
        helper = new NvtResMsgHelper(this, AppLib.getInstance().localResMgr);
    }

    @Override
    public String getRealCmd(AbsApi cmd) {
        return cmd.nvtCmd;
    }

    @Override
    public String getSendCmdDetail(AbsApi cmd, SendMsg sendMsg) {
        // Delete takes the remote path of the file after "str="
        if (cmd == AbsApi.RES_EVENT_DEL && sendMsg.paramObj instanceof VBaseFile) {
            return helper.getDelRemoteFile((VBaseFile) sendMsg.paramObj);
        }
        return sendMsg.paramObj instanceof String ? (String) sendMsg.paramObj : "";
    }

    @Override
    public void handleMailMsg(Device device, Object msgId, JSONObject msgData) {
        VLog.v(TAG, "mail " + msgId + " not handled by the album handler");
    }

    @Override
    public void handleSynMsg(AbsApi cmd, RspMsg rspMsg) {
        if (rspMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
            return;
        }
        switch (cmd) {
            case RES_EVENT_QUERY:
            case RES_EVENT_QUERY_REAR:
                helper.handlerRemoteResListQuery(rspMsg);
                break;
            case RES_EVENT_DEL:
                if (rspMsg instanceof XmlRspMsg) {
                    rspMsg.faultNo = NvtContast.getFaultNo((XmlRspMsg) rspMsg);
                }
                break;
            default:
                break;
        }
    }
}
