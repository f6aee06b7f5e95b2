package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.device.bean.DeviceFuncBean;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.AlbumListEmptyView;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {
	private static final String TAG = "AlbumListDisplay";

	/****共用的全局变量****/
	private Context context;
	private final List<String> supportRideModelList = new ArrayList<>();
	/** 文件集 */
	private List<VBaseFile> fileList;
	/**
	 * 与该参数对应的设备无关联副机
	 */
	private int associateDevFileListKey = -1000;
	private int fileListKey = -1000;

	private int NUM_SELETE_MAX = 0;

	private String uuid;
	private String bssid;
	/**
	 * 查询文件的设备
	 */
	protected Device device;

	/****界面展示相关****/
	protected StickyGridHeadersGridView gridView;
	private AlbumListEmptyView emptyView;

	/**
	 * AI智能搜索关键字
	 */
	private String aiSearchQuery;
	/**
	 * 列表类型
	 */
	private int topicType;
	/**顶部提示**/
	private ConstraintLayout clTopTips;
	private TextView tvTopTipsContent;
	private ImageView ivTopTipsClose;

	/**是否是删除模式**/
	private boolean isDeleteMode = false;
	/**
	 * 设置是否是选择模式
	 */
	private boolean isSelectMode = false;
	/** 是否从抓拍事件、紧急事件或雷达事件进入的 */
	private boolean isFromSnapshotOrUrgentOrRadar = false;
	/** 是否是抓拍事件 */
	private boolean isSnapshotEvent = false;
	/** 是否是紧急事件 */
	private boolean isUrgentEvent = false;
	/** 是否是雷达事件 */
	private boolean isRadarEvent = false;
	/**
	 * 是否从本地视频进入的
	 */
	private boolean isFromLocalAlbum=false;
	/**
	 * 选择状态是否为默认的选择状态
	 */
	private boolean isDefaultSelectStatus = false;
	/** 底部操作栏 */
	private View bottomMenuLayout;
	/** 底部操作栏 */
	private BottomDialog bottomDlg;
	/** 底部操作栏 */
	private View bottomMenu;
	/**文件回调操作**/
	protected IFileBottomOperatingListener fileBottomOperatingListener;
	protected IFileSelectListener fileSelectListener;
	protected IFileSelectTypeListener fileSelectTypeListener;

	private LocalResService resMgr;

	public boolean isPlayBackList;

	private boolean isOpenClipSocket;
	protected NetworkMgr networkMgr;
	/** 是否从精彩片段点击事件进入 */
	private boolean isIntoPlaybackSelectFileName;
	private Holder lastSelect;
	/** 精彩片段点击事件查看图片的位置 */
	private int playbackSelectFileNamePosition;

	private ThumbListAdapter dayListAdapter;

	/**
	 * 文件下载管理
	 */
	private DownloadMgr downMgr;
	/** AI 搜索 提示语 */
	private String[] searchHints = new String[]{"airplane", "traffic sign", "road", "tree", "car"};
	/** 搜索提示语布局 */
	private TextSwitcher tsSearchHint;
	/** 搜索提示语更新任务 */
	private Runnable searchHintRunnable;

	/**
	 * 当前选择的图片数量
	 */
	private int imageSelectNum = 0;
	/**
	 * 当前选择的视频数量
	 */
	private int videoSelectNum = 0;
	/**
	 * 当前允许的最大选择数量，如果不限制则为-1
	 */
	private int maxAllowableSelectCount =-1;

	/**ai搜索时组件是否懒加载**/
	private boolean isAiSearch;
	private boolean isDestroy = false;
	private volatile boolean isWindowAttached = true;
	private volatile boolean isWindowVisible = true;
	private volatile boolean pendingRefresh = false;
	private volatile boolean pendingRefreshIsInit = false;
	/**
	 * 已选中的文件
	 */
	public HashSet<VBaseFile> selectSet = new HashSet<>();

	private InitLoadDataTask initTask;
	private LoadDataTask loadTask;
	private String itemTaskGroupName = VItemTask.obtainGroupName();
	private final Map<String, CachedMediaGps> mediaGpsCache = new ConcurrentHashMap<>();

	/**
	 * 文件选择数量发生改变的回调
	 */
	public interface IFileSelectListener {
		void selectNumCallBack(int selectNum, boolean isSelectMode, boolean isAllSelected);
	}

	public interface IFileBottomOperatingListener {
		void fileOperating(int type, HashSet<VBaseFile> selectItemSet);
	}

	public interface IFileSelectTypeListener {
		void selectFileType(int selectTotalNum, int imageNum, int videoNum);
	}

	/**
	 * Download is enabled when at least one selected file is not yet downloaded. Delete is enabled
	 * for local, snapshot, urgent and radar views, or when the device supports deleting
	 * recordings.
	 */
	private void updateOperateMenu() {
		if (bottomMenu == null) return;
		if (selectSet.size() > 0) {
			boolean isDownFull = false;
			for (VBaseFile file : selectSet) {
				if (!isFileDownloaded(file)) {
					isDownFull = true;
					break;
				}
			}
			bottomMenu.findViewById(R.id.iv_file_down_icon).setEnabled(isDownFull);
			boolean isDelEnable = isFromLocalAlbum || isUrgentEvent || isSnapshotEvent || isRadarEvent || isSupportDelRec();
			bottomMenu.findViewById(R.id.iv_file_delete_icon).setEnabled(isDelEnable);
			ViewUtils.fillVisibleOrGone(isDelEnable, bottomMenu.findViewById(R.id.file_delete_btn_lay));
			bottomMenu.findViewById(R.id.iv_file_move).setBackgroundResource(R.drawable.ic_copy_to_tf_card_pre);
			((TextView) bottomMenu.findViewById(R.id.tv_file_move)).setTextColor(getResources().getColor(R.color.black_2f));
		} else {
			bottomMenu.findViewById(R.id.iv_file_down_icon).setEnabled(false);
			ViewUtils.fillVisibleOrGone(false, bottomMenu.findViewById(R.id.file_delete_btn_lay));
			bottomMenu.findViewById(R.id.iv_file_move).setBackgroundResource(R.drawable.ic_copy_to_tf_card_nor);
			((TextView) bottomMenu.findViewById(R.id.tv_file_move)).setTextColor(getResources().getColor(R.color.gray_7d));
		}
		// Sharing is disabled when nothing is selected or when the selection is over the share
		// limit.
		bottomMenu.findViewById(R.id.file_share_img).setEnabled(selectSet.size() > 0 ? !isMoreThanMaxShareCount() : false);
	}
	private void updateProgressDialogDesc(String deleteDesc) {
		runOnUi(() -> showProgressDialogDesc(deleteDesc));
	}

	public void exitSelectMode() {
		// Only leaves select mode if it is on; the selection is cleared and the thumbnail loader
		// is restarted, undoing the stop done in intoSelectMode.
		if (!isSelectMode) return;
		if (clTopTips.getVisibility() == View.INVISIBLE) ViewUtils.fillVisibleOrInvisible(true,clTopTips);
		isSelectMode = false;
		selectSet.clear();
		bottomDlg.dismiss();
		resMgr.redothumbUtil();
		updateSelectNum();
		if (context instanceof AbsActionbarActivity) {
			((AbsActionbarActivity) context).onMsg(16908802, Boolean.FALSE);
		}
		dayListAdapter.notifyDataSetChanged();
	}

	public void init(int albumId) {
		VLog.v(TAG, "AlbumListDisplay init fileType="+albumId);
		fileListKey = albumId;
		iniGlobalVariables();
		device = resMgr.getDeviceByAlbumId(fileListKey);
		if (device == null) {
			VLog.v(TAG, "getDeviceByAlbumId mDev = null");
			device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
		}
		VLog.v(TAG, "init mDev = "+device);
		// The slave album key is only set for snapshot, urgent or radar views whose device is
		// associated as its own parent and has a slave; otherwise the key stays -1000.
		if (isFromSnapshotOrUrgentOrRadar && device != null && device.isAssociated() && device.isAssociaParentSelf()) {
			Device slave = device.getSlaveDev();
			if (slave != null) associateDevFileListKey = VAlbum.getIdByDevice(slave);
		}

		emptyView = findViewById(R.id.empty_view);
		clTopTips = findViewById(R.id.cl_top_tips);
		tvTopTipsContent = findViewById(R.id.tv_top_tips_content);
		ivTopTipsClose = findViewById(R.id.iv_top_tips_close);
		View searchView = findViewById(R.id.ll_ai_search_container);
		View searchBar = findViewById(R.id.ll_search_bar);
		tsSearchHint = findViewById(R.id.ts_search_hint);
		if (isPlayBackList) {
			searchView.setVisibility(GONE);
			searchBar.setOnClickListener(this::onSearchBarClick);
			tsSearchHint.setFactory(this::createSearchHintView);
			searchHintRunnable = new Runnable() {
				@Override
				public void run() {
					if (tsSearchHint != null && !isDestroy) {
						// The index wraps around, so with 5 hints it runs 0,1,2,3,4,0 and moves on
						// every 3 seconds until the view is destroyed.
						currentHintIndex = (currentHintIndex + 1) % searchHints.length;
						tsSearchHint.setText(String.format(getString(R.string.ai_search_hint_format), searchHints[currentHintIndex]));
						uiHandler.postDelayed(this, 3000L); // 每3秒更新一次
					}
				}
			};
			// 设置初始文本并开始轮播
			tsSearchHint.setText(String.format(getString(R.string.ai_search_hint_format), searchHints[0]));
			uiHandler.postDelayed(searchHintRunnable, 3000L);
		} else {
			searchView.setVisibility(GONE);
		}
		emptyView.showLoading(false);
		// 底部操作栏
		bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
		gridView = findViewById(R.id.gridview);
		gridView.setOnHeaderClickListener((parent, view, headerId) -> onGridHeaderClick(parent, view, headerId));
		dayListAdapter = new ThumbListAdapter();
		gridView.setAdapter(dayListAdapter);
		// During AI search the first load is not started here and must be started by initData
		// later.
		if (!isAiSearch) initData(true);
		initBottomMenu();
		initListener();
	}

	public void initData(boolean isInit) {
		// Refresh requests arriving while the window is hidden are not run; they set
		// pendingRefresh and are replayed once by onWindowVisibilityChanged when the view becomes
		// visible again.
		if (!isDataLoadActive()) return;
		if (!isWindowVisible) {
			pendingRefresh = true;
			// An init request is never downgraded: if any deferred call asked for init, the
			// replayed refresh runs with init even if later calls passed false.
			pendingRefreshIsInit = pendingRefreshIsInit || isInit;
			return;
		}
		// The init task is skipped during AI search, so only the regular load task runs there;
		// both tasks are created once and reused on later refreshes.
		if (isInit && !isAiSearch) {
			if (initTask == null) {
				initTask = new InitLoadDataTask(this);
				initTask.setRideFilter(topicType, supportRideModelList);
			}
			initTask.startVTask();
		}
		if (loadTask == null) {
			loadTask = new LoadDataTask(this);
			loadTask.setRideFilter(topicType, supportRideModelList);
		}
		loadTask.startVTask();
		// The ride model list is refreshed after the load task is started, so a load already
		// running uses the previous model list and only later loads see the new one.
		if (topicType == 3) {
			List<DeviceFuncBean> dev = CollectionUtils.filter(VCacheUtil.getDevFuncBeanList(), DeviceFuncBean::isPiRideDev);
			if (dev != null && !dev.isEmpty()) {
				List<String> modelList = CollectionUtils.map(dev, DeviceFuncBean::getModel);
				// The list is only replaced when the filter yields at least one model, so an empty
				// device cache keeps the previously known models instead of clearing them.
				if (modelList != null && !modelList.isEmpty()) {
					supportRideModelList.clear();
					supportRideModelList.addAll(modelList);
				}
			}
		}

	}
	
	public void intoSelectMode(View view){
		// Select mode cannot be entered while there are no files or while it is already on.
		if(isSelectMode||isEmpty()) return;
		isSelectMode = true;
		if (clTopTips.getVisibility() ==  View.VISIBLE) ViewUtils.fillVisibleOrInvisible(false,clTopTips);
		if(null != resMgr && null != resMgr.thumbUtil){
			resMgr.thumbUtil.stop();
		}
		bottomDlg.show();
		updateSelectNum();
		if (context instanceof AbsActionbarActivity) {
			((AbsActionbarActivity) context).onMsg(16908802, Boolean.TRUE);
		}

		// The view that started select mode gets a click, so that item ends up as the first one
		// selected.
		if (view != null) view.performClick();
		dayListAdapter.notifyDataSetChanged();
	}

	/**
	 * @return the isEmpty
	 */
	public boolean isEmpty() {
		return fileList.isEmpty();
	}

	/**
	 * @return the isSelectMode
	 */
	public boolean isSelectMode() {
		return isSelectMode;
	}

	/** 加载抓拍事件文件 */
	public void loadSnapshotEvent(AlbumListDisplay target, List fileList, int albumId, int topSize) {
		int[] types = {1};
		fileList.addAll(target.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
		fileList.addAll(target.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
	}

	/** 加载紧急事件文件 */
	public void loadUrgentEvent(AlbumListDisplay target, List fileList, int albumId, int topSize) {
		int[] types = {0};
		fileList.addAll(target.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
		fileList.addAll(target.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
	}

	/** 加载雷达事件文件 */
	public void loadUrgentRadar(AlbumListDisplay target, List fileList, int albumId, int topSize) {
		int[] types = {9};
		fileList.addAll(target.resMgr.imageDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
		fileList.addAll(target.resMgr.videoDao.queryTopSizeByAlbumIdAndType(albumId, topSize, types));
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean msgArrival(int msgId, Object data) {
		switch (msgId) {
			case 143415:
			case 197635:
			case 197892:
			case 198401:
				initData(false);
				break;
			// The single file is added to the selection first, so the removal works on selectSet.
			case 143430:
				selectSet.add((VBaseFile) data);
				deleteInMemoryAndNotify();
				break;
			case 197893:
				// Each listed file whose database record exists but is not fully downloaded, or
				// whose local file is gone, has its record deleted on a background thread; the
				// list is reloaded only if at least one record was removed.
				if (data != null) {
					Collection<VBaseFile> files = (Collection<VBaseFile>) data;
					VVideoDao videoDao = AppLib.getInstance().localResMgr.videoDao;
					VImageDao imageDao = AppLib.getInstance().localResMgr.imageDao;
					if (!files.isEmpty()) {
						// 清除未下载完成或本地已不存在的文件记录
						SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
							@Override
							protected Boolean doInBackground(Object... params) {
								boolean deleted = false;
								// Files with no matching record are skipped and do not count as
								// deleted.
								for (VBaseFile file : files) {
									if (file.isVideoFile()) {
										VBaseFile video = videoDao.queryByFilePath(file.localUrl);
										if (video == null) {
											VLog.v(TAG, "videoDao.queryByFilePath(file.localUrl) = null.");
											continue;
										}
										VLog.v(TAG, "video = " + video + ", video.isDownFinish = " + video.isDownFinish
												+ ", new File(video.localUrl).exists() = " + new File(video.localUrl).exists());
										if (video.isDownFinish && new File(video.localUrl).exists()) {
											continue;
										}
										videoDao.deleteVideoByFilePath(file.localUrl);
									} else {
										VBaseFile image = imageDao.queryByFilePath(file.localUrl);
										if (image == null) {
											VLog.v(TAG, "imageDao.queryByFilePath(file.localUrl) = null.");
											continue;
										}
										VLog.v(TAG, "image = " + image + ", image.isDownFinish = " + image.isDownFinish
												+ ", new File(image.localUrl).exists() = " + new File(image.localUrl).exists());
										if (image.isDownFinish && new File(image.localUrl).exists()) {
											continue;
										}
										imageDao.deleteImageByFilePath(file.localUrl);
									}
									deleted = true;
								}
								return deleted;
							}

							@Override
							protected void onPostExecute(Boolean deleted) {
								super.onPostExecute(deleted);
								if (deleted) {
									initData(false);
								}
							}
						});
					}
				}
				// In the playback list this full reload runs right away, even while the background
				// cleanup is still going, and even when data is null.
				if (isPlayBackList) {
					initData(true);
				}
				break;
			// The incoming files are merged into the current selection; any file the user had
			// already selected is removed along with them.
			case 197894:
				selectSet.addAll((Collection<VBaseFile>) data);
				deleteInMemoryAndNotify();
				break;
			default:
				break;
		}
		return false;
	}

	public void notifyUpdateThumb(List<PlaybackMgr.ThumbInfo> thumbInfoList) {
		VLog.v(TAG, "thumbInfoList = " + thumbInfoList);
		// Thumb infos are keyed by full path, so if a path appears twice the later entry wins.
		if (CollectionUtils.isNullOrEmpty(thumbInfoList)) return;
		Map<String, PlaybackMgr.ThumbInfo> thumbMap = new ArrayMap<>();
		for (PlaybackMgr.ThumbInfo info : thumbInfoList) {
			thumbMap.put(info.fullPath, info);
		}
		runOnUi(() -> updateThumbs(thumbMap));
	}

	public void selectAll() {
		// If everything is already selected, nothing is done, so the image and video counters are
		// not incremented a second time.
		if(selectSet.size()==fileList.size()) return;
		// A negative limit means no limit; with a limit set, select-all is refused as soon as the
		// file count is over it, and nothing is selected.
		if(maxAllowableSelectCount >= 0 && fileList.size() > maxAllowableSelectCount) {
			VToast.makeLong(R.string.storage_file_space_no_space);
			return;
		}
		// The counters are incremented for every file, including files that were already selected
		// before this call, so a partial selection followed by select-all can leave the counts
		// higher than the real number.
		for (VBaseFile v : fileList) {
			selectSet.add(v);
			if (v.isVideoFile()) {
				videoSelectNum++;
			} else {
				imageSelectNum++;
			}
		}
		updateSelectNum();
		dayListAdapter.notifyDataSetChanged();
	}

	public void selectCancel() {
		if(selectSet.size()==0) return;
		selectSet.clear();
		updateSelectNum();
		dayListAdapter.notifyDataSetChanged();
	}

	private void updateSelectNum() {
		int num = selectSet.size();
		// The per-type counters are only reset when the selection is empty; in every other case
		// they are kept exactly as the callers left them.
		imageSelectNum = num == 0 ? 0 : imageSelectNum;
		videoSelectNum = num == 0 ? 0 : videoSelectNum;
		if(!isDeleteMode) updateOperateMenu();
		updateBottomMenuLayoutVisible();

		if (fileSelectListener != null) {
			// With an empty file list, "all selected" is reported as false, never as 0 == 0.
			fileSelectListener.selectNumCallBack(num, isSelectMode, fileList.size() == 0 ? false :num == fileList.size());
		}
		// Listeners for the per-type counts are only told about changes while select mode is on.
		if (!isSelectMode()) return;

		if (fileSelectTypeListener != null) {
			fileSelectTypeListener.selectFileType(num,imageSelectNum,videoSelectNum);
		}
	}

	public void setEmptyBottomDes(String des){
		emptyView.setBottomDes(des);
	}

	public void setBottomOperatingListener(IFileBottomOperatingListener fileBottomOperatingListener) {
		this.fileBottomOperatingListener = fileBottomOperatingListener;
	}

	public void setDefaultSelectStatus(boolean isDefaultSelectStatus) {
		this.isDefaultSelectStatus = isDefaultSelectStatus;
	}
	public void doDeleteFiles(boolean needConfirm) {
		// Deleting from the device recording is never attempted for the local album.
		doDeleteFiles(needConfirm, isFromLocalAlbum ? false : isSupportDelRec());
	}

	@Override
	public void refreshUI() {
		initData(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isWindowAttached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		isWindowAttached = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		boolean visible = visibility == View.VISIBLE;
		// Repeated callbacks with the same visibility are ignored, so a pending refresh is
		// replayed only on a real hidden-to-visible transition.
		if (visible == isWindowVisible) return;
		isWindowVisible = visible;
		if (visible && pendingRefresh) {
			// The flags are read and cleared before initData is called, so the replay starts from
			// a clean state and a new deferral inside it is not lost.
			boolean pendingInit = pendingRefreshIsInit;
			pendingRefresh = false;
			pendingRefreshIsInit = false;
			initData(pendingInit);
		}
	}

	@Override
	public void onResume() {
		VParams.putParam("non_toast_cancel_download_tagboolean", Boolean.FALSE);
	}

	@Override
	public void onPause() {
		VParams.putParam("non_toast_cancel_download_tagboolean", Boolean.TRUE);
		// The thumbnail loader is only reset when the activity is actually finishing, not on an
		// ordinary pause.
		if (((Activity) context).isFinishing())
			AppLib.getInstance().localResMgr.redothumbUtil();
	}

	@Override
	public void onDestroy() {
		// Set first so the hint runnable stops rescheduling itself; pendingRefresh is cleared so
		// no deferred refresh runs after destroy.
		isDestroy = true;
		isWindowAttached = false;
		pendingRefresh = false;
		mediaGpsCache.clear();
		VItemTask.destroyTaskGroup(itemTaskGroupName);
		uiHandler.destroy();
		if(downMgr != null) downMgr.unRegisterListener(downloadListener);
		AppLib.getInstance().localResMgr.unRegister(this);
		AppLib.getInstance().trackMgr.unRegister(this);
	}
}
