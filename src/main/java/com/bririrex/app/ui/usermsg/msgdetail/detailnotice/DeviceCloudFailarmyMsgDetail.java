/*
 * Shows a cloud-related notice in a list row with a cloud-collections icon, the device display
 * name, and the message title and content. Tapping the row only marks the message read and opens
 * nothing.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class DeviceCloudFailarmyMsgDetail extends BaseMsgDetail {

    public DeviceCloudFailarmyMsgDetail() {
        super(10502, 3);
    }
    
    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.ic_cloud_collections_msg_push);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        // The lambda replaces any earlier listener left on the recycled row.
        holder.holderView.setOnClickListener(view -> {
            holder.updateMsg_state(true);
        });
    }

}
