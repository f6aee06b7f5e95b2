/*
 * Catalogue of incoming MQTT messages keyed by their action string, each carrying a group number,
 * 0 or 1 here.
 */
package com.bririrex.app.sdk.bz.devnet.api;

import com.bririrex.app.sdk.utils.VLog;

public enum MqttMail {
    MAIL_switchCamRst(0,"switchCamRst"),
    MAIL_captureRst(1,"captureRst"),
    MAIL_DOWN_FHD(1,"downRst"),
    MAIL_ParkRst(1,"startParkModeRst"),
    MAIL_standbyRst(1,"startStandByRst"),
    MAIL_updatePlayBack(1,"updatePlaybackFile"),
    MAIL_addEvent(1,"addEventFile"),
    MAIL_deleteEvent(1,"deleteEventFile"),
    MAIL_stopRemotePreview(1,"stopRemotePreview");

    public final int model;
    public final String action;

    MqttMail(int model,String action){
        this.model = model;
        this.action = action;
    }

    /**
     * Scans the constants in declaration order and returns the first whose action equals the input
     * exactly and case-sensitively; null, empty or unmatched input gives null.
     */
    public static MqttMail getByAction(String action){
        if(action == null || action.length() == 0){
            return null;
        }
        try{
            MqttMail[] mails = values();
            for(MqttMail mail:mails){
                if(mail.action.equals(action)){
                    return mail;
                }
            }
        }catch (Exception e){
            VLog.e("MqttMail","unKnow msg:"+action);
        }
        return null;
    }

}
