/*
 * Binds a warranty purchase notice to a message row. It always shows the detail marker. A click
 * opens RepairActivity, keyed by the message uuid.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.content.Intent;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.activity.RepairActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

/**
 * 购买质保消息
 */
public class RepairBuyWarrantyDetail extends BaseMsgDetail {
    public RepairBuyWarrantyDetail() {
        super(40202, 1);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.ic_message_ding);
        holder.setUser_title(this.userMsg.getTitle());
        holder.setUser_des(this.userMsg.getContent());
        // The marker is set unconditionally because every click navigates.
        holder.setMsg_go_detail(true);

        holder.holderView.setOnClickListener(view -> {
            holder.updateMsg_state(true);
            // RepairActivity receives the message's uuid under the key "uuid", so it must read
            // that exact key.
            Intent intent = new Intent(holder.activity, RepairActivity.class);
            intent.putExtra("uuid", userMsg.getUuid());
            // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.activity.startActivity(intent);
        });
    }
}
