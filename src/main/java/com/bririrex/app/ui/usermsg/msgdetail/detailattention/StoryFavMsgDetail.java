/*
 * Binds a row for a like on a story. It shows the liker's name and avatar, a description chosen by
 * the story's type, and the story's author, text and thumbnail in a gray block. Tapping the row
 * opens the story by storyId. Tapping the avatar looks up the liker and opens their home page.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailattention;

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

public class StoryFavMsgDetail extends BaseMsgDetail {
	
	//图片
	private static final int TYPE_IMAGE =  1;
	//视频
	private static final int TYPE_VIDEO =  2;
	//轨迹
	private static final int TYPE_TRAVEL =  3;
	//交通
	private static final int TYPE_TRAFFIC =  4;
	
	/*点赞者*/
	public long  favUserId;
	public String favNickname;
	public String favCoverPath;
	/*动态*/
	public long  storyId;
	/**
	 * Compared against the TYPE_ constants in updateView, where 4 and any unknown value select the
	 * generic story text.
	 */
	public int storyType;
	public long  storyUserId;
	public String storyContent;
	public String storyNickname;
	public String thumbUrl;
	
	public StoryFavMsgDetail(){
		super(60101, 0);
	}
	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		msgHolder.setUser_title(StringUtils.getAnonymousName(favNickname, favUserId));
		msgHolder.setUser_image(favCoverPath);
		// Image, video and track stories each get their own text. TYPE_TRAFFIC has no case of its
		// own, so a type 4 story takes the default branch, the same as an unknown type.
		switch (storyType){
			case TYPE_IMAGE:
				msgHolder.setUser_des(getString(R.string.user_msg_give_like_imag));
				break;
			case TYPE_VIDEO:
				msgHolder.setUser_des(getString(R.string.user_msg_give_like_video));
				break;
			case TYPE_TRAVEL:
				msgHolder.setUser_des(getString(R.string.user_msg_give_like_map));
				break;
			default:
				msgHolder.setUser_des(getString(R.string.user_msg_give_like_story));
				break;
		}
        msgHolder.setuser_des_smallMiddle();
		// A full-width colon is appended after the author's name, so the name is shown followed by
		// '：'.
		msgHolder.setPublic_user(StringUtils.getAnonymousName(storyNickname,storyUserId) + "：");
		msgHolder.setPublic_userTypeface(Typeface.DEFAULT_BOLD);
		msgHolder.setPublic_content(storyContent);
		msgHolder.setImage_res(thumbUrl);
        msgHolder.setPublic_layoutBgGray();
		msgHolder.setMsg_go_detail(true);
		msgHolder.holderView.setOnClickListener(view -> msgHolder.startToOnroadActivity(storyId));
		msgHolder.user_image.setOnClickListener(view -> new VTask<Void, User>() {

			@Override
			protected User doBackground(Void v) {
				return AppLib.getInstance().userMgr.queryUserById(favUserId);
			}

			@Override
			protected void doPost(User user) {
				AccountIntents.toPersonalHomePage(msgHolder.activity, user);
			}
		});
    
	}

}
