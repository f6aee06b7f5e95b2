/*
 * Binds a warranty-card mismatch notice to a message row. It uses the userMsg title and body under
 * a fixed icon, shows no detail marker, and a click only calls updateMsg_state(true) on the
 * holder.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

/**
 * 保修卡不匹配消息
 */
public class RepairUnmatchedMsgDetail extends BaseMsgDetail {
    public RepairUnmatchedMsgDetail() {
        super(40108, 3);
    }
    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.ic_sale_after);
        holder.setUser_title(this.userMsg.getTitle());
        holder.setUser_des(this.userMsg.getContent());

        // The click handler only updates the message state and opens nothing.
        holder.holderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.updateMsg_state(true);
            }
        });
    }
}
