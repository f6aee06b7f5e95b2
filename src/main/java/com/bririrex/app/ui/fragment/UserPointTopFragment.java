/*
 * Shows a leaderboard of users' weekly points in a pull-to-refresh list. onResume shows the
 * spinner and fetches, while a pull first checks the internet connection through netMgr and
 * connects if needed; both paths go through updatePointData, which fetches the top entries in the
 * background and swaps the adapter's backing list on success. Each row shows avatar, nickname,
 * weekly points, a badge for designation type 5 and a rank taken from list position, and tapping a
 * row opens that user's home page. The adapter, the click listener and the fetch all share
 * pointList.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class UserPointTopFragment extends AbsFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	public static final String TAG = "UserPointTopFragment";
	private PointTopListAdapter topListAdapter;
	private PullToRefreshListView topListView;
	private List<Points> pointList = new ArrayList<Points>();
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.user_point_top_fragment, container, false);

		topListView = view.findViewById(R.id.user_point_top_pull_refresh_list);
		topListAdapter = new PointTopListAdapter();
		topListView.setAdapter(topListAdapter);
		topListView.setOnRefreshListener(this);

		return view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// netMgr comes from the base class; without internet a connect attempt runs first, and a
		// failure ends the spinner with an error toast.
		if (!netMgr.isInternetConnected()) {
			netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
				@Override
				public void onConnectResult(boolean connected, boolean isLocalNetwork) {
					if (connected) {
						updatePointData();
					}else {
						VToast.makeLong(R.string.svr_network_err);
						topListView.onRefreshComplete();
					}
				}
			});
		} else {
			updatePointData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any overlapping call is dropped by the isRefreshing check in updatePointData.
		topListView.setRefreshing();
		updatePointData();
	}

	@Override
	public String getTitle() {
		return getStrings(R.string.point_tab_mine);
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	public static class Holder {
		public View rootView;
		public CircleNetworkImageView userAvatarImg;
		public ImageView designation;
		public EmojiconTextView nickName;
		public TextView userPoint;
		public TextView userSortTV;
		public ImageView userSortIV;
		/**
		 * Row index stored so the click listener can find the Points entry for a recycled view.
		 */
		public int position;
	}

	class PointTopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (pointList == null || pointList.isEmpty()) {
				return 0;
			}
			return pointList.size();
		}

		@Override
		public Object getItem(int position) {
			if (pointList == null) {
				return null;
			}
			return pointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(getActivity(), R.layout.user_point_top_fragment_line, null);
				holder.rootView = convertView.findViewById(R.id.root);
				holder.userAvatarImg = convertView.findViewById(R.id.user_avatar);
				holder.userAvatarImg.setDefaultImageResId(R.drawable.user_img_unknown_user);
				holder.designation = convertView.findViewById(R.id.designation);
				holder.nickName = convertView.findViewById(R.id.user_nickname);
				holder.userPoint = convertView.findViewById(R.id.user_point);
				holder.userSortTV = convertView.findViewById(R.id.user_sort_tv);
				holder.userSortIV = convertView.findViewById(R.id.user_sort_iv);
				// The listener sits on the root child, so the holder is tagged on it as well as on
				// convertView for onClick to read.
				holder.rootView.setOnClickListener(itemOnClickListener);
				holder.rootView.setTag(holder);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Points point = pointList.get(position);
			User user = point.user;
			// Rows are recycled, so the else branches here and below reset avatar, name, rank text
			// and image rather than leaving the previous row's values.
			if(user != null) {
				holder.userAvatarImg.setImageUrl(RemoteUtils.getImgDownUrls(user.coverPath));
				holder.nickName.setString(user.getShowNickName());
			} else {
				holder.userAvatarImg.setImageUrl(null);
				holder.nickName.setString("");
			}
			holder.userPoint.setText(String.valueOf(point.curWeekPoints));
			holder.userSortTV.setText("");
			// Rank comes from list position, not from the data: position 0 is rank 1 with the
			// first medal, and positions 3 onward show the number, e.g. position 4 shows 5.
			int sortNum = position + 1;
			if(1 == sortNum) holder.userSortIV.setImageResource(R.drawable.point_top1_bg);
			else if(2 == sortNum) holder.userSortIV.setImageResource(R.drawable.point_top2_bg);
			else if(3 == sortNum) holder.userSortIV.setImageResource(R.drawable.point_top3_bg);
			else {
				holder.userSortTV.setText(String.valueOf(sortNum));
				holder.userSortIV.setImageBitmap(null);
			}
			holder.position = position;
			upDateCommentUserDesignation(holder, user);
			return convertView;
		}
	}

	/**
	 * synchronized together with isRefreshing lets only one fetch run at a time; the flag is
	 * cleared in onPostExecute on the main thread.
	 */
	private synchronized void updatePointData() {
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<Points> >() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<Points> doInBackground(Object... params) {
				return AppLib.getInstance().userMgr.getTopPointInfo(10, 2);
			}

			@Override
			protected void onPostExecute(List<Points> result) {
				isRefreshing = false;
				if (getActivity() == null) {
					return;
				}
				if (!((AbsActionbarActivity) getActivity()).isActivityShow()) {
					return;
				}
				topListView.onRefreshComplete();
				// A null or empty result counts as a network error, and the old list stays on
				// screen.
				if (result == null || result.size() <= 0) {
					VToast.makeLong(R.string.svr_network_err);
					return;
				}
				// The adapter reads pointList directly, so assigning the new list and notifying is
				// enough to redraw; the list is replaced by reference, not copied.
				topListAdapter.notifyDataSetInvalidated();
				pointList = result;
				topListAdapter.notifyDataSetChanged();
			}
		});
	}

	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Holder holder = (Holder) v.getTag();
			int position = holder.position;
			Points point = pointList.get(position);
			User user = point.user;
			if (user == null) {
				return;
			}
			User auser = AppLib.getInstance().userMgr.getUser();
			// Tapping your own row, matched by loginName, does nothing; rows without a user were
			// already ignored above.
			if (auser != null && user.loginName.equals(auser.loginName)) {
				return;
			}
			// 进入用户详情界面
			AccountIntents.toPersonalHomePage(getContext(), user);
		}
	};

	/**
	 * 更新用户头像的身份标识
	 */
	private void upDateCommentUserDesignation(Holder holder, User commentUser) {
		// -1 means no badge; only designation type 5 sets the icon and a red name, and every other
		// case hides the badge and uses black.
		int drawablid = -1;
		int textColor = R.color.comm_text_color_black;
		if (commentUser != null) {
			int designationType = commentUser.getShowDesignationType();
			if (designationType == 5) {
				drawablid = R.drawable.icon_neice_user;
				textColor = R.color.comm_text_color_red;
			}
		}
		if (drawablid > 0) {
			holder.designation.setVisibility(View.VISIBLE);
			holder.designation.setImageResource(drawablid);
		} else {
			holder.designation.setVisibility(View.GONE);
		}
		holder.nickName.setTextColor(getResources().getColor(textColor));
	}
}
