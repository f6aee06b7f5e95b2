/*
 * Shows an engine-on notice for a device in a list row, with the same icon and text layout as the
 * engine-off notice. Tapping the row only marks the message read. The type code 10001 is passed to
 * DeviceFireMsgDetail.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.usermsg.msgdetail.base.DeviceFireMsgDetail;
import com.bririrex.vcameraclient.R;

/**
 * 守车,行车监控--车辆点火.
 */
public class DeviceFireAccOnMsgDetail extends DeviceFireMsgDetail {

    public DeviceFireAccOnMsgDetail() {
        super(10001);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.ic_msg_camera_alarm);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());

        // The listener is set on every bind and replaces the one left from an earlier message on a
        // recycled row.
        holder.holderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.updateMsg_state(true);
            }
        });
    }

}
