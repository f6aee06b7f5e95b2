/*
 * Fills a message-list row for a like on a comment. The liker's name and avatar head the row, the
 * liked comment appears as the reply text, and the story it belongs to sits below in a white block
 * on a light background. updateView first lets the base class bind its shared fields, then casts
 * the holder and sets each part. Tapping the row opens the story by storyId. Tapping the avatar
 * looks up the liker by favUserId and opens that user's home page.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailattention;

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

public class CommentFavMsgDetail extends BaseMsgDetail{

	/* 点赞者user id*/
	public long favUserId = 0;
	public String favNickname;
	public String favCoverPath;
	public String favCommentContent;
	/*回复/评论对象*/
	public long replyToUserId;
	public String replyToNickname;
	/*动态*/
	public  long storyId;
	public long storyUserId;
	public String storyContent;
	public String storyNickname;
	public String thumbUrl;

	public CommentFavMsgDetail() {
		super(60003, 0);
	}

	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		msgHolder.setUser_title(StringUtils.getAnonymousName(favNickname,favUserId));
		msgHolder.setUser_image(favCoverPath);
        msgHolder.setuser_des_smallMiddle();
		msgHolder.setUser_des(userMsg.getContent());
		// The author tag shows only when the liker also wrote the story, for example when
		// storyUserId and favUserId are both 7.
		msgHolder.setUser_author_tag(storyUserId == favUserId);
		// A comment with no reply target (id 0 and an empty nickname) is shown as plain text.
		// Otherwise the reply prefix and the target nickname are passed apart from the comment
		// body, with two colors.
		if(replyToUserId ==0 && StringUtils.isEmpty(replyToNickname)){
			msgHolder.setReply_content(favCommentContent);
		}else{
			String nicknameStr=StringUtils.phraseStr2EmojiText(replyToNickname).toString();
			String commentContentStr=StringUtils.phraseStr2EmojiText(favCommentContent).toString();
			msgHolder.setReply_content(getString(R.string.user_msg_replay_text)+" "
					+nicknameStr+" "+favCommentContent,
					getString(R.string.user_msg_replay_text),
					nicknameStr,commentContentStr,
					getColor(R.color.color_7d8ebb), getColor(R.color.color_323232));
		}
		msgHolder.setImage_res(thumbUrl);
		msgHolder.setPublic_user(StringUtils.getAnonymousName(storyNickname,storyUserId));
		msgHolder.setPublic_userTypeface(Typeface.DEFAULT_BOLD);
		msgHolder.setPublic_content(storyContent);
		msgHolder.setMsg_go_detail(true);
		msgHolder.setLl_publicMargin(0,0,0,0);
		msgHolder.setLl_publicBgColor(R.color.color_fafafa);
		msgHolder.setPublic_layoutBg(R.color.white_full);
		msgHolder.setPublic_layoutMarginDp(5,0,10,10);

		msgHolder.holderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				msgHolder.startToOnroadActivity(storyId);
			}
		});

		msgHolder.user_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The user lookup sits in doBackground, and doPost receives its User result and
				// opens the home page from the holder's activity.
				new VTask<Void, User>() {

					@Override
					protected User doBackground(Void v) {
						return AppLib.getInstance().userMgr.queryUserById(favUserId);
					}

					@Override
					protected void doPost(User user) {
						 AccountIntents.toPersonalHomePage(msgHolder.activity, user);
					}
				};
			}
		});
    	
    }

}
