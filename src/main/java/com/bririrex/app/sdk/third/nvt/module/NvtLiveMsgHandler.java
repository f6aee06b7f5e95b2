package com.bririrex.app.sdk.third.nvt.module;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.third.nvt.NvtContast;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * NVT消息处理: live video commands of NVT cameras (capture, record, sizes, play mode); their
 * replies carry only a status.
 */
public class NvtLiveMsgHandler implements IMsgHandler {
    private static final String TAG = "NvtLiveMsgHandler";

    @Override
    public String getRealCmd(AbsApi cmd) {
        return cmd.nvtCmd;
    }

    @Override
    public String getSendCmdDetail(AbsApi cmd, SendMsg sendMsg) {
        // Commands ending with "par=" take their value from the caller
        return sendMsg.paramObj == null ? "" : String.valueOf(sendMsg.paramObj);
    }

    @Override
    public void handleMailMsg(Device device, Object msgId, JSONObject msgData) {
        VLog.v(TAG, "mail " + msgId + " not handled by the live handler");
    }

    @Override
    public void handleSynMsg(AbsApi cmd, RspMsg rspMsg) {
        if (rspMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
            return;
        }
        if (rspMsg instanceof XmlRspMsg) {
            rspMsg.faultNo = NvtContast.getFaultNo((XmlRspMsg) rspMsg);
        }
    }
}
