/*
 * Shows the user's saved items as a swipe-to-delete list that loads more when pulled up. It merges
 * locally saved fragments with remote ones fetched page by page. At view creation, local saves and
 * a cached remote list load in the background. The adapter then rebuilds displayFrags as the local
 * items followed by the remote ones. Each pull-up runs a car check before fetching the next page,
 * and duplicates are skipped. Deleting or returning from a detail screen edits localFrags or
 * remoteFrags first, then refreshes the adapter. On destroy, the remote list is written back to
 * the object cache.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.geo.model.AddressResult;
import com.bririrex.app.sdk.bz.map.util.MapStatusUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.UserManager;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.UnitUtils;
import com.bririrex.app.sdk.utils.task.BaseAsyncTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.OnroadDetailActivityVideo;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CollectOnroadFragment
 * @Description: 收藏时刻列表
 */
public class CollectOnroadFragment extends AbsTabFragment implements IMsgObserver,PullToRefreshBase.OnRefreshListener<ListView> {
	private static String						TAG			= "CollectOnroadFragment";

	private UserManager							userManager;

	private PaiyouqService					enshrineService;

	private View								rootView;
	private PullToRefreshAndSwipeMenu	listView;
	private TextView							emptyView;
	private ItemAdapter						adapter;

	/** view上下文 */
	private Activity							activity;

	/**
	 * Source lists: refreshData copies localFrags and then remoteFrags into displayFrags. The
	 * adapter, the click handler and the delete handler all index into displayFrags.
	 */
	private List<Resfrag>					localFrags	= new ArrayList<Resfrag>();
	private List<Resfrag>					remoteFrags	= new ArrayList<Resfrag>();
	private List<Resfrag>					displayFrags	= new ArrayList<Resfrag>();
	
