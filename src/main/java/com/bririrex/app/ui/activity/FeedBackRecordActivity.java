/*
 * Shows the signed-in user's feedback threads as a pull-up-to-load list and opens a thread's
 * conversation when a row is tapped. The first resume fetches page one from the server. Each later
 * pull-up fetches the next page, and each later resume merges the service's recent local
 * feedbacks. Each result is merged by id into one shared list and re-sorted, and the adapter
 * renders straight from that list. The activity closes itself on resume if the user was not logged
 * on at the last pause and still is not.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 反馈历史记录列表 <br>
 * class description：反馈历史记录列表 <br>
 * <p/>
 */
public class FeedBackRecordActivity extends InternetNeedActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Used as the log tag for errors and per-row verbose output.
	 */
	private static String TAG = "FeedBackActivity";
	/**
	 * Page size for server queries, and also the divisor used to derive the next page number from
	 * the list length.
	 */
	private static final int HOT_PAGE_SIZE = 10;
	/**
	 * 反馈列表
	 */
	private List<Feedback> fbThemeList;
	private PullToRefreshAndSwipeMenu fbThemeListView;
	/**
	 * Reads fbThemeList directly, so the list must only be changed on the UI thread and followed
	 * by a notify call.
	 */
	private FeedBackThemeBaseAdaper themeAdapter;
	/**
	 * 快速反馈
	 */
	private TextView tvFeedback;
	/**
	 * 工具管理器
	 */
	private FeedBackService fbMgr;
	private AccountService userMgr;
	/**
	 * actionBar
	 */
	private ActionBar actionBar = null;
	/**
	 * Stays true until the first successful server result is merged, and it decides between remote
	 * and local refresh on resume.
	 */
	private boolean isFirstInit = true;
	/**
	 * 是否在线
	 */
	private boolean isOnline;
	/**
	 * Set when the activity pauses while logged out, so a later resume can tell that the user left
	 * without logging on.
	 */
	private boolean isEverJump2LogonActivity = false;
	private User user;
	// 表示APP反馈相关问题还是设备相关问题,并带过去
	private String feedbackTargetDevUuid;


	
	@Override
	protected void onInternetResult(boolean isConnected) {
	}

	
	/**
	 * 添加（更新）到列表
	 */
	private void add2FbThemeList(List<Feedback> updates) {
		// Matches on id. An item already in the list is updated in place, otherwise it is
		// appended, so a later duplicate in the same batch updates the copy the earlier one just
		// added.
		for (Feedback feedback : updates) {
			boolean isUpdated = false;
			for (Feedback fb : fbThemeList) {
				if (feedback.id == fb.id) {
					isUpdated = true;
					fb.update(feedback);
				}
			}
			if (!isUpdated) {
				fbThemeList.add(feedback);
			}
		}
		// Sorts with Feedback's own ordering so the list keeps the same order after merges as the
		// adapter's notifyDataSetChanged gives it.
		Collections.sort(fbThemeList);
	}

	private void initView() {
		this.fbThemeListView = (PullToRefreshAndSwipeMenu) findViewById(R.id.listView);
		this.tvFeedback = (TextView) findViewById(R.id.tv_feedback);

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.sliderbar_lab_feedback));
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.userMgr = AppLib.getInstance().userMgr;

		this.themeAdapter = new FeedBackThemeBaseAdaper();
		this.fbThemeListView.setAdapter(themeAdapter);
		// Only pulling from the bottom triggers loading, which is why onPullDownToRefresh does
		// nothing.
		this.fbThemeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.fbThemeListView.setOnRefreshListener(this);
		this.themeAdapter.notifyDataSetChanged();
		this.fbThemeListView.setEmptyView(findViewById(R.id.empty));
		this.fbThemeListView.setOnItemClickListener(new ListViewItemListener());
		
		tvFeedback.setOnClickListener( view -> {
			// Starts a connectivity task before opening the submit screen, carrying the device
			// uuid so the new feedback keeps the same target.
			netMgr.startInternetConnectTask(null);
			RouterHelper.routeToFeedBackSubmit(this,feedbackTargetDevUuid);
		});
	}

	private void updateLocalData() {
		// Merges the service's recent feedbacks and only falls back to the server when the list is
		// still empty afterwards.
		List<Feedback> list = fbMgr.getRecentlyFeedbacks();
		add2FbThemeList(list);
		if (fbThemeList.size() == 0) {
			updateRemoteData();
		}
	}

	private void updateRemoteData() {
		// On a false result the pull-up indicator is completed on the UI thread below so it does
		// not stay in its loading state.
		if (!ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
						@Override
						public void onLogon(boolean isLogon) {

							SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<Feedback>>() {
								@Override
								protected List<Feedback> doInBackground(Object... params) {
									List<Feedback> list = null;
									try {
											// Derives the next page from how many items are
											// already held, for example 0 gives page 1, 10 gives
											// page 2 and 15 also gives page 2, so a partly filled
											// page is fetched again and merged by id.
											int pageNum = fbThemeList.size() / HOT_PAGE_SIZE + 1;
											list = fbMgr.queryAllFeedBacks(pageNum, HOT_PAGE_SIZE);
									} catch (Exception e) {
										VLog.e(TAG, e);
										// the current list itself marks a network failure
										list = fbThemeList;
									}
									return list;
								}

								@Override
								protected void onPostExecute(List<Feedback> list) {
									fbThemeListView.onRefreshComplete();
									if(list != null){
										// An identity check, not an equality check, so a real
										// result holding the same items is still merged.
										if (fbThemeList == list) {
											VToast.makeLong(R.string.svr_network_err);
										}
										else {
											// On the very first load, an empty server result sends
											// the user straight to the submit screen.
											if(isFirstInit){
												if (list.size() == 0) {
													RouterHelper.routeToFeedBackSubmit(FeedBackRecordActivity.this,feedbackTargetDevUuid);
												}
											}
											// Invalidates the views before the merge changes the
											// list's size and order, then notifyDataSetChanged
											// re-sorts and redraws.
											themeAdapter.notifyDataSetInvalidated();
											isFirstInit = false;
											add2FbThemeList(list);
											themeAdapter.notifyDataSetChanged();
										}
									}
									VDialog.dismissAll();
								}

								@Override
								protected void onPreExecute() {
									// The waiting dialog appears only for the first load, so later
									// pull-up loads rely on the pull indicator alone.
									if (isFirstInit) {
										String text = getString(R.string.comm_con_waiting);
										VDialog.dismissAll();
										WaitingDialog.createGeneralDialog(FeedBackRecordActivity.this, text).show(60);
									}
								}
							});
						};
					})){
			runOnUiThread(() -> {
                fbThemeListView.onRefreshComplete();
            });
		}
	}

	class FeedBackThemeBaseAdaper extends BaseAdapter {
		class Holder {
			ImageView iconView;
			TextView unreadCountView;
			EmojiconTextView titleView;
			TextView dayView;
			TextView replyView;
			ImageView newReplyIconView;
			EmojiconTextView contentView;
			EmojiconTextView replyTextView;
		}

		@Override
		public int getCount() {
			return fbThemeList.size();
		}

		@Override
		public Object getItem(int position) {
			return fbThemeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Every notify re-sorts the shared list first, so callers never need to sort before
		 * redrawing.
		 */
		@Override
		public void notifyDataSetChanged() {
			Collections.sort(fbThemeList);
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			View view = null;
			// Inflates and caches child views in a Holder only for a fresh row, and recycled rows
			// reuse the Holder from their tag.
			if (convertView == null) {
				view = View.inflate(FeedBackRecordActivity.this, R.layout.push_msg_item, null);
				holder = new Holder();
				holder.iconView = (ImageView) view.findViewById(R.id.msg_newsIcon);
				holder.unreadCountView = (TextView) view.findViewById(R.id.unreadNum);
				holder.titleView = (EmojiconTextView) view.findViewById(R.id.msg_title);
				holder.dayView = (TextView) view.findViewById(R.id.msg_time_day);
				holder.replyView = (TextView) view.findViewById(R.id.msg_reply);
				holder.newReplyIconView = (ImageView) view.findViewById(R.id.msg_newNewsIcon);
				holder.contentView = (EmojiconTextView) view.findViewById(R.id.msg_content);
				holder.replyTextView = (EmojiconTextView) view.findViewById(R.id.msg_reply_text);
				view.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
				view = convertView;
			}
			Feedback fb = fbThemeList.get(position);
			VLog.v(TAG, "fb = " + fb.toString());
			// Asks the service for unread replies on every bind, and that count drives the icon
			// colour, the badge and the new-reply marker.
			long newReplyCount = fbMgr.getNewReplyCount(fb.id);
			if (newReplyCount > 0) {
				holder.iconView.setImageResource(R.drawable.feedback_normal);
				holder.unreadCountView.setVisibility(View.VISIBLE);
				// Counts above 99 show "N" instead of a number, for example 100 gives "N" and 99
				// gives "99".
				holder.unreadCountView.setText(newReplyCount > 99? "N" : newReplyCount + "");
			} else {
				holder.iconView.setImageResource(R.drawable.feedback_gray);
				holder.unreadCountView.setVisibility(View.GONE);
			}

			holder.titleView.setString(fb.feedbackDes);
			holder.dayView.setText(TimeUtils.formatSocailDateTime(FeedBackRecordActivity.this, fb.feedbackDate.getTime()));
			holder.replyView.setText(String.format(getResources().getString(R.string.msg_reply_num), fb.msgCount));
			if (newReplyCount > 0) {
				holder.newReplyIconView.setVisibility(View.VISIBLE);
			} else {
				holder.newReplyIconView.setVisibility(View.GONE);
			}
			FeedbackMsg msg = fb.msgList.isEmpty() ? null : fb.msgList.get(0);
			// The first message is previewed only when it has a sender whose id differs from the
			// logged-on user's, so the user's own messages are hidden.
			if (msg != null && msg.user != null && user!=null && user.id != msg.user.id) {
				holder.replyTextView.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.contentView.setString(msg.msg);
			} else {
				holder.replyTextView.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.GONE);
			}
			return view;
		}
	}


	private class ListViewItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Opens the conversation screen for the tapped thread and passes its id under
			// "extra_feedback_theme_id".
			Intent intent = new Intent(FeedBackRecordActivity.this, FeedBackInteractActivity.class);
			Bundle extras = new Bundle();
			// the list view's header takes position 0
			extras.putLong("extra_feedback_theme_id", fbThemeList.get(position - 1).id);
			intent.putExtras(extras);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_theme_activity);

		setGestureEnable(true);
		this.fbThemeList = new ArrayList<Feedback>();
		// The managers and the current user are read before initView, because the adapter and
		// click handlers use them.
		this.userMgr = AppLib.getInstance().userMgr;
		this.fbMgr = AppLib.getInstance().fbserver;
		this.user = userMgr.getUser();
		feedbackTargetDevUuid = getIntent().getStringExtra("devUuid");
		
		if (userMgr.isLogon()) {
			isOnline = true;
		}

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.fbThemeList.clear();
		// Clears the local list and resets the service's cached data when the activity is
		// destroyed.
		this.fbMgr.reInitData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records a pause that happened while logged out, and onResume uses this record.
		if (!userMgr.isLogon()) {
			isEverJump2LogonActivity = true;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		updateRemoteData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Closes the screen when the user is still logged out after having left it while logged
		 // out.
		 if (!userMgr.isLogon() && isEverJump2LogonActivity) {
		 finish();
		 return;
		 }
		// Before the first successful fetch, each resume asks the server again, and afterwards it
		// only merges local data and redraws.
		if (isFirstInit) {
			updateRemoteData();
		}else{
			updateLocalData();
			themeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

}
