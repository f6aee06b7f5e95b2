/*
 * Binds a SIM destroy notice to a message row. The title comes from the device name, and the
 * summary from a fixed resource. The body is built by inserting iccid into a format resource. A
 * click calls updateMsg_state(true).
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

/**
 * Sim卡销毁卡消息
 */
public class SimCardDestroyMsgDetail extends BaseMsgDetail {
    /**
     * iccid is the only argument passed into the body template.
     */
    public String iccid;

    public SimCardDestroyMsgDetail() {
        super(20101, 1);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.ic_sim_low_network_flow);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName, null));
        holder.setUser_des_small(getString(R.string.user_sim_card_destroy));
        // The format resource must expect exactly one argument, because only iccid is supplied.
        holder.setUser_des(String.format(getString(R.string.user_sim_card_destroy_content), this.iccid));
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.updateMsg_state(true);
            }
        });
    }
}
