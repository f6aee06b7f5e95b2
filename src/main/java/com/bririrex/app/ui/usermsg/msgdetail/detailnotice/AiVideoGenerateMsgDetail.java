/*
 * Shows a notice about AI video generation in a message list row. Tapping the row marks the
 * message read and opens the AI task list, not one task. The holder given to updateView must be a
 * MsgBaseHolder, because it is cast without a check.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailnotice;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.aiworkshop.AiTaskListActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class AiVideoGenerateMsgDetail extends BaseMsgDetail {

    public String finalVideoUrl;

    public String taskId;

    public String frameImageUrl;

    public AiVideoGenerateMsgDetail() {
        super(90001, 3);
    }

    @Override
    public void updateView(IBaseViewHolder holderView) {
        super.updateView(holderView);
        MsgBaseHolder holder = (MsgBaseHolder) holderView;
        holder.setUser_image(R.drawable.ic_bell_ai);
        holder.setUser_title(userMsg.getTitle());
        holder.setUser_des(userMsg.getContent());
        holder.setMsg_go_detail(true);
        // The listener is set again on every bind, so a recycled row's earlier listener is
        // replaced rather than added to.
        holder.holderView.setOnClickListener(view -> {
            holder.updateMsg_state(true);
           //跳转列表
            AiTaskListActivity.Companion.start(holder.activity);
        });
    }
}
