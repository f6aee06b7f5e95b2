/*
 * Shows the signed-in user's points: weekly points and rank, a total that counts up, and a linked
 * description, all placed as the header of a pull-to-refresh list. Resuming or pulling starts a
 * background points update guarded by isRefreshing; on success the header is reloaded from the
 * user object and the count-up restarts. The count-up is a chain of handler messages whose what
 * value is the step number, stopping once the fragment is hidden or detached.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public class UserPointInfoFragment extends AbsTabFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

	private static String TAG = "UserPointInfoFragment";
	private ImageView weekPointSortIV;
	private TextView weekPointSortTV;
	private TextView weekPointValueTV;
	private TextView totalPointTV;
	private TextView pointDesTV;
	private Points point;
	private PullToRefreshListView refreshView;
	private TmpListAdapter tmpListAdapter;//listview头部临时使用的适配器
	private View rootView;
	private View contentView;
	private boolean isRefreshing = false;
	/**
	 * Number of count-up steps; a message whose what is at or above this shows the full total.
	 */
	private static final int NUM = 10;
	protected WeakHandler<UserPointInfoFragment> handler = new WeakHandler<UserPointInfoFragment>(this) {
		@Override
		public void handleMessage(Message msg) {
			if(!isVisible() || getActivity() == null) {
				return;
			}
			if(msg.what >= NUM) {
				totalPointTV.setText(String.valueOf(point.totalPoints));
			}else {
				// Integer arithmetic multiplies before dividing, so a total of 250 at step 3 shows
				// 75; ++msg.what queues the next step 100 ms later.
				totalPointTV.setText(String.valueOf(msg.what * point.totalPoints / 10));
				handler.sendEmptyMessageDelayed(++msg.what, 100);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.user_point_top_fragment, null);
		refreshView = rootView.findViewById(R.id.user_point_top_pull_refresh_list);
		tmpListAdapter = new TmpListAdapter();
		refreshView.setAdapter(tmpListAdapter);
		refreshView.setOnRefreshListener(this);
		
		contentView = inflater.inflate(R.layout.user_point_info_fragment, null);
		// The points summary is a list header, so it scrolls and pulls together with the list.
		refreshView.getRefreshableView().addHeaderView(contentView);
		refreshView.getRefreshableView().setDivider(null);
		initView();
		return rootView;
	}
	
    private void initView() {
    	totalPointTV = contentView.findViewById(R.id.point_total_tv);
    	weekPointValueTV = contentView.findViewById(R.id.point_weekpoint_value_tv);
    	weekPointSortTV = contentView.findViewById(R.id.point_weekpoint_sort_tv);
    	weekPointSortIV = contentView.findViewById(R.id.point_weekpoint_sort_iv);
    	pointDesTV = contentView.findViewById(R.id.points_des);
    	
    	pointDesTV.setText(Html.fromHtml(getStrings(R.string.user_points_des)));
		pointDesTV.setClickable(true);
		pointDesTV.setMovementMethod(LinkMovementMethod.getInstance());

		// With no user, or a user without points, the previously loaded points stay; a fresh
		// Points object is used only when none were ever loaded.
		User user = AppLib.getInstance().userMgr.getUser();
		if(user != null) {
			point = user.point;
		}
		if(point == null) {
			point = new Points();
		}
		weekPointValueTV.setText(String.valueOf(point.curWeekPoints));
		weekPointSortTV.setText("");
		// Ranks 1 to 3 get a medal image and no text; any other rank shows as a number with the
		// image cleared, since initView runs again after each successful refresh.
		int sortNum = point.curWeekSort;
		if(1 == sortNum) weekPointSortIV.setImageResource(R.drawable.point_top1_bg);
		else if(2 == sortNum) weekPointSortIV.setImageResource(R.drawable.point_top2_bg);
		else if(3 == sortNum) weekPointSortIV.setImageResource(R.drawable.point_top3_bg);
		else {
			weekPointSortTV.setText(String.valueOf(sortNum));
			weekPointSortIV.setImageBitmap(null);
		}
    }
    
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.destroy();
	}

	private void updateRemoteData() {
		// Drops the call while an update is in flight, so resume and pull cannot start two
		// fetches.
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Integer doInBackground(Object... params) {
				return AppLib.getInstance().userMgr.updateUserPoints(AppLib.getInstance().userMgr.getUser());
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Cleared before the lifecycle checks so a later refresh is not blocked when the
				// page has gone away.
				isRefreshing = false;

				if (getActivity() == null) {
					return;
				}
				// Assumes the host activity is an AbsActionbarActivity; results are ignored while
				// it is not showing.
				if (!((AbsActionbarActivity) getActivity()).isActivityShow()) {
					return;
				}
				refreshView.onRefreshComplete();
				// Only a result of 0 reloads the header and restarts the count-up; any other value
				// just ends the pull spinner.
				if(result == 0) {
					initView();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateRemoteData();
		// Starts the count-up from step 1 with the points already loaded, before the fetch
		// returns.
		handler.sendEmptyMessage(1);
	}

	@Override
	public String getTitle() {
		return getStrings(R.string.point_tab_mine);
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}
	
	/**
	 * Always reports one row, drawn as an empty TextView, so the list has one row beneath the
	 * header.
	 */
	class TmpListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = new TextView(getActivity());
			}
			return convertView;
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		updateRemoteData();
	}

	@Override
	public void tabFragmentAppear(boolean appear) {
	}

}
