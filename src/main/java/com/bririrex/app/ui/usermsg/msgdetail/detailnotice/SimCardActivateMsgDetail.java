/*
 * Holds a SIM activation or change event. Binding adds nothing beyond the base class.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;

/**
 * Sim卡激活-更换Sim卡消息
 */
public class SimCardActivateMsgDetail extends BaseMsgDetail {
    /**
     * These two values are the event kinds that eventType is compared against.
     */
    public static int MSG_TYPE_SIM_ACTIVATE = 1;
    public static int MSG_TYPE_SIM_CHANGE = 2;
    /**
     * The default of -1 matches neither constant, marking an unset event.
     */
    public int eventType = -1;

    public SimCardActivateMsgDetail() {
        super(20102, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
    }
}
