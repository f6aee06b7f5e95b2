/*
 * Shows a low-voltage device alarm in a list row. It uses the message's device name when the
 * inherited deviceName is empty, and a localized low-voltage string when the title is empty.
 * Tapping the row only marks it read.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class DeviceLowVoltageMsgDetail extends BaseMsgDetail {

    public DeviceLowVoltageMsgDetail() {
        super(10102, 1);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.ic_msg_camera_alarm);
        // If deviceName is null or "", getDevicename from userMsg supplies the name shown as the
        // title.
        holder.setUser_title(VerConstant.getShowWifiName(TextUtils.isEmpty(deviceName) ? userMsg.getDevicename() : deviceName,null));
        String msgTitle = TextUtils.isEmpty(userMsg.getTitle()) ? getString(R.string.g4_dev_low_voltate_alarm) : userMsg.getTitle();
        holder.setUser_des_small(msgTitle);
        holder.setUser_des(userMsg.getContent());
        holder.holderView.setOnClickListener(v -> holder.updateMsg_state(true));
    }

}
