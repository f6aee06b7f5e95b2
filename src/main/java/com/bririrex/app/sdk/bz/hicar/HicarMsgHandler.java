/*
 * Implements IMsgHandler for the adas commands and mail messages. The command name is used as is,
 * and the two adas set commands send paramObj unchanged as their body. An MSG_AdasState message
 * stores its adasstate value in HicarAdasMgr and refreshes the ongoing card.
 */
package com.bririrex.app.sdk.bz.hicar;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * hicar消息处理器
 */
public class HicarMsgHandler implements IMsgHandler {
    private static final String TAG = HicarMsgHandler.class.getSimpleName();
	
    @Override
    public String getRealCmd(AbsApi cmd) {
        return cmd.cmdName;
    }
    
    @Override
    public String getSendCmdDetail(AbsApi cmd, SendMsg sendMsg) {
        String result = "";
        switch (cmd) {
            case DEV_SET_ADAS_STATE:
                // paramObj must be a String here or the cast throws; every other command gets an
                // empty body.
                result = (String) sendMsg.paramObj;
                break;
            case DEV_SET_ADAS_SWITCH:
                result = (String) sendMsg.paramObj;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void handleMailMsg(Device device, Object key, JSONObject msgContent) {
        VYMailMsg msg = (VYMailMsg) key;
        switch (msg) {
            case MSG_AdasState:
                // optInt gives 0 when adasstate is missing or not numeric, which replaces the
                // initial -1.
                HicarAdasMgr.getInstance().adasCameraStatus = msgContent.optInt("adasstate");
                HicarServiceMgr.getInstance().updateOngoingCard(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleSynMsg(AbsApi sendCmd, RspMsg synRspMsg) {
        // Only logs the reply and changes no state.
        VLog.v(TAG, "handleSynMsg:" + synRspMsg);
    }
}
