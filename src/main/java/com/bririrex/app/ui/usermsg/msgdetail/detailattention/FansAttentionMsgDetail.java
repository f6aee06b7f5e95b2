/*
 * Binds a row for a follow message: the follower's avatar, their anonymised name, and the message
 * title as the description. Tapping the row calls updateMsg_state(true) on the holder, then looks
 * up the follower by byAttentionUserId and opens their home page.
 */
package com.bririrex.app.ui.usermsg.msgdetail.detailattention;

import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.push2.model.BaseMsgDetail;
import com.bririrex.app.sdk.bz.push2.model.IBaseViewHolder;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;

public class FansAttentionMsgDetail extends BaseMsgDetail {
	
	public long byAttentionUserId;
	public String byAttentionNickname;
	public String coverPath;
	public int attentionStatus;
	
	public FansAttentionMsgDetail(){
		super(50201, 0);
	}
	
	@Override
	public void updateView(IBaseViewHolder holder) {
		super.updateView(holder);
		final MsgBaseHolder msgHolder = (MsgBaseHolder)holder;
		msgHolder.setUser_image(coverPath);
		msgHolder.setUser_title(StringUtils.getAnonymousName(byAttentionNickname, byAttentionUserId));
		msgHolder.setuser_des_smallMiddle();
		msgHolder.setUser_des(userMsg.getTitle());
		msgHolder.holderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgHolder.updateMsg_state(true);
				// The User returned by doBackground is the one doPost hands to toPersonalHomePage,
				// so the page opened depends on the lookup for byAttentionUserId.
				new VTask<Void, User>() {
					@Override
					protected User doBackground(Void v) {
						return AppLib.getInstance().userMgr.queryUserById(byAttentionUserId);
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
