/*
 * Shows a high-temperature device notice in a list row with its own icon, the device display name,
 * and the message title and content. Tapping the row only marks it read.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class DeviceHighTemperatureMsgDetail extends BaseMsgDetail {

    public DeviceHighTemperatureMsgDetail() {
        super(10103, 1);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.ic_device_high_temperature);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        // No detail indicator is turned on here, which fits a tap that opens nothing.
        holder.holderView.setOnClickListener(v -> holder.updateMsg_state(true));
    }

}
