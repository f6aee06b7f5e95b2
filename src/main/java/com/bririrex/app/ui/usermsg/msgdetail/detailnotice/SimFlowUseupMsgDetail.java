/*
 * Binds a SIM data-used-up notice to a message row through the SimFlowMsgDetail base. It shares
 * its icon and layout with the expiry notice, and differs only in the code passed to the base.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.usermsg.msgdetail.base.SimFlowMsgDetail;
import com.bririrex.vcameraclient.R;

/**
 * sim卡流量用尽消息
 */
public class SimFlowUseupMsgDetail extends SimFlowMsgDetail {
    public SimFlowUseupMsgDetail() {
        // 20002 is the only value that separates this class from the expiry notice, which passes
        // 20001.
        super(20002);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.ic_sim_low_network_flow);
        // The title uses deviceName as given, with no fallback to the message's own device name.
        holder.setUser_title(VerConstant.getShowWifiName(deviceName, null));
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.updateMsg_state(true);
            }
        });
    }
}