	private SwipeMenuCreator					menuCreator;
	private int									itemWidth;
	private boolean							loading		= true;
	/**
	 * Starts false so that the first non-empty server page clears remoteFrags once, throwing away
	 * the cached entries. Later pages are appended instead.
	 */
	private boolean							remoteCleared	= false;
	/**
	 * Stays true until the user pulls up while logged in. While true, onResume starts a refresh
	 * automatically and the next load asks for page 1.
	 */
	private boolean							shouldRefresh	= true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.mine_collect_onroad_fragment_list, null);
		initViews(rootView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Click positions here run one ahead of displayFrags indexes, so position 1 maps
				// to displayFrags[0].
				Resfrag frag = displayFrags.get(position - 1);
				// A storyShowType of 2 opens the travel detail screen. Any other value opens the
				// video detail screen.
				switch (frag.storyShowType) {
					case 2: {// 游记详情
						Intent intent = new Intent(context, OnroadTravelDetailActivity.class);
						intent.putExtra("extra_resfrag", (Parcelable) frag);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// Request code 5 is what onActivityResult routes to onDataUpdate, so the
						// list reflects changes made on the detail screen.
						startActivityForResult(intent, 5);
						break;
					}

					default: {
						Intent intent = new Intent(activity, OnroadDetailActivityVideo.class);
						intent.putExtra("extra_resfrag", (Parcelable) frag);//收藏的时刻
						// Show mode 5 is sent for a locally saved fragment and 6 for a remote one.
						if (frag.isLocalResFrag()) { //本地与远程
							intent.putExtra("extra_show_mode", 5);
						} else {
							intent.putExtra("extra_show_mode", 6);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivityForResult(intent, 5);
						break;
					}
				}
			}
		});
		return rootView;
	}

	/**
	 * Reads the services and builds the adapter and the swipe menu before wiring the list. It ends
	 * by starting the background load of local saves and cached remote data.
	 */
	private void initViews(View view) {
		listView = (PullToRefreshAndSwipeMenu) view.findViewById(R.id.listView);
		emptyView = (TextView) view.findViewById(R.id.empty_tv);

		itemWidth = getRes().getDimensionPixelSize(R.dimen.capture_thumb_height);
		userManager = SdkManager.getInstance().userManager;
		enshrineService = userManager.paiyouqService;

		adapter = new ItemAdapter();

		initSwipeMenu();

		// Only pull-up loading is used; onPullDownToRefresh is empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);

		loadLocalCache();
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * With refresh true, page 1 is fetched. Otherwise the page is remoteFrags.size() / 10 + 1 with
	 * a page size of 10, so 23 loaded items gives 23/10+1 = 3. The fetch runs inside the
	 * CarCheckHelper callback.
	 */
	private void loadEnshrines(final boolean refresh) {
		CarCheckHelper.CarCheckCallback callback = new CarCheckHelper.CarCheckCallback() {
			@Override
			public void onChecked(boolean carStatus) {
				TaskUtils.execute(new AsyncTask<Object, Object, List<Resfrag>>() {
					@Override
					protected void onPreExecute() {
					}

					@Override
					protected List<Resfrag> doInBackground(Object... params) {
						User user = userManager.getCurrentUser();
						// With no current user, an empty list comes back, and onPostExecute
						// returns early without changing anything.
						if (user == null) {
							return new ArrayList<Resfrag>();
						}
						int page = 1;
						if (!refresh) {
							page = remoteFrags.size() / 10 + 1;
						}

						List<Resfrag> result = enshrineService
							.queryEnshrineFragByUser(page, 10, user.id);

						return result;
					}

					@Override
					protected void onPostExecute(List<Resfrag> result) {
						// Skips UI work when the activity is gone, inactive or finishing.
						if (activity == null || !((AbsActionbarActivity)activity).isActive() || activity.isFinishing()) {
							return;
						}

						// 取消刷新状态
						listView.onRefreshComplete();

						// A null result is treated as a failed request: a network error toast is
						// shown and the lists stay as they are.
						if (result == null) {
							// 请求数据失败
							ToastUtils.show(R.string.svr_network_err);
							Logger.error(TAG, "queryEnshireFragByUser result==null");
							return;
						}

						// An empty page returns before the clear below, so cached remote items
						// survive when the server has nothing.
						if (result.size() == 0) {//没有数据
							return;
						}

						if (!remoteCleared) {
							remoteFrags.clear();
							remoteCleared = true;
						}
						// The size before merging is kept so the adapter is rebuilt only when at
						// least one new item was added. contains relies on Resfrag equality, so
						// duplicates across pages are dropped.
						int curSize = remoteFrags.size();
						for (Resfrag frag : result) {
							if (!remoteFrags.contains(frag)) {
								remoteFrags.add(frag);
							}
						}

						if (curSize != remoteFrags.size()) {
							adapter.refreshData(false);
						}
					}
				});
			}
		};
		
		// When check returns false, the refresh indicator is completed here on the UI thread.
		if(!CarCheckHelper.check(context, callback)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * 给listview加删除
	 */
	private void initSwipeMenu() {
		// Each row gets a single delete button, itemWidth pixels wide; menu index 0 leads to
		// deleteItem.
		menuCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
				deleteItem.setBackground(getRes().getDrawable(R.drawable.listview_item_delete_red_bg));
				deleteItem.setWidth(itemWidth);
				deleteItem.setIcon(R.drawable.swipemenu_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(menuCreator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						deleteItem(position);
						break;

					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Asks for confirmation, then removes the save in the background. A local fragment is unsaved
	 * through PaiyouqManager and the result stays 0. A remote one uses the result of
	 * updateEnshrine. Only a result of 0 counts as success, and then the fragment is removed from
	 * its source list.
	 */
	private void deleteItem(final int position) {
		final Resfrag frag = displayFrags.get(position);

		final ConfirmDialog dialog = DialogFactory.createConfirmDialog(activity, getResString(R.string.album_con_confirm_delete_file));
		dialog.cancelable = true;
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TaskUtils.execute(new AsyncTask<Object, Object, Integer>() {
					@Override
					protected Integer doInBackground(Object... params) {
						Integer result = 0;
						// 取消收藏
						if (frag.isLocalResFrag()) {
							PaiyouqManager.getInstance().setLocalEnshrine(frag, false);// 删除本地收藏
						} else {
							result = SdkManager.getInstance().userManager.paiyouqService.updateEnshrine((ResEnshrine) null, false, frag.id);
						}

						return result;
					}

					@Override
					protected void onPostExecute(Integer result) {
						if (activity == null || !((AbsActionbarActivity)activity).isActive() || activity.isFinishing()) {
							return;
						}

						if (result == 0) {
							if (frag.isLocalResFrag()) {
								localFrags.remove(frag);
							}
							else {
								remoteFrags.remove(frag);
							}
							// With refresh true, refreshData also starts a server load when
							// remoteFrags has become empty and a user is logged in.
							adapter.refreshData(true);

							ToastUtils.showShort(R.string.comm_file_del_done);
						}
						else {
							ToastUtils.showShort(R.string.comm_file_del_failed);
						}
					}
				});
			}
		});

		dialog.cancelable = true;
		dialog.show();
	}

	@Override
	protected boolean onBackPressed() {
		return false;
	}

	@Override
	public String getTitle() {
		return getResString(R.string.mine_collect);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 是否自动刷新
		if (shouldRefresh && userManager.isLogin()) {
			listView.setRefreshing();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The remote list is saved under the same cache key that loadLocalCache reads, and only
		// while a user is logged in.
		User curUser = userManager.getCurrentUser();
		if (curUser != null) {
			new BackgroundTask(TAG + "save_obj_cache") {
				@Override
				public void doWork() {
					CacheStore.objectCache.saveList("cache_obj_mine_enshrine", remoteFrags, 20);
				}
			}.startTask();
		}
		userManager.removeListener(this);
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return displayFrags.size();
		}

		@Override
		public Object getItem(int arg0) {
			return displayFrags.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rebuilds displayFrags from the two source lists, shows or hides the empty message, and
		 * then notifies the list. Passing true may also trigger a server load when no remote items
		 * remain.
		 */
		public void refreshData(boolean refresh) {
			super.notifyDataSetInvalidated();
			displayFrags.clear();
			displayFrags.addAll(localFrags);
			displayFrags.addAll(remoteFrags);

			if (refresh && remoteFrags.isEmpty() && userManager.isLogin()) {
				listView.setRefreshing();
			}

			if (displayFrags.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.collect_onroad_list_empty);
			}
			else {
				emptyView.setVisibility(View.GONE);
			}

			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// Rows are inflated once and their child views are kept in a ViewHolder stored as the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.mine_collect_onroad_fragment_item_detail, null);
				holder.thumbImage = (VNetworkImageView) convertView.findViewById(R.id.onroad_info_img);
				holder.videoTag = (View) convertView.findViewById(R.id.video_tag_view);
				holder.mapThumb = (ImageView) convertView.findViewById(R.id.onroad_mapthumb_img);
				holder.siteText = (EmojiconTextView) convertView.findViewById(R.id.onroad_site);
				holder.addressText = (TextView) convertView.findViewById(R.id.onroad_address);
				holder.permissionIcon = (View) convertView.findViewById(R.id.permission_img);
				holder.speedLayout = convertView.findViewById(R.id.speed_layout);
				holder.speedText = (TextView) convertView.findViewById(R.id.onroad_speed);
				holder.timeText = (TextView) convertView.findViewById(R.id.onroad_time);
				holder.addressLayout = convertView.findViewById(R.id.onroad_address_layout);
				holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Resfrag frag = displayFrags.get(positon);
			holder.videoTag.setVisibility(frag.contentType == 1 ? View.VISIBLE : View.GONE);
			holder.permissionIcon.setVisibility(frag.permissionType == 1 ? View.VISIBLE : View.GONE);

			boolean isLocal = frag.isLocalResFrag();
			holder.thumbImage.setVisibility(isLocal ? View.GONE : View.VISIBLE);
			holder.mapThumb.setVisibility(isLocal ? View.VISIBLE : View.GONE);
			if(isLocal) {
				// The tag records which fragment this row currently expects, so the late bitmap
				// check in onPostExecute can compare against it.
				holder.mapThumb.setTag(frag);
				TaskUtils.execute(new AsyncTask<Object, Object, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Object... params) {
						try {
							if (frag.track != null && !StringUtils.isEmpty(frag.track.thumbUrl)) { 
								return BitmapFactory.decodeFile(frag.track.thumbUrl);
							}
						} catch (OutOfMemoryError e) {
							System.gc();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Bitmap result) {
						// The holder may already be reused for another row when this finishes;
						// the result is dropped when the view now shows a different item.
						if (activity == null || !((AbsActionbarActivity)activity).isActive() || activity.isFinishing()) {
							return;
						}
						if (holder.mapThumb.getTag() != frag) {
							return;
						}
						if (result != null) {
							holder.mapThumb.setImageBitmap(result);
						} else {
							holder.mapThumb.setImageResource(R.drawable.mine_track_cache_bg);
						}
					}
				});
			} else { //设置是远程图片
				String url = null;
				String averageColor = null;
				// Thumbnail source order: track thumbnail, then the first resource's thumbPath or
				// remotePath, then coverPath. With none of these, the image is cleared.
				if (frag.track != null && !StringUtils.isEmpty(frag.track.thumbUrl)) {
					url = frag.track.thumbUrl;
					averageColor = frag.track.averageColor;
				} else {
					// The first resource is used only when its remotePath is non-empty. Even then,
					// its thumbPath is preferred when present.
					if (frag.resobjs.size() > 0 && !StringUtils.isEmpty(frag.resobjs.get(0).remotePath)) {
						if (!StringUtils.isEmpty(frag.resobjs.get(0).thumbPath)) {
							url = frag.resobjs.get(0).thumbPath;
							averageColor = frag.resobjs.get(0).averageColor;
						} else {
							url = frag.resobjs.get(0).remotePath;
							averageColor = frag.resobjs.get(0).averageColor;
						}
					} else {
						if (!StringUtils.isEmpty(frag.coverPath)) {
							url = frag.coverPath;
							averageColor = frag.averageColor;
						}
					}
				}
				if (url != null) {
					// The thumbnail URL is requested at itemWidth by itemWidth pixels, and
					// averageColor is passed along with it.
					holder.thumbImage.setImageUrl(
							ImageUrlUtils.getThumbUrl(url, itemWidth, itemWidth),
							averageColor);
				} else {
					holder.thumbImage.setImageDrawable(null);
				}
			}

			String site = frag.title;
			// For local items whose title is empty or equals the track start position, the start
			// position is turned into an address. A value containing "////" is split, and its
			// first two parts go to formatAddress. Any other value is parsed as an AddressResult.
			// If an exception is thrown, site keeps the raw string assigned first.
			if (isLocal && (StringUtils.isEmpty(frag.title) || (frag.track != null && frag.title.equals(frag.track.startPos)))) {
				try {
					site = ""+frag.track.startPos;
					if (site.contains("////")) {
						String[] temp = site.split("////");
						site = MapStatusUtils.formatAddress(temp[0], temp[1]);
					} else {
						AddressResult addr = new AddressResult(site);
						site = addr.getFormattedAddress();
					}
				} catch (Exception e) {}
			}
			
			holder.siteText.setString(site != null ? site : "");
			
			if(!StringUtils.isEmpty(frag.location)) {
				holder.addressLayout.setVisibility(View.VISIBLE);
				holder.addressText.setText(frag.location);
			} else {
				// INVISIBLE keeps the row's layout height, whereas GONE would collapse it.
				holder.addressLayout.setVisibility(View.INVISIBLE);
			}
			
			if(null != frag.track) {
				holder.speedLayout.setVisibility(View.VISIBLE);
				holder.speedText.setText(MapStatusUtils.formatSpeed(frag.track.avgSpeed) + getResString(UnitUtils.getSpeedUnitRes()));
			} else {
				holder.speedLayout.setVisibility(View.INVISIBLE);
			}
			// A commitDate of zero or less shows an empty time.
			holder.timeText.setText(frag.commitDate > 0 ? TimeUtils.formatDate(frag.commitDate, true) : "");
			return convertView;
		}

		class ViewHolder {
			VNetworkImageView	thumbImage;
			View				videoTag;
			ImageView			mapThumb;
			EmojiconTextView	siteText;
			TextView			addressText;
			View				permissionIcon;
			View				speedLayout;
			TextView			speedText;
			TextView			timeText;
			View				addressLayout;
		}
	}

	/**
	 * In the background, localFrags is replaced by the stored local saves, and remoteFrags by the
	 * cached list when one exists. The adapter is rebuilt afterwards in onPostResult.
	 */
	private void loadLocalCache() {
		loading = true;
		new BaseAsyncTask() {
			@Override
			protected Object runInBackground(Object param) {
				localFrags = PaiyouqManager.getInstance().getLocalEnshrines();

				List<Resfrag> listCache = (List<Resfrag>) CacheStore.objectCache.loadList("cache_obj_mine_enshrine", Resfrag.class);
				if (listCache != null) {
					remoteFrags = listCache;
				}

				return null;
			}

			@Override
			protected void onPostResult(Object result) {
				adapter.refreshData(false);
				loading = false;
			}
		};
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
	}

	/**
	 * The first pull-up passes shouldRefresh, which is true, so page 1 is fetched. Once a
	 * logged-in user has pulled up, later pulls fetch the next page from the current size. While
	 * logged out, every pull asks for page 1.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载
		loadEnshrines(shouldRefresh);

		if (userManager.isLogin()) {
			shouldRefresh = false;
		}
	}

	@Override
	public void onFocusChanged(boolean focus) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 5:
				onDataUpdate(data);
				break;

			default:
				break;
		}
	}

	@Override
	public void onDataUpdate(Object message) {
		if (message != null) {
			Intent intent = (Intent) message;
			Resfrag mapResFrag = intent.getParcelableExtra("extra_resfrag");
			List<Resfrag> source = localFrags.contains(mapResFrag) ? localFrags : remoteFrags;
			int pos = source.indexOf(mapResFrag);
			if (pos >= 0) {
				source.remove(pos);

				if (mapResFrag.isEnshrine() || !mapResFrag.isDeleted) {
					source.add(pos, mapResFrag);
				}
				// refreshData rebuilds displayFrags from the source lists, so the change is made
				// in the source list above.
				adapter.refreshData(true);
			}
			
			adapter.refreshData(true);
		}
	}

	@Override
	public boolean msgArrival(int mess, Object message) {
		return false;
	}

}
