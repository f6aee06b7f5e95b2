/*
 * Binds a store service notice to a message row. The title and body come from userMsg. An optional
 * adLink controls two things: the go-to-detail marker shown at bind time, and whether a click
 * opens that link.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import android.text.TextUtils;
import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

/**
 * 商城服务消息
 */
public class PiStoreServiceMsgDetail extends BaseMsgDetail {
    public PiStoreServiceMsgDetail() {
        super(40102, 3);
    }

    /**
     * An empty or null value means there is no link, so both the marker and the navigation are
     * skipped.
     */
    public String adLink;

    @Override
    public void updateView(IBaseViewHolder holderOri) {
        super.updateView(holderOri);
        final MsgBaseHolder holder = (MsgBaseHolder) holderOri;
        holder.setUser_image(R.drawable.ic_sale_after);
        holder.setUser_title(this.userMsg.getTitle());
        holder.setUser_des(this.userMsg.getContent());

		// This check matches the one inside onClick, so the marker only appears when a click can
		// open something.
		if (!TextUtils.isEmpty(adLink)) {
			holder.setMsg_go_detail(true);
		}

        holder.holderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
			holder.updateMsg_state(true);

				// adLink is read when the click happens, so a change made after binding still
				// takes effect.
				if (!TextUtils.isEmpty(adLink)) {
					RouterHelper.openUrl(holder.activity, adLink);
				}
			}
		});
	}
}
