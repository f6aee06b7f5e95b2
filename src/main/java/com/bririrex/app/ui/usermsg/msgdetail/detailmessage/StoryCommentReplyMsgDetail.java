/*
 * Binds a row for a reply to a comment on a story. It shows the replier's name and avatar, the
 * message title and content, and the replied-to comment with its author colored apart. The story
 * sits below in a white block on a light background. Tapping the row opens the story, and tapping
 * the avatar fetches the replier and opens their home page.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailmessage;

import android.graphics.Typeface;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class StoryCommentReplyMsgDetail extends BaseMsgDetail {
	public long storyId;
	public int storyType;
	public long storyUserId;
	public String storyNickname;
	public String storyContent;
	public String thumbUrl;
    /*被回复的对象*/
	public String replyToUsername;
	public long replyToUserId;
	public String replyToComment;
    /*回复者*/
	public long replyUserId;
	public String replyUserCoverPath;
	public String replyNickname;
	
	
	public StoryCommentReplyMsgDetail(){
		super(60002, 1);
	}
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		msgHolder.setUser_title(StringUtils.getAnonymousName(replyNickname,replyUserId));
		msgHolder.setUser_image(replyUserCoverPath);	
		msgHolder.setUser_des_small(userMsg.getTitle());
		msgHolder.setUser_des(userMsg.getContent());
		msgHolder.setImage_res(thumbUrl);
		msgHolder.setMsg_go_detail(true);
		// The combined text is the target name, a space, then the comment. The name and the
		// comment are also passed separately with two colors, so each part can be colored on its
		// own.
		msgHolder.setReply_content(replyToUsername + " " + replyToComment, replyToUsername, replyToComment, 
						getColor(R.color.color_7d8ebb), getColor(R.color.color_323232));
		// 交通类动态显示固定名称
		String story_nickname = storyType==4?getString(R.string.traffic_secret_name): StringUtils.getAnonymousName(storyNickname,storyUserId);
		msgHolder.setPublic_user(story_nickname + ":");
		msgHolder.setPublic_userTypeface(Typeface.DEFAULT_BOLD);
		msgHolder.setPublic_content(storyContent);
		msgHolder.setLl_publicMargin(0,0,0,0);
		msgHolder.setLl_publicBgColor(R.color.color_fafafa);
		msgHolder.setPublic_layoutBg(R.color.white_full);
		msgHolder.setPublic_layoutMarginDp(5,0,10,10);
		// The tag's visibility is set both ways: VISIBLE only when replyUserId equals storyUserId,
		// and GONE in every other case.
		msgHolder.user_author_tag.setVisibility(replyUserId!=storyUserId? View.GONE:View.VISIBLE);

		msgHolder.holderView.setOnClickListener(view -> msgHolder.startToOnroadActivity(storyId));


		msgHolder.user_image.setOnClickListener(view -> new VTask<Void, User>() {

			@Override
			protected User doBackground(Void v) {
				return AppLib.getInstance().userMgr.queryUserById(replyUserId);
			}

			@Override
			protected void doPost(User user) {
				 AccountIntents.toPersonalHomePage(msgHolder.activity, user);
			}
		});
	}
	
	

}
