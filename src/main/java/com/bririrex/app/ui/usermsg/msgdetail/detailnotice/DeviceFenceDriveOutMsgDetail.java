/*
 * Shows a drive-out-of-fence alert in a list row. Tapping the row marks the message read and
 * starts FenceDetailActivity with the holder's user message under "extra_UserMsg". The type code
 * 10201 is passed up to DeviceFenceMsgDetail.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.content.Intent;
import android.os.Bundle;

import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.ui.activity.FenceDetailActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.usermsg.msgdetail.base.DeviceFenceMsgDetail;
import com.bririrex.vcameraclient.R;

/**
 * 驶出围栏警报.
 */
public class DeviceFenceDriveOutMsgDetail extends DeviceFenceMsgDetail {

    public DeviceFenceDriveOutMsgDetail() {
        super(10201);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.icon_fence_warn);
        holder.setUser_title(VerConstant.getShowWifiName(deviceName,null));
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        holder.setMsg_go_detail(true);
        holder.holderView.setOnClickListener(view -> {
            holder.updateMsg_state(true);
            // The screen and the extra key are the same as for the drive-in alert, so
            // FenceDetailActivity has to tell the two apart from the message itself. The message
            // is stored with putSerializable, so it must be Serializable.
            Intent intent = new Intent(holder.activity, FenceDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_UserMsg", holder.userMsg);
            intent.putExtras(bundle);
            holder.activity.startActivity(intent);
        });
    }

}
