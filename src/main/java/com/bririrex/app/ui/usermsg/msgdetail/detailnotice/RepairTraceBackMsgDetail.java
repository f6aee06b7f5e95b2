/*
 * Binds a warranty notice to a message row. The title and body come from userMsg, and the summary
 * line shows a device name. A click marks the row through updateMsg_state(true) and opens
 * RepairActivity with the message uuid.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.content.Intent;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.activity.RepairActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

/**
 * 保修通知详情
 *
 */
public class RepairTraceBackMsgDetail extends BaseMsgDetail {
    public RepairTraceBackMsgDetail() {
        super(40101, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);

        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.ic_sale_after);
        holder.setUser_title(this.userMsg.getTitle());
        // The inherited deviceName wins when it is non-empty; otherwise the name is taken from
        // userMsg. For example, with deviceName empty and a message device name of X, X is passed
        // to getShowWifiName.
        holder.setUser_des_small(VerConstant.getShowWifiName(
                TextUtils.isEmpty(deviceName) ? userMsg.getDevicename() : deviceName, null));
        holder.setUser_des(this.userMsg.getContent());

        // The marker is always shown because the click handler always starts RepairActivity.
        holder.setMsg_go_detail(true);

        holder.holderView.setOnClickListener(view -> {
            holder.updateMsg_state(true);
            // The "uuid" extra key must match what RepairActivity reads.
            Intent intent = new Intent(holder.activity, RepairActivity.class);
            intent.putExtra("uuid", userMsg.getUuid());
            // setFlags overwrites earlier flags and leaves only FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.activity.startActivity(intent);
        });
    }
}
