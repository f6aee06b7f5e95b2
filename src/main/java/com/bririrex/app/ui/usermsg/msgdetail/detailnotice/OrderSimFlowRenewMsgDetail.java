/*
 * Binds a renewal-success notice to a message row. Unlike the other notices, the summary and body
 * come from fixed string resources rather than from userMsg. The title comes from the inherited
 * deviceName. The order number and time lines are written unconditionally, and the traffic layout
 * is then made visible.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

/**
 * 续购成功消息
 */
public class OrderSimFlowRenewMsgDetail extends BaseMsgDetail {
    public boolean orderStatus;
    public String orderNo;

    public long investSuccessTime;

    public OrderSimFlowRenewMsgDetail() {
        super(30001, 1);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.icon_order_new);
        // getShowWifiName receives the inherited deviceName and null for its second argument.
        holder.setUser_title(VerConstant.getShowWifiName(deviceName, null));
        holder.setUser_des_small(getString(R.string.user_msg_invest_success));
        holder.setUser_des(getString(R.string.user_msg_invest_success_content));
        // The label and orderNo are joined with no separator, so the label resource must carry its
        // own punctuation.
        holder.setTraffic_site(getString(R.string.order_serialcode_text) + orderNo);
        holder.setCopy_btn(orderStatus, orderNo);
        // investSuccessTime is formatted even when it is zero, because there is no guard here.
        holder.setTraffic_time(getString(R.string.order_list_date_text) +
                TimeUtils.formatFull(investSuccessTime, true));

        // Visibility is set after the lines are filled, so the layout shows whatever these calls
        // wrote.
        holder.traffic_layout.setVisibility(View.VISIBLE);
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.updateMsg_state(true);
            }
        });
    }
}
