/*
 * Album-resource message handler that routes commands, mail pushes and synchronous replies to
 * ResMsgHandlerHelper, which does the parsing and database work. Outgoing RES_EVENT_DEL requests
 * get a file-name JSON body, event mails go to the add or delete paths, and successful event-query
 * replies are turned into remote file lists.
 */
package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class ResMsgHandler implements IMsgHandler {
    private static final String TAG = "ResMsgHandler";
    private LocalResService resMgr;
    private ResMsgHandlerHelper helper;

    public ResMsgHandler() {
        this.resMgr = AppLib.getInstance().localResMgr;
        helper = new ResMsgHandlerHelper(this, resMgr);
    }

    @Override
    public String getRealCmd(AbsApi api) {
        return api.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sndMsg) {
        // Stays empty when a non-delete command carries no paramObj; otherwise the text is
        // paramObj's toString().
        String detail = "";
        switch (api) {
            case RES_EVENT_DEL:
                detail = helper.getResEventDelDetail(sndMsg);
                break;
            default:
                if (sndMsg.paramObj != null) {
                    detail = sndMsg.paramObj.toString();
                }
                break;
        }
        return detail;
    }

    @Override
    public void handleMailMsg(Device device, Object mailSubject, JSONObject msgObj) {
        // mailSubject must be a non-null VYMailMsg: the cast throws on another type, and switching
        // on a null enum throws. Subjects other than the two handled here are ignored.
        switch ((VYMailMsg) mailSubject) {
            case MSG_EventOccured:
                helper.mailHandleEventOccured(device, msgObj);
                break;
            case MSG_DeleteEvent:
                helper.mailHandleEventOverdue(device, msgObj);
                break;
        }
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg rspMsg) {
        // Any non-zero faultNo drops the reply after a warning, so failed queries never change
        // local data.
        if (rspMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
            return;
        }
        switch (api) {
            case RES_EVENT_QUERY:
            // Front and rear queries share one parser; the device that receives the files comes
            // from the response itself.
            case RES_EVENT_QUERY_REAR:
                helper.handlerRemoteResListQuery(rspMsg);
                break;
            default:
                break;
        }
    }
}
