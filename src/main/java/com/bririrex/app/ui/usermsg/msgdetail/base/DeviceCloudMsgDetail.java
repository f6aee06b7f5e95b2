/*
 * Adds no fields; passes the given msgType and 3 to BaseMsgDetail.
 */
package com.bririrex.app.ui.usermsg.msgdetail.base;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;

public class DeviceCloudMsgDetail extends BaseMsgDetail {
    public DeviceCloudMsgDetail(int msgType) {
        super(msgType, 3);
    }
}
