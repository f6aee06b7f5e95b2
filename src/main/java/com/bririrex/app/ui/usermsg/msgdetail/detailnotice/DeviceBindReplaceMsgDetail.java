/*
 * Shows a device-binding replacement notice in a list row. The device's display name is the title,
 * and the message title and content fill the two text lines. Tapping the row only marks the
 * message read.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class DeviceBindReplaceMsgDetail extends BaseMsgDetail {
    public String username;
    public long time;
    public String phone;
    public DeviceBindReplaceMsgDetail() {
        super(10401, 1);
    }
    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.icon_msg_device);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        // Tapping opens no other screen, and setMsg_go_detail is not called, unlike the types that
        // open a detail screen.
        holder.holderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.updateMsg_state(true);
            }
        });
    }

}
