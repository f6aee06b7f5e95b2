/*
 * Binds a row announcing a story's vote result: a fixed vote icon and title, the message title and
 * content, and the story's author, text and thumbnail in a gray block. Tapping the row opens the
 * story by storyId.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailmessage;

import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class StoryVoteResultMsgDetail extends BaseMsgDetail{
	public long  storyId;
	public String thumbUrl;
	public String voteTitle;
	public String  storyContent;
	public String  storyNickname;
	public StoryVoteResultMsgDetail(){
		super(60301, 1);
	}
	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		msgHolder.setUser_image(R.drawable.ic_vote_result);
		msgHolder.setUser_title(getString(R.string.user_msg_vote_title));
		msgHolder.setUser_des_small(userMsg.getTitle());
		msgHolder.setUser_des(userMsg.getContent());
		// The author name passes through VAccountChecker.getPhoneNoPlus, not the anonymised-name
		// helper the other rows use.
		msgHolder.setPublic_user(VAccountChecker.getPhoneNoPlus(storyNickname));
		msgHolder.setPublic_content(storyContent);
		msgHolder.setImage_res(thumbUrl);
		msgHolder.setMsg_go_detail(true);
		msgHolder.setPublic_layoutBgGray();
		msgHolder.holderView.setOnClickListener(view -> msgHolder.startToOnroadActivity(storyId));
	}
}
