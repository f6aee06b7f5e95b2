/*
 * Connects the transport layer to the live manager for device requests, replies and pushed
 * messages. getSendCmdDetail builds the detail string for an outgoing request, mostly by
 * delegating to LiveMsgHandlerHelper. handleSynMsg parses a synchronous reply by API ordinal and
 * stores the result on the live manager, the device or the reply itself. handleMailMsg sends
 * pushed device messages to helper handlers. All three paths share the single helper instance.
 */
package com.bririrex.app.sdk.bz.livemgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONObject;

public class LiveMsgHandler implements IMsgHandler {

    private final static String TAG = "LiveMsgHandler";

    LiveMsgHandlerHelper helper = new LiveMsgHandlerHelper();

    public LiveMsgHandler() {

    }

    @Override
    public String getRealCmd(AbsApi api) {
        return api.cmdName;
    }

    /**
     * The listed APIs return the helper's string as is. Every other API, and
     * NOTIFICATION_CAM_PREVIEW_STATUS, ends at the paramObj check below.
     */
    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sendMsg) {
        String detail = "";
        switch (api) {
            case COPYFILE_TO_SECOND_STORAGE:
                return helper.getResEventDelDetail(sendMsg);
            case PLAYBACK_FILE_PAGE_LIST_QUERY:
            case PLAYBACK_FILE_PAGE_LIST_QUERY_POST_CAM:
                return helper.playbackFilePageListQuery(sendMsg);
            case VIDEO_RECORD_SETCLIPREGION:
                return helper.videoRecordClip(sendMsg);
            case VIDEO_RECORD_OPT:
                return helper.videoRecordOperate(sendMsg);
            case SET_VIDEO_LOCK:
                return helper.videoLockSwitch(sendMsg);
            case PLAYBACK_LIVE_SWITCH:
                return helper.playbackLiveSwitch(sendMsg);
            case NOTIFICATION_CAM_PREVIEW_STATUS:
                // Unlike the other cases this one breaks instead of returning, so a non-null
                // paramObj replaces the helper's detail.
                detail = helper.setPreviewStatus(sendMsg);
                break;
            case LIVE_VIDEO_CAP_SET:
                return helper.liveVideoCapSetDetail(sendMsg);
            default:
                break;
        }
        // With no paramObj, an unmatched API sends an empty detail.
        if (sendMsg.paramObj != null) {
            detail = sendMsg.paramObj.toString();
        }
        return detail;
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg msg) {
        // A nonzero faultNo means the request failed; the code logs it and parses or stores
        // nothing.
        if (msg.faultNo != 0) {
            VLog.w(TAG, "faultNo:"+msg.faultNo);
            return;
        }
        Device device = (Device) msg.device;
        // cases are AbsApi ordinals
        switch (api.ordinal()) {
            case 126:
                helper.liveModeQuery(msg);
                break;
            case 129:
            case 130:
            case 145:
            case 146:
                List<PlaybackFileInfo> playbackfiles = helper.playbackFilelistQuery(msg);
                if (playbackfiles != null) {
                    AppLib.getInstance().liveMgr.setDevPlaybackList(device, playbackfiles);
                    // The list is always cached for the device, but listeners are notified only
                    // when getCurOprDev() on the device returns an equal device.
                    if (device.getCurOprDev().equals(device)) {
                        AppLib.getInstance().liveMgr.notifyPlaybackListChanged(0, playbackfiles);
                    }
                }
                break;
            case 133:
                // This case assumes the reply is a JsonRspMsg; any other RspMsg would throw
                // ClassCastException.
                helper.updateResStatis(device, ((JsonRspMsg) msg).jsonRstData);
                break;
            case 143:
                // Passes the whole reply to live manager listeners without parsing it.
                AppLib.getInstance().liveMgr.notifyMessage(262151, msg);
                break;
            case 132:
                List ovfileInfos = helper.firstStorageFileListQuery(msg);
                if (ovfileInfos != null) {
                    AppLib.getInstance().liveMgr.setDevFirstStorageFileLists(device, ovfileInfos);
                    VLog.v(TAG, "firstStorageFileListQuery size:" + ovfileInfos.size());
                }
                break;
            case 144:
                helper.prasePageStatus(msg);
                break;
            case 125:
                ((Device)msg.device).capacity = helper.parseDeviceCap(msg);
                break;
            case 136:
                // The lock state reaches the caller through msg.cusObj rather than being stored
                // here.
                msg.cusObj = helper.videoLockQuery(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMailMsg(Device device, Object msgCode, JSONObject jsobj) {
        // msgCode must be a VYMailMsg or the cast throws; codes not listed below are ignored.
        VYMailMsg mailMsct = (VYMailMsg)msgCode;
        switch (mailMsct) {
            case MSG_CopyFileStatus:
            	// Copy-progress pushes use the same parser as the synchronous reply in case 133.
            	helper.updateResStatis(device, jsobj);
                break;
            case MSG_CameraCaptureDone:
            	helper.mailHandleCaptureDone(device, jsobj);
                break;
            case MSG_PlaybackFileSwitched:
            	helper.mailHandlePlaybakFileSwitch(device, jsobj);
                break;
            case MSG_PlaybackListUpdate:
            	helper.mailHandlePlaybackListUpdate(device, jsobj);
                break;
            case MSG_PlaybackLiveSwitch:
            	helper.mailHandlePlaybackStatusUpdate(device, jsobj);
                break;
            case MSG_PbResolutionChanged:
            	helper.mailHandlePbChange(device, jsobj);
            	break;
            default:
                break;
        }
    }

}
