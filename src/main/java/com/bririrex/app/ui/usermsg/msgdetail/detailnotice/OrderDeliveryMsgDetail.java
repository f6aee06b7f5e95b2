/*
 * Binds a delivery notice to a message list row. updateView first runs the base binding, then
 * casts the holder to MsgBaseHolder and fills the icon, summary and body from userMsg. It adds the
 * company, tracking number and time lines only when each has a value. The public fields are filled
 * before binding and are read during binding.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.vcameraclient.R;

/**
 * 快递账单消息
 */
public class OrderDeliveryMsgDetail extends BaseMsgDetail {
    //订单是否存在
    public boolean orderStatus;
    public String orderNo;
    public String deliveryCompany;
    public String deliveryNo;

    public String phone;
    public long devlieryTime;

    public OrderDeliveryMsgDetail() {
        super(30101, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        // The cast fails with ClassCastException for any other holder type, so this detail must be
        // bound through a MsgBaseHolder.
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;

        holder.setUser_image(R.drawable.ic_info_distribute);
        holder.setUser_des_small(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());

        // A null or empty company skips this setter entirely.
        if (!TextUtils.isEmpty(this.deliveryCompany)) {
            holder.setTraffic_reason(getString(R.string.logistic_company) + ":" + this.deliveryCompany);
        }

        if (!TextUtils.isEmpty(this.deliveryNo)) {
            holder.setTraffic_site(getString(R.string.logistic_number) + ":" + this.deliveryNo);
        }

        // Zero is treated as no time given; any other value is formatted by TimeUtils.formatFull
        // with true.
        if (0 != this.devlieryTime) {
            holder.setTraffic_time(
                    getString(R.string.delivery_time) + ":" + TimeUtils.formatFull(this.devlieryTime, true));
        }

        // The copy button receives orderStatus together with the tracking number, not the order
        // number.
        holder.setCopy_btn(orderStatus, deliveryNo);

        holder.holderView.setOnClickListener(view ->
                holder.updateMsg_state(true));
    }
}
