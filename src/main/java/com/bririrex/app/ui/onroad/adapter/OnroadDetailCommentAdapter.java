/*
 * Binds a list of ResComment entries to ListView rows, each showing the author, text, date, like
 * count and up to maxShowReplay inline replies, and can open a bottom dialog listing the full
 * replies of one comment. Clicks, likes, deletes and reply requests are not acted on here; they go
 * to the OnViewItemClickListener given to setOnViewItemClickListener, often after a login check,
 * with a Bundle built by holderReplyComment. The dialog's views and adapter are kept in fields so
 * refreshReplayDlgComments and updateCommentTowTitle can update it while it is showing. The
 * long-press menu is built in one shared SparseArray whose entries change per comment.
 */
package com.bririrex.app.ui.onroad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.bean.CustomChooseBean;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.onroad.activity.ReportCommentActivity;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.CustomChooseView;
import com.bririrex.app.ui.widget.adapter.recyclerAdapter.ReplyDialogListAdapter;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OnroadDetailCommentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Supplies the post author's id and trafficEvt; a commenter gets the floor-host tag only when
	 * its id matches that author's id and trafficEvt is null.
	 */
	private Resfrag resFrag;
	/**
	 * Used only as the key handed to TimeUtils.checkMoreRun when the show-more link is tapped.
	 */
	private String TAG = "OndetailCommentListAdapter";
	private List<ResComment> commentList = new ArrayList<ResComment>();
	// 复制评论
	public static final int COPY_COMMENT = 8005;
	// 举报评论
	public static final int REPORT_COMMENT = 8006;
	// 删除评论
	public static final int DELETE_COMMENT = 8007;
	/**
	 * Public, static and not final, so a change applies to every instance; rows show at most this
	 * many replies and show the more link only when replyNum exceeds it.
	 */
	public static int maxShowReplay = 3;
	// 评论底部弹出框
	public BottomDialog bottomSheetDialog;
	/**
	 * Kept so doPost in refreshReplayDlgComments can end the dialog's pull-to-refresh state after
	 * a load.
	 */
	private PullToRefreshListView replyRecyclerView;
	public ReplyDialogListAdapter replyDialogListAdapter;
	// 当前对那条记录进行操作的类型
	private int onItemClickType = 0;
	// 当前回复的评论
	private ResComment resCommentTow;
	//点赞最多显示数
	private static final int STAR_MAX_NUM=1000;
	// 最多显示于
	private static final String STAR_MAX_TEXT ="999+";
	// 弹出的选择框数据
	private SparseArray<CustomChooseBean> mSparseArray = new SparseArray<>();
	/**
	 * Title of the open reply dialog; set only once showReplyListDialog has run, and rewritten by
	 * updateCommentTowTitle.
	 */
	private TextView titleCommetTowTv;

	/**
	 * Copy and report entries are put here; showCopyAndReportCommentDialog later adds or removes
	 * report and delete per comment. mContext must be an Activity, since the click, long-click and
	 * dialog code casts it.
	 */
	public OnroadDetailCommentAdapter(Context mContext, Resfrag resFrag) {
		this.mContext = mContext;
		this.resFrag=resFrag;
		mSparseArray.put(COPY_COMMENT, new CustomChooseBean(false, new CustomChooseBean.Content(mContext.getString(R.string.wechat_btn_copy_code), "")));
		mSparseArray.put(REPORT_COMMENT, new CustomChooseBean(false, new CustomChooseBean.Content(mContext.getString(R.string.comm_btn_report), "")));
	}

	/**
	 * 评论项监听
	 */
	public interface OnViewItemClickListener {
		/**
		 * 点击评论项
		 * 
		 * @param v
		 * @param bundle（携带commentId）
		 * @param position
		 * @param onItemClickType
		 *            ( 0:当前登陆用户点击评论(游客)， 1:当前登陆用户删除评论， 2:当前登陆用户点击其他人姓名 )
		 */
		void onItemClick(View v, Bundle bundle, int position, int onItemClickType);

		/**
		 * 对评论点赞
		 * 
		 * @param v
		 * @param tvNum
		 * @param resComment
		 * @param like
		 */
		void onLikeClick(ImageView v, TextView tvNum, ResComment resComment,@Nullable ResComment.SubComment subComment ,@Nullable List<ResComment.SubComment> commentList, boolean like);

		/**
		 * 删除评论项
		 * 
		 * @param object
		 *            ResComment subResComment
		 * @param resComment
		 * @param isRefreshTitle
		 *            是否更换回复页面的标题
		 */
		void onDelClick(Object object, ResComment resComment, boolean isRefreshTitle,boolean isCurrentUser);
	}

	/**
	 * Caches one row's views; it is set as the tag of the row and of the avatar, text and star
	 * views, and position is rewritten on each bind so listeners that captured it read the row's
	 * current index.
	 */
	public static class Holder {
		public CircleNetworkImageView userAvatarImg;
		public ImageView userOfficialTag;
		public EmojiconTextView nickName;
		public TextView authorTagTv;
		public TextView commentDate;
		public EmojiconTextView commentDetail;
		public ImageView starCommentIv;
		public TextView starNum;
		public ImageView designation;
		public LinearLayout showMoreLayout;
		public LinearLayout replyListLayout;
		public LinearLayout layoutReply;
		public TextView showMoreReply;
		public View contentView;
		public int position;
	}

	/**
	 * 通过视图实例化一个Holder
	 * @return
	 */
	private Holder getNewHolderFromView(View view) {
		// showReplyListDialog also runs this on the dialog layout, so that layout needs at least
		// the avatar, text, star and content ids that are used right away.
		Holder holder = new Holder();
		holder.userAvatarImg = (CircleNetworkImageView) view.findViewById(R.id.user_avatar);
		holder.userOfficialTag = (ImageView) view.findViewById(R.id.iv_user_official_tag);
		holder.nickName = (EmojiconTextView) view.findViewById(R.id.user_nickname);
		holder.authorTagTv = (TextView) view.findViewById(R.id.iv_floorhost_tag);
		holder.commentDate = (TextView) view.findViewById(R.id.comment_date);
		holder.commentDetail = (EmojiconTextView) view.findViewById(R.id.comment_datail);
		holder.designation = (ImageView) view.findViewById(R.id.designation);
		holder.starCommentIv = (ImageView) view.findViewById(R.id.star_comment);
		holder.starNum = (TextView) view.findViewById(R.id.text_reply_star_num);
		holder.userAvatarImg.setDefaultImageResId(R.drawable.user_img_unknown_user);
		holder.userAvatarImg.setTag(holder);
		holder.commentDetail.setTag(holder);
		holder.starCommentIv.setTag(holder);
		holder.contentView = view.findViewById(R.id.content_layout);
		
		holder.showMoreLayout = (LinearLayout) view.findViewById(R.id.layout_show_more);
		holder.replyListLayout = (LinearLayout) view.findViewById(R.id.layout_reply_list);
		holder.layoutReply = (LinearLayout) view.findViewById(R.id.layout_reply);

		holder.showMoreReply = (TextView) view.findViewById(R.id.show_more_reply);
		return holder;
	}

	/**
	 * Returns the field itself, so changes made through it show in the list only after a notify
	 * call.
	 */
	public List<ResComment> getCommentList() {
		return commentList;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int index) {
		// Yields null for an empty list instead of throwing; other indices go straight to get.
		return commentList.isEmpty() ? null : commentList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a new row inflates and builds a Holder; a recycled convertView brings its Holder
		// back from its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.paiu_comment_list_item, null);
			// 实例化Holder
			holder = getNewHolderFromView(convertView);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		// With no comments the content area is hidden and the row returned unbound.
		if (commentList.isEmpty()) {
			holder.contentView.setVisibility(View.GONE);
			return convertView;
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
		}

		// Stored before binding so click handlers that read holder.position get this row's index
		// after the view is recycled.
		holder.position = position;
		ResComment resComment = commentList.get(position);
		// 头中数据改变
		initHolderView(holder, resComment,false);
		holdeReplayItme(holder, resComment);

		
		//用户标签
		upDateCommentUserDesignation(holder.nickName,holder.designation, resComment.user);
		
		return convertView;
	}


	/**
	 * 生成一条回复的视图
	 */
