/*
 * Fills a message row with a fixed icon and the user message's title and content. A non-empty
 * adLink turns on the go-detail marker and is opened through RouterHelper on tap. Every tap also
 * calls updateMsg_state(true).
 */
package com.bririrex.app.ui.usermsg.msgdetail;

import android.text.TextUtils;
import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class DefaultMsgDetail extends BaseMsgDetail {
    public String adLink;

    public DefaultMsgDetail() {
        super(0, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        // The holder must be a MsgBaseHolder, or this cast throws.
        final MsgBaseHolder msgHolder = (MsgBaseHolder) holderView;
        msgHolder.setUser_image(R.drawable.ic_message_ding);
        msgHolder.setUser_title(userMsg.getTitle());
        msgHolder.setUser_des(userMsg.getContent());

        // 跳转到指定链接
        if (!TextUtils.isEmpty(adLink)) {
            msgHolder.setMsg_go_detail(true);
        }

        msgHolder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs on every tap, with or without a link.
                msgHolder.updateMsg_state(true);
                
                //跳转到指定页面
                if (!TextUtils.isEmpty(adLink)){
                    RouterHelper.openUrl(msgHolder.activity,adLink);
                }
            }
        });
    }
}
