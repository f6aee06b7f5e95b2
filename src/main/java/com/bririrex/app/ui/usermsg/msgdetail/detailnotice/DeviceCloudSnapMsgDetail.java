/*
 * Message detail with no rendering of its own; its type code is 10501 by default or set by the
 * caller.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;

public class DeviceCloudSnapMsgDetail extends BaseMsgDetail {

    public DeviceCloudSnapMsgDetail() {
        super(10501, 3);
    }
    public DeviceCloudSnapMsgDetail(int msgType) {
        super(msgType, 3);
    }
}