private View initReplyItemView(Holder holder ,final ResComment resComment,final ResComment.SubComment subResComment) {
	// A fresh view is inflated for every reply on each bind; holdeReplayItme removes the old ones
	// first.
	View view = LayoutInflater.from(mContext).inflate(R.layout.paiu_comment_reply_list_item, null);
		EmojiconTextView userLeft = (EmojiconTextView ) view.findViewById(R.id.text_view_reply_user_name);
		ImageView officialTagLeftTv = (ImageView) view.findViewById(R.id.iv_user_official_left_tag);
		TextView authorTagLeftTv =(TextView) view.findViewById(R.id.iv_floorhost_left_tag);
		EmojiconTextView  userRight = (EmojiconTextView ) view.findViewById(R.id.text_view_reply_to_user_name);
		ImageView officialTagRightTv = (ImageView) view.findViewById(R.id.iv_user_official_right_tag);
		TextView authorTagRightTv =(TextView) view.findViewById(R.id.iv_floorhost_right_tag);
		TextView replayFlag =(TextView) view.findViewById(R.id.replay_flag);
		TextView time = (TextView) view.findViewById(R.id.text_reply_time);
		TextView starNum = (TextView) view.findViewById(R.id.text_reply_star_num);
		ImageView starImg = (ImageView) view.findViewById(R.id.image_reply_star);
		EmojiconTextView content = (EmojiconTextView) view.findViewById(R.id.text_reply_content);
		
		// The left name is the reply's author; the floor-host tag shows when that author is the
		// post author and resFrag.trafficEvt is null.
		authorTagLeftTv.setVisibility(subResComment.user.id == resFrag.user.id && resFrag.trafficEvt == null ? View.VISIBLE :View.GONE);
		officialTagLeftTv.setVisibility(AppLib.getInstance().userMgr.isOfficial(subResComment.user) ?View.VISIBLE:View.GONE);
		userLeft.setString(StringUtils.getAnonymousName(subResComment.user.name, subResComment.user.id));
		// Without replyUser the right name is blanked and its tags and the reply marker are
		// hidden.
		if(subResComment.replyUser != null ){
			ViewUtils.fillVisibleOrGone(subResComment.replyUser.id == resFrag.user.id && resFrag.trafficEvt == null, authorTagRightTv);
			officialTagRightTv.setVisibility(AppLib.getInstance().userMgr.isOfficial(subResComment.replyUser) ? View.VISIBLE :View.GONE);
			userRight.setString(StringUtils.getAnonymousName(subResComment.replyUser.name, subResComment.replyUser.id));
			replayFlag.setVisibility(View.VISIBLE);
		}else{
			userRight.setString("");
			authorTagRightTv.setVisibility(View.GONE);
			officialTagRightTv.setVisibility(View.GONE);
			replayFlag.setVisibility(View.GONE);
			
		}

		time.setText(TimeUtils.formatSocailDateTime(mContext, subResComment.commitDate));

		// STAR_MAX_NUM or more shows STAR_MAX_TEXT, e.g. 1500 shows 999+; zero or fewer makes the
		// count INVISIBLE, keeping its space.
		starNum.setText(subResComment.likeNum>=STAR_MAX_NUM ? STAR_MAX_TEXT :String.valueOf(subResComment.likeNum));
		
		starNum.setVisibility(subResComment.likeNum  <= 0 ? View.INVISIBLE :  View.VISIBLE);

		
		content.setString(subResComment.comment);
		
		 int favImageData = subResComment.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off;
		starImg.setImageResource(favImageData);

		// Sends the parent comment and this reply with a null list and like false; the listener
		// decides what changes.
		starImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnItemClickListener.onLikeClick(starImg, starNum, resComment, subResComment, null, false);
			}
		});

		
		// After the login check, a reply the user may delete goes to onDelClick with its parent;
		// otherwise a bundle with the reply's id, its parentId and a hint naming its author goes
		// to onItemClick with the row's current position.
		view.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServerUiUtils.checkLogonAndDoSomething((Activity) mContext, new ServerUiUtils.OnLogonCallback() {
					
					@Override
					public void onLogon(boolean ret) {
						onItemClickType =ResComment.isCanDeleteComment(subResComment.user, false) ? 1 :  0;
						if(onItemClickType==1){
							mOnItemClickListener.onDelClick(subResComment, resComment, false,false);
						}else{
							Bundle bundle= holderReplyComment(subResComment.id,subResComment.parentId,subResComment.user.name, subResComment.user.id);
							mOnItemClickListener.onItemClick(content, bundle, holder.position, onItemClickType);
						}
					}
				});
				
			}
		});
		
		
		// A null user sends userId 0, and a missing user or an id of 0 or less gets the anonymous
		// label as the menu title name.
		view.setOnLongClickListener( new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showCopyAndReportCommentDialog((Activity)mContext,subResComment,resComment,
						subResComment.id,
						subResComment.user==null?0:subResComment.user.id,subResComment.user!=null&&subResComment.user.id>0?StringUtils.getAnonymousName(subResComment.user.name, subResComment.user.id):mContext.getString(R.string.comment_anonymous_user),
								subResComment.comment);
				return true;
			}
		});
		
		userLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toShowUserInfo(subResComment.user.id,subResComment.user.name);
			}
		});

		userRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toShowUserInfo(subResComment.replyUser.id,subResComment.replyUser.name);
			}
		});

		return view;
	}

	/**
	 * Sets the shared onItemClickType to 2 and sends the user id as extra_commentId, with no
	 * parentId, a null view and position 0.
	 */
	private void toShowUserInfo(long userId,String userName) {
		onItemClickType = 2;
		Bundle bundle = holderReplyComment(userId, 0,userName, userId);
		mOnItemClickListener.onItemClick(null, bundle, 0, onItemClickType);
	}

	private OnViewItemClickListener mOnItemClickListener;

	/**
	 * Set this before any row or dialog is clicked; the handlers call the listener without a null
	 * check.
	 */
	public void setOnViewItemClickListener(OnViewItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	
	/**
	 * Does nothing unless the dialog is showing or open is true. The show-more link passes lastId
	 * 0 with open true; the dialog's pull passes the last loaded id with open false.
	 */
	public void refreshReplayDlgComments(final ResComment resComment,final long lastId, final long commentTowId, final boolean open,final boolean isLoadMore) {
		if((bottomSheetDialog!=null&&bottomSheetDialog.isShowing())||open){
		new VTask<Void, List<ResComment.SubComment>>() {
			@Override
			protected List<ResComment.SubComment> doBackground(Void param) {
				return AppLib.getInstance().userMgr.storageMgr.querySecondResComments(lastId, commentTowId, 1, 10);
			}

			@Override
			protected void doPost(List<ResComment.SubComment> result) {
				if(result==null){
					return;
				}
				if (open && resComment != null) {
					showReplyListDialog(resComment,result);
				} else if(bottomSheetDialog!=null&&bottomSheetDialog.isShowing()){
					if(replyDialogListAdapter!=null){
					replyDialogListAdapter.updateList(result,isLoadMore);
					// updateList's flag is isFull: true (a reload) replaces the list, false (the
					// dialog's pull at the end) appends the page, and an empty one shows a toast.
					if(!isLoadMore && result.isEmpty()){
						VToast.makeLong(R.string.no_more_data);
					}
					}
				} 
				
				if(replyRecyclerView!=null){
					replyRecyclerView.onRefreshComplete();
				}
			}

		};
		}
	}

	/**
	 * isPullDown replaces the list; otherwise comments already present by contains are skipped,
	 * e.g. [A,B] with page [B,C] gives [A,B,C]. Into an empty list the page is added as it is,
	 * duplicates included.
	 */
	public void updateCommentData(List<ResComment> commentList, boolean isPullDown) {
		notifyDataSetInvalidated();
		if (isPullDown) {
			this.commentList.clear();
			this.commentList.addAll(commentList);
			notifyDataSetChanged();
			return;
		}
		
		if(this.commentList.isEmpty()){
			this.commentList.addAll(commentList);
		}else{
			for (ResComment resComment : commentList) {
				if(!this.commentList.contains(resComment)) {
					this.commentList.add(resComment);
				}
			}
			
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * Acts only while the dialog is open and resCommentTow is set; when the dialog came from a
	 * row, replyNum changes on that row's object, e.g. 5 with incre true becomes 6.
	 */
	public void updateCommentTowTitle(boolean incre){
		if(resCommentTow!=null&&bottomSheetDialog!=null&&bottomSheetDialog.isShowing()){
			resCommentTow.replyNum =incre?(resCommentTow.replyNum+1):(resCommentTow.replyNum-1);
			titleCommetTowTv.setText(MessageFormat.format(mContext.getString(R.string.total_reply), resCommentTow.replyNum));
		}
	}

	/**
	 * Any open dialog is dismissed first, so the dialog fields always point at the one built here.
	 */
	private void showReplyListDialog(final ResComment resComment,List<ResComment.SubComment> subResComments) {

		if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
			bottomSheetDialog.dismiss();
		}

		this.resCommentTow=resComment;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.paiu_dialog_more_reply, null);

		bottomSheetDialog = new BottomDialog((Activity) mContext, view);

		bottomSheetDialog.setOutsideTouchDismiss(true);

		view.findViewById(R.id.image_reply_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
			}
		});

		View dlgLayout = view.findViewById(R.id.dlg_layout);
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)  dlgLayout.getLayoutParams();

		// Multiplying before dividing keeps integer math useful: a 1920 screen gives 1920*8/10 =
		// 1536, while 8/10 alone would be 0.
		layoutParams.height = DisplayUtils.getScreenHeight(mContext) * 8 / 10;

		titleCommetTowTv = (TextView) view.findViewById(R.id.text_reply_dialog_title);
		titleCommetTowTv.setText(MessageFormat.format(mContext.getString(R.string.total_reply), resComment.replyNum));

		TextView starNum = (TextView) view.findViewById(R.id.text_reply_star_num);
		starNum.setText(resComment.likeNum >=STAR_MAX_NUM ? STAR_MAX_TEXT :String.valueOf(resComment.likeNum));
		starNum.setVisibility(resComment.likeNum  <= 0 ? View.INVISIBLE :  View.VISIBLE);

		// The header reuses the row Holder and initHolderView, with true passed on as onDelClick's
		// last argument.
		Holder holder = getNewHolderFromView(view);

		initHolderView(holder, resComment,true);

		replyRecyclerView = (PullToRefreshListView) view.findViewById(R.id.reply_dialog_recyclerview);

		replyDialogListAdapter = new ReplyDialogListAdapter(mContext, resFrag, resComment);

		replyDialogListAdapter.updateList(subResComments,false);

		replyDialogListAdapter.setOnItemClickListener(onItemClickListener);
		
		replyDialogListAdapter.setOnItemLongClickListener(new ReplyDialogListAdapter.OnItemLongClickListener()
		{
			@Override
			public void onItemLongClick(ResComment comment,ResComment.SubComment subComment, long commentId, long userId, String commentUserName, String commentDetail)
			{
				showCopyAndReportCommentDialog((Activity)mContext,subComment,comment,
						commentId, userId,
						userId>0?StringUtils.getAnonymousName(commentUserName, userId):mContext.getString(R.string.comment_anonymous_user),commentDetail);
			}
		});
		replyRecyclerView.setAdapter(replyDialogListAdapter);

		// Only a pull at the end starts a load, which fetches replies after the last one shown.
		replyRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		replyRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stays -1 when nothing is loaded; otherwise it is the id of the last reply in the
				// dialog's list.
				long lastId = -1;

				if (replyDialogListAdapter.getCommentList().size() > 0) {
					ResComment.SubComment subComment = replyDialogListAdapter.getCommentList().get(replyDialogListAdapter.getCommentList().size()-1);
					lastId = subComment.id;
				}

				// open false keeps this dialog and hands the new page to its adapter.
				refreshReplayDlgComments(null,lastId, resComment.id, false,false);

			}
		});
		
		EmojiconTextView nickName = (EmojiconTextView) view.findViewById(R.id.text_reply_dialog_bottom_name);
		nickName.setString(StringUtils.getAnonymousName(resComment.user.name, resComment.user.id));
		upDateCommentUserDesignation(holder.nickName,holder.designation, resComment.user);

		final LinearLayout addReplyLayout = (LinearLayout) view.findViewById(R.id.reply_dialog_add_reply_layout);
		// The comment's own author gets no add-reply bar and type 1; others get 0. The click below
		// reads the shared field when it happens, not this value.
		User user =  AppLib.getInstance().userMgr.getUser();
		if(user!=null&&resComment.user.id==user.id){
			onItemClickType =1;
			addReplyLayout.setVisibility(View.GONE);
		}else{
			onItemClickType = 0;
		}
        addReplyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = holderReplyComment(resComment.id, 0, resComment.user.name, resComment.user.id);
                mOnItemClickListener.onItemClick(addReplyLayout, bundle, holder.position,
                        onItemClickType);
            }
        });

		bottomSheetDialog.show();
	}

	private void upDateCommentUserDesignation(TextView nameTv, ImageView designation,ResComment.User user) {
		int nameTextColorId = R.color.comm_text_color_black;
		// -1 means no badge; only type 5 sets one with a red name, while type 0, other types and a
		// null user keep a black name and hide the badge.
		int designationResourceId = -1;
		if (user != null) {
			switch (user.getShowDesignationType()) {
				case 5:
					nameTextColorId =  R.color.comm_text_color_red;
					designationResourceId= R.drawable.icon_neice_user;
					break;
				case 0:
					nameTextColorId =  R.color.comm_text_color_black;
					break;
				default:
					break;
			}
		}
		if(designationResourceId>0) {
			designation.setVisibility(View.VISIBLE);
			designation.setImageResource(designationResourceId);
		}else {
			designation.setVisibility(View.GONE);
		}
		nameTv.setTextColor(mContext.getResources().getColor(nameTextColorId));
	}


	/**
	 * isDelete is only forwarded as onDelClick's last argument: false from list rows, true from
	 * the dialog header.
	 */
	private void initHolderView(final Holder holder, final ResComment resComment,final boolean isDelete) {
		ResComment.User user = resComment.user;

		// A user with id 0 or less is shown like a missing one, as an anonymous commenter.
		if (user != null&&user.id>0) {
			if (StringUtils.isEmpty(user.coverPath))
				holder.userAvatarImg.setImageResource(R.drawable.user_img_unknown_user);
			else {
				holder.userAvatarImg.setImageUrl(RemoteUtils.getImgDownUrls(resComment.user.coverPath));
			}
			boolean showAuthorTag= resComment.user.id==resFrag.user.id && resFrag.trafficEvt==null;
			ViewUtils.fillVisibleOrGone(showAuthorTag, holder.authorTagTv);

			holder.nickName.setString(StringUtils.getAnonymousName(resComment.user.name, resComment.user.id));
			ViewUtils.fillVisibleOrGone(AppLib.getInstance().userMgr.isOfficial(resComment.user),holder.userOfficialTag);
		}
		// 没有用户信息则表明是游客评论
		else {
			holder.userAvatarImg.setImageResource(R.drawable.user_img_unknown_user);
			holder.nickName.setText(R.string.comment_anonymous_user);
			holder.authorTagTv.setVisibility(View.GONE);
			holder.userOfficialTag.setVisibility(View.GONE);
		}


		holder.commentDetail.setString(resComment.comment);

		holder.commentDate.setText(TimeUtils.formatSocailDateTime(mContext, resComment.commitDate));

		// Zero or negative likes show blank text; STAR_MAX_NUM or more shows STAR_MAX_TEXT, e.g.
		// 1000 becomes "999+".
		holder.starNum.setText(resComment.likeNum>0 ? (resComment.likeNum>=STAR_MAX_NUM ? STAR_MAX_TEXT :String.valueOf(resComment.likeNum)): "" );

		int imageData = resComment.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off;

		holder.starCommentIv.setImageResource(imageData);

		// Taps on an anonymous avatar are ignored.
		holder.userAvatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if( resComment.user !=null && resComment.user.id>0){
					toShowUserInfo(resComment.user.id, resComment.user.name);
				}
			}
		});

		// Passes the comment as subObject with a null parent, so a delete from the menu reaches
		// onDelClick in that order.
		holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showCopyAndReportCommentDialog((Activity)mContext,resComment,null,
						resComment.id, resComment.user==null?0:resComment.user.id,resComment.user!=null&&resComment.user.id>0?StringUtils.getAnonymousName(resComment.user.name, resComment.user.id):mContext.getString(R.string.comment_anonymous_user),resComment.comment);
				return true;
			}
		});
		// The text and the content area share one long-press and one click handler by triggering
		// each other's.
		holder.commentDetail.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return holder.contentView.performLongClick();
			}
		});
		
		holder.commentDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServerUiUtils.checkLogonAndDoSomething((Activity) mContext, new ServerUiUtils.OnLogonCallback() {

					@Override
					public void onLogon(boolean ret) {
						// Uses isCanDeleteComment with false; a deletable comment goes to
						// onDelClick instead of starting a reply.
						onItemClickType = ResComment.isCanDeleteComment(resComment.user, false) ? 1 : 0;
						if (onItemClickType == 1) {
							mOnItemClickListener.onDelClick(resComment, null, false,isDelete);
						} else {

							// An anonymous comment (null user) passes no name, so the bundle
							// carries no reply hint.
							Bundle bundle = holderReplyComment(resComment.id, 0, resComment.user == null ? null : resComment.user.name, resComment.user == null ? 0 : resComment.user.id);
							mOnItemClickListener.onItemClick(holder.commentDetail, bundle, holder.position,
									onItemClickType);
						}
					}
				});

			}
		});

		holder.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.commentDetail.performClick();
			}
		});
		holder.starCommentIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickListener.onLikeClick(holder.starCommentIv, holder.starNum, resComment, null, null, false);
			}
		});



	}

	/**
	 * Builds the menu in the shared mSparseArray: copy always, report when the signed-in user is
	 * not the commenter, delete when isCanDeleteComment with true holds. With no signed-in user,
	 * report keeps its earlier state; with both objects null, delete does.
	 */
	private void showCopyAndReportCommentDialog(final Activity activity,final  Object  subObject, final ResComment resComment, final long commentId, final long userId, final String commentUserName, final String commentData) {
		if(AppLib.getInstance().userMgr!=null&&AppLib.getInstance().userMgr.getUser()!=null){
			if(AppLib.getInstance().userMgr.getUser().id!=userId){
				mSparseArray.put(REPORT_COMMENT, new CustomChooseBean(false, new CustomChooseBean.Content(activity.getString(R.string.comm_btn_report), "")));
			}else{
				mSparseArray.remove(REPORT_COMMENT);

			}
		}
		if (subObject!=null || resComment!=null) {
			boolean canAction;
			if (subObject instanceof ResComment) {
				canAction = ResComment.isCanDeleteComment(((ResComment) subObject).user, true);
			} else if (subObject instanceof ResComment.SubComment) {
				canAction = ResComment.isCanDeleteComment(((ResComment.SubComment) subObject).user, true);
			} else {
				canAction = resComment!=null && ResComment.isCanDeleteComment(resComment.user, true);
			}
			if (canAction ) {
				mSparseArray.put(DELETE_COMMENT, new CustomChooseBean(false, new CustomChooseBean.Content(activity.getString(R.string.comm_btn_delete), "")));
			}else{
				mSparseArray.remove(DELETE_COMMENT);
			}
		}
		// The title joins name and text as name:text. Copy runs without a login; report and delete
		// run only inside the login callback.
		CustomChooseView.showStringArrayDialog(activity, true, commentUserName+":"+commentData, mSparseArray,
				(text, which) -> {
						if(which==COPY_COMMENT){
							ClipboardUtils.copyText(activity, commentData,activity.getString(R.string.string_cpoy));
							return;
						}
						ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {

							@Override
							public void onLogon(boolean ret) {
								switch (which) {
									case REPORT_COMMENT: {
										ReportCommentActivity.goReportCommentActivity(mContext, commentId);
									}
									break;
									case DELETE_COMMENT: {
										mOnItemClickListener.onDelClick(subObject, resComment, false,false);
									}
									break;
								}
							}
						});
				});
	}

	/**
	 * A commentTowId of 0 or less leaves out extra_parentId, and a null pubUser leaves out
	 * extra_hit.
	 */
	private Bundle holderReplyComment(long commentId, long commentTowId, String pubUser, long pubUserId) {
		Bundle bundle = new Bundle();
		bundle.putLong("extra_commentId", commentId);
		if (commentTowId > 0) {
			bundle.putLong("extra_parentId", commentTowId);
		}
		if (pubUser != null) {
			// The hint masks the name with the user's id, as the displayed name is.
			bundle.putString("extra_hit", MessageFormat.format(mContext.getString(R.string.reply_hint), StringUtils.getAnonymousName(pubUser, pubUserId)));
		}
		return bundle;
	}

	/**
	 * Forwards the reply dialog's events to mOnItemClickListener.
	 */
	private ReplyDialogListAdapter.OnItemClickListener onItemClickListener = new ReplyDialogListAdapter.OnItemClickListener() {
		/**
		 * 对评论点赞
		 *
		 * @param v
		 * @param tvNum
		 * @param resComment
		 * @param like
		 */
		@Override
		public void onFavClick(ImageView v, TextView tvNum, ResComment resComment, @Nullable ResComment.SubComment subComment,  @Nullable List<ResComment.SubComment> commentList,boolean like) {
			mOnItemClickListener.onLikeClick(v, tvNum, resComment, subComment , commentList ,like);
		}

		/**
		 * 删除评论项
		 *
		 * @param object
		 *            ResComment subResComment
		 * @param resComment
		 * @param isRefreshTitle
		 *            是否更换回复页面的标题
		 */
		@Override
		public void onDelClick(Object object, ResComment resComment, boolean isRefreshTitle,boolean isCurrentUser) {
			mOnItemClickListener.onDelClick(object, resComment, isRefreshTitle,isCurrentUser);
		}

		/**
		 * 点击评论项
		 *
		 * @param bundle
		 *            （携带commentId）
		 */
		@Override
		public void onItemClick(ReplyDialogListAdapter.Holder holder, int pos, Bundle bundle) {
			// The dialog's pos goes in the onItemClickType slot, with a null view and position 0.
			mOnItemClickListener.onItemClick(null, bundle, 0, pos);
		}
	};

	/**
	 * 填充评论下显示的回复列表
	 */
	private void holdeReplayItme(Holder holder, ResComment resComment) {

		// Rows are recycled, so without this the replies of the previous comment would stay in the
		// layout.
		holder.replyListLayout.removeAllViews();
		int count = 0;
		if (resComment.subComment == null || resComment.subComment.isEmpty()) {
			holder.showMoreLayout.setVisibility(View.GONE);
			holder.layoutReply.setVisibility(View.GONE);
		} else {
			// For example, 5 loaded replies with maxShowReplay 3 give 3 reply views.
			count = Math.min(resComment.subComment.size(), maxShowReplay);
			for (int i = 0; i < count; i++) {
				View view = initReplyItemView(holder,resComment, resComment.subComment.get(i));
				holder.replyListLayout.addView(view);
			}
			holder.layoutReply.setVisibility(count>0?View.VISIBLE:View.GONE);
			// Uses replyNum, not the loaded replies: replyNum 7 with 3 loaded shows the link with
			// 7, while replyNum 3 hides it.
			if (resComment.replyNum <= maxShowReplay) {
				holder.showMoreLayout.setVisibility(View.GONE);
			} else {
				String moreText = MessageFormat.format(mContext.getString(R.string.more_reply),resComment.replyNum );
				holder.showMoreReply.setText(moreText);
				holder.showMoreLayout.setVisibility(View.VISIBLE);
				holder.showMoreLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The tap is dropped when TimeUtils.checkMoreRun returns true for this TAG
						// and 500.
						if (TimeUtils.checkMoreRun(TAG, 500)) {
							return;
						}
						// open true builds the dialog from the page fetched with lastId 0.
						refreshReplayDlgComments(resComment,0, resComment.id, true,true);
					}
				});
			}

		}
	}

}
