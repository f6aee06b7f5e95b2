/*
 * Holds a longitude and latitude. Like StoryMsgDetail, it passes 0 as the second BaseMsgDetail
 * argument.
 */
package com.bririrex.app.ui.usermsg.msgdetail.base;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;

public class DeviceFireMsgDetail extends BaseMsgDetail {

    public double longitude;
    public double latitude;

    public DeviceFireMsgDetail(int msgType) {
        super(msgType, 0);
    }

}
