/*
 * Shows a logistics delivery notice in a list row with a notice icon and the message title and
 * content. Tapping the row opens WebActivity on the stored url. It extends DeviceFenceMsgDetail,
 * with the type code 30202.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.usermsg.msgdetail.base.DeviceFenceMsgDetail;
import com.bririrex.vcameraclient.R;

/**
 * 物流发货通知
 */
public class OrderCjLogisticsDeliveryMsgDetail extends DeviceFenceMsgDetail {

    private String url;

    public OrderCjLogisticsDeliveryMsgDetail() {
        super(30202);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        final MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.ic_message_ding);
        holder.setUser_title(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        holder.setMsg_go_detail(true);
        // The launch uses VApplication's curActivity, not the holder's activity, so that field
        // must point to a live activity when the row is tapped.
        holder.holderView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VApplication.getApplication().curActivity, WebActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing WebActivity in
                // the task, so tapping again does not stack another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("web_url",url);
                VApplication.getApplication().curActivity.startActivity(intent);
            }
        });
    }

}
