/*
 * Carries bssid and ICCID strings; passes msgType and 3 to BaseMsgDetail.
 */
package com.bririrex.app.ui.usermsg.msgdetail.base;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;

public class SimFlowMsgDetail extends BaseMsgDetail {
    public String bssid;
    public String iccid; // ICCID

    // 初始化
    public SimFlowMsgDetail(int msgType) {
        super(msgType, 3);
    }
}
