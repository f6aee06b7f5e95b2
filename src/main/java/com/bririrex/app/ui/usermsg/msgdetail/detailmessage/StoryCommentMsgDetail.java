/*
 * Binds a row for a new comment on a story. It shows the commenter's name and avatar, the message
 * title and content, and the commented story with its author, text and thumbnail. Tapping the row
 * opens the story. Tapping the avatar fetches the commenter by commentUserId and opens their home
 * page.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailmessage;

import android.graphics.Typeface;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.vcameraclient.R;

public class StoryCommentMsgDetail extends BaseMsgDetail {
	public long storyId;
	public int storyType;
	public long storyUserId;
	public String storyNickname;
	public String storyContent;
	public String thumbUrl;
	
	public long commentUserId;
	public String commentUserCoverPath;
	public String commentNickname;
	
	public StoryCommentMsgDetail(){
		super(60001, 0);
	}
	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		
		msgHolder.setUser_title(StringUtils.getAnonymousName(commentNickname,commentUserId));
		msgHolder.setUser_image(commentUserCoverPath);
		msgHolder.setUser_des_small(userMsg.getTitle());
		msgHolder.setUser_des(userMsg.getContent());
		// 交通类动态显示固定名称
		String username = storyType == 4?getString(R.string.traffic_secret_name): StringUtils.getAnonymousName(storyNickname,storyUserId);
		// The author tag appears when the commenter also wrote the story.
		msgHolder.setUser_author_tag(storyUserId == commentUserId);
		msgHolder.setPublic_user(username + ":");
		msgHolder.setPublic_userTypeface(Typeface.DEFAULT_BOLD);
		msgHolder.setPublic_content(storyContent);
        msgHolder.setPublic_layoutBgGray();
		msgHolder.setImage_res(thumbUrl);
		msgHolder.setMsg_go_detail(true);
		// The story block's margins here differ from the reply row's. That row uses a zero outer
		// margin and 5,0,10,10 dp inside a white block.
		msgHolder.setLl_publicMargin(10,0,0,0);
		msgHolder.setPublic_layoutMarginDp(0,0,0,0);

		msgHolder.holderView.setOnClickListener(view -> msgHolder.startToOnroadActivity(storyId));

		msgHolder.user_image.setOnClickListener(view -> new VTask<Void, User>() {

			@Override
			protected User doBackground(Void v) {
				return AppLib.getInstance().userMgr.queryUserById(commentUserId);
			}

			@Override
			protected void doPost(User user) {
				 AccountIntents.toPersonalHomePage(msgHolder.activity, user);
			}
		});
    
	}

}
