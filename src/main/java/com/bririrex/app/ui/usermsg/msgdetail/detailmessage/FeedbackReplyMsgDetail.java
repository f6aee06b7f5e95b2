/*
 * Binds a row for a reply to the user's feedback: a fixed feedback icon and title, the reply as
 * the description, and the original question below it when one is present. Tapping the row calls
 * updateMsg_state(true) and opens FeedBackInteractActivity with feedbackId in the extras.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.ui.activity.FeedBackInteractActivity;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class FeedbackReplyMsgDetail extends BaseMsgDetail {
	
	//问题
	public String feedbackContent;
	//回复内容
	public String replyContent;
	//问题id
	public long feedbackId;
		
	public FeedbackReplyMsgDetail(){
		super(70001, 0);
	}
	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		msgHolder.setUser_image(R.drawable.ic_msg_feedback);
		msgHolder.setUser_title(getString(R.string.service_and_feedback));
		msgHolder.setUser_des_small(getString(R.string.reply_feebak_info));
		msgHolder.setUser_des(replyContent);
		msgHolder.setMsg_go_detail(true);
		// With a null or empty question, the reply-content setter is skipped entirely.
		if(!TextUtils.isEmpty(feedbackContent)){
			msgHolder.setReply_content(String.format(getString(R.string.user_msg_feedback_question), feedbackContent));	
		}
		msgHolder.holderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				msgHolder.updateMsg_state(true);
				Intent intent = new Intent(msgHolder.activity, FeedBackInteractActivity.class);
				Bundle bundle = new Bundle();
				// The feedback id travels under the key extra_feedback_theme_id, which the
				// receiving activity has to use to read it back.
				bundle.putLong("extra_feedback_theme_id", feedbackId);
				intent.putExtras(bundle);
				msgHolder.activity.startActivity(intent);
			}
		});   		
	}
}
