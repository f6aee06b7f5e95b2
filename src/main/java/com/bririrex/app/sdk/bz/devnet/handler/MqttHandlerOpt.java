/*
 * Dispatches device operation commands and pushed mails to a single HelperOpt: microphone,
 * capture, full-HD download, parking, standby and hotspot. handleSend lets the helper add
 * parameters to an outgoing request. handleResult parses replies only for commands whose
 * hasResult() is true, and handleMail handles unsolicited messages from the device. Parking,
 * standby and capture outcomes can arrive either as a command reply or as a mail, and both paths
 * end in the same helper method.
 */
package com.bririrex.app.sdk.bz.devnet.handler;

import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.api.MqttMail;
import com.bririrex.app.sdk.bz.devnet.mqttlib.IMqttHandler;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttRequest;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;

/**
 * 操作指令处理器
 */
public class MqttHandlerOpt implements IMqttHandler{
    private final HelperOpt mHelper = new HelperOpt();

    @Override
    public void handleSend(MqttCmd cmd, MqttRequest msg) {
        switch (cmd) {
            case OPT_MIC_OPEN:
                mHelper.micOpenParams(cmd, msg);
                break;
            case OPT_MIC_CLOSE:
                mHelper.micCloseParams(cmd, msg);
                break;
            case OPT_CAPTURE:
                mHelper.captureParams(cmd, msg);
                break;
            // Full-HD download sets parameters here, but its outcome comes through MAIL_DOWN_FHD,
            // since handleResult has no case for it.
            case OPT_DOWN_FHD:
                mHelper.downFhdParams(cmd, msg);
                break;
            case OPT_STATUS_PARKING:
                mHelper.parkingParams(cmd, msg);
                break;
            case OPT_STATUS_STANDBY:
                mHelper.standbyParams(cmd, msg);
                break;
            case OPT_SET_HOTSPOT_STATUS:
                mHelper.setHotspotParams(cmd, msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleMail(MqttMail mail, MqttResponse msg) {
        switch (mail) {
            case MAIL_DOWN_FHD:
                mHelper.downFhdMail(mail, msg);
                break;
            case MAIL_updatePlayBack:
                mHelper.mailHandlePlaybackListUpdate(mail, msg);
                break;
            case MAIL_addEvent:
                mHelper.mailHandleEventAdd(mail, msg);
                break;
            case MAIL_deleteEvent:
                mHelper.mailHandleEventOverdue(mail, msg);
                break;
            case MAIL_ParkRst:
                // No command accompanies a mail, so null is passed as cmd; parkingResult and
                // standbyResult must accept a null command.
                mHelper.parkingResult(null, msg) ;
                break;
            case MAIL_standbyRst:
                mHelper.standbyResult(null, msg);
                break;
            case MAIL_captureRst:
                // captureResult takes only the response, which lets this mail and the OPT_CAPTURE
                // reply share it.
                mHelper.captureResult(msg);
                break;
            case MAIL_stopRemotePreview:
                mHelper.mailHandleStopRemotePreview(mail, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(MqttCmd cmd, MqttResponse msg) {
        if(!cmd.hasResult()) {
            return;
        }
        switch (cmd) {
            case OPT_MIC_OPEN: // 打开麦克风（用于远程录音）
                mHelper.micOpenResult(cmd, msg);
                break;
            case OPT_MIC_CLOSE: // 关闭麦克风（用于远程录音）
                mHelper.micCloseResult(cmd, msg);
                break;
            case OPT_CAPTURE: // 远程拍照
                mHelper.captureResult(msg);
                break;
            case OPT_STATUS_PARKING:
                mHelper.parkingResult(cmd, msg) ;
                break;
            case OPT_STATUS_STANDBY:
                mHelper.standbyResult(cmd, msg);
                break;
            case OPT_SET_HOTSPOT_STATUS:
                mHelper.setHotspotStatus(cmd, msg);
                break;
            // Hotspot query has no case in handleSend, so its request goes out without helper
            // parameters; only its reply is handled.
            case OPT_QUERY_HOTSPOT_STATUS:
                mHelper.queryHotspotStatus(cmd, msg);
                break;
            default:
                break;
        }
    }

}
