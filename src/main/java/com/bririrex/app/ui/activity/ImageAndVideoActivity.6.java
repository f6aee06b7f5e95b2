package com.bririrex.app.ui.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.fragment.PhotoViewFragment;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAndVideoActivity extends AbsActionbarActivity
		implements View.OnClickListener, IDeviceStateListener {

	//是否从回放列表呼叫进来
	private boolean isPlayBackList;
	private boolean isFromLocalAlbum;
	public List<VBaseFile> vbasefileList;
	private int mCurrentImagePosition;
	private VBaseFile mCurrentVBaseFile;
	public String mCurrentVBaseFilePath;
	private Device mDevice;
	private ProgressPopupView progressPopupView;
	private boolean mIsExposure;
	public boolean isCloudAlbum;
	private final List<String> mDownloadImages = new ArrayList<>();
	private Mode360TabBar mode360TabBar;
	private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
	private boolean isFromAlarm;
	private String alarmMediaBssid;
	private boolean isExternalMediaPreview;
	private final List<VBaseFile> externalMediaFiles = new ArrayList<>();
	private final Map<String, VBaseFile> alarmMediaFiles = new HashMap<>();

	//超级下载线程，enable 为是否开启超级下载
	private static final class SuperDownloadRunnable extends VRunnable{
		Device device;
		boolean enable;
		SuperDownloadRunnable(String tag, Device dev, boolean enable) {
			super(tag);
			this.device = dev;
			this.enable = enable;
		}

		@Override
		public void vrun() {
			boolean result = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), enable);
			VLog.v("ImageAndVideoActivity", "isOpenSuperDownload = " + enable + ", result = " + result);
		}
	}
	private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;

	//外部媒体视频下载完成后，重新绑定当前页的视频
	private void rebindCurrentExternalVideo() {
		// Only an external-media preview showing a video is rebound; images and other sources are
		// left as they are. The page adapter must already exist, because the fragment at the
		// current position is fetched from it.
		if (!isExternalMediaPreview || !(mCurrentVBaseFile instanceof VVideo) || belteTixFragmentPageAdapter == null) {
			return;
		}

		VBaseFile downloadedFile = resolveDownloadedExternalMedia(mCurrentVBaseFile);
		// The swap happens only when the downloaded copy is a video, is marked finished and its
		// file is present on disk. Otherwise the page keeps playing the original source.
		if (downloadedFile instanceof VVideo && downloadedFile.isDownFinish && downloadedFile.currentFileExits()) {
			mCurrentVBaseFile = downloadedFile;
			Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
			if (fragment instanceof LocalPlayerFragment) {
				((LocalPlayerFragment) fragment).onExternalVideoDownloaded((VVideo) downloadedFile);
			}
		}
	}

	//告警媒体文件，按路径缓存
	@Nullable
	private VBaseFile resolveAlarmMediaFile(String localUrl) {
		if (!isFromAlarm || StringUtils.isEmpty(localUrl)) {
			return null;
		}

		// Alarm files are cached by local path, so repeated lookups for the same path return the
		// same object and the device lookup runs once per path.
		VBaseFile cachedFile = alarmMediaFiles.get(localUrl);
		if (cachedFile != null) {
			return cachedFile;
		}

		// An alarm file is always built as a VImage, whatever the extension of the path. Its name
		// and record time are derived from the path itself.
		VBaseFile alarmFile = new VImage();
		alarmFile.localUrl = localUrl;
		alarmFile.name = FileUtils.getFileName(localUrl);
		alarmFile.createTime = VideoWatermarkHelper.getRecordTimeByPath(localUrl);
		Device device = null;
		if (!StringUtils.isEmpty(alarmMediaBssid)) {
			device = AppLib.getInstance().devMgr.getDevByBSSID(alarmMediaBssid);
		}
		// The device fields are filled in only when the alarm BSSID is set and a device with that
		// BSSID is known; otherwise the file keeps no device data.
		if (device != null) {
			alarmFile.updateByDev(device);
		}
		alarmMediaFiles.put(localUrl, alarmFile);
		return alarmFile;
	}

	@Nullable
	private VBaseFile resolveBaseFile(int position, String path) {
		// Lookup order matters: external media first, by position and then by matching local or
		// remote path; next the playback list by position; then the image and video databases; and
		// alarm media last. Moving a step changes which object wins when several sources know the
		// same path.
		if (isExternalMediaPreview) {
			VBaseFile externalFile = CollectionUtils.getOrNull(externalMediaFiles, position);
			if (externalFile != null) {
				return resolveDownloadedExternalMedia(externalFile);
			}
			for (VBaseFile file : externalMediaFiles) {
				// Null entries are skipped. A path may match either the local or the remote URL of
				// an external file.
				if (file != null && (pathEquals(file.localUrl, path) || pathEquals(file.remoteUrl, path))) {
					return resolveDownloadedExternalMedia(file);
				}
			}
		}

		if (isPlayBackList) {
			VBaseFile playBackFile = CollectionUtils.getOrNull(vbasefileList, position);
			if (playBackFile != null) {
				return playBackFile;
			}
		}

		VBaseFile databaseFile = resolveDatabaseFile(path);
		// The alarm fallback is used only when neither database knows the path, and it returns
		// null unless the screen was opened from an alarm.
		return databaseFile == null ? resolveAlarmMediaFile(path) : databaseFile;
	}

	@Nullable
	private Device resolveCurrentMediaDevice() {
		// The file's own device is preferred over the screen's device. When the file has none, or
		// devMgr is not set up, mDevice is used.
		if (mCurrentVBaseFile != null && AppLib.getInstance().devMgr != null) {
			Device device = mCurrentVBaseFile.getDevice();
			if (device != null) {
				return device;
			}
		}
		return mDevice;
	}

	//先查图片库，再查视频库
	@Nullable
	private VBaseFile resolveDatabaseFile(String path) {
		VBaseFile file = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(path);
		// The image table is queried first, so a path present in both tables resolves to the image
		// record.
		return file == null ? AppLib.getInstance().localResMgr.videoDao.queryByFilePath(path) : file;
	}

	//已下载到本地的外部媒体优先使用本地文件
	private VBaseFile resolveDownloadedExternalMedia(VBaseFile file) {
		// A file without a local URL cannot have a downloaded copy, so it is returned unchanged.
		if (StringUtils.isEmpty(file.localUrl)) {
			return file;
		}

		VBaseFile downloadedFile = queryDownloadedExternalMedia(file);
		if (downloadedFile != null && downloadedFile.currentFileExits()) {
			// When the stored copy lacks metadata that the external entry carries, the metadata is
			// copied over and the record is saved again before the local copy is returned.
			if (needsExternalMediaMetadataRepair(downloadedFile, file)) {
				applyExternalDownloadedMetadata(downloadedFile, file, file.localUrl);
				updateExternalMedia(downloadedFile);
			}
			return downloadedFile;
		}
		return file;
	}

	@Nullable
	private Device resolveMediaOwnerDevice(@Nullable VBaseFile file) {
		if (file != null && AppLib.getInstance().devMgr != null) {
			// Any throwable from getDevice falls back to mDevice, so a broken device link never
			// stops the page from resolving an owner.
			try {
				Device device = file.getDevice();
				if (device != null) {
					return device;
				}
			} catch (Throwable e) {
				//取设备失败时使用当前设备
			}
		}
		return mDevice;
	}

	/**
	 * 恢复自动下载
	 */
	private void restoreAutoDown() {
		VThreadPool.start(new VRunnable("restoreAutoDown_thread") {
			@Override
			public void vrun() {
				// The work runs on a pool thread; nothing is restored when the activity has no
				// device.
				if (ImageAndVideoActivity.getDevice(ImageAndVideoActivity.this) == null) {
					return;
				}
				//自动下载
				if (ImageAndVideoActivity.isAutoDownOf(ImageAndVideoActivity.this)) {
					ImageAndVideoActivity.invokeUpdateAutoDown(ImageAndVideoActivity.this, true);
				}
				
				//其他资源
				ImageAndVideoActivity.invokeRestoreOtherResourceDownloading(ImageAndVideoActivity.this);
			}
		});
	}

	private void restoreOtherResourceDownloading() {
		// Restoring requires a current operating device, because every later step keys its
		// download manager on it.
		if (mDevice == null || mDevice.getCurOprDev() == null) {
			return;
		}

		//超级下载
        VThreadPool.start(new SuperDownloadRunnable("super_download", mDevice, false));

        //我的文件下载
        DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getCurOprDev());
        if (deviceDownloadMgr != null){
        	// The stop listener is cancelled whether or not auto download resumes below.
        	deviceDownloadMgr.cancelDownLoadStopLitener();
		}
        //云相册不执行
        if (mDevice.getCurOprDev().canAutoDown() && deviceDownloadMgr != null && !isCloudAlbum) {
			deviceDownloadMgr.onStopDownLoadingLockVideo();
			//主从关联时副设备
			if (mDevice.isAssociateByHard()) {
				DeviceDownloadMgr deviceDownloadMgrSlave = null;
				// When the current operating device is the rear camera, the paired manager belongs
				// to mDevice itself; otherwise it belongs to the slave device.
				if (mDevice.getCurOprDev().isPostCamDev()) {
					deviceDownloadMgrSlave = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice);
				}else {
					deviceDownloadMgrSlave = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice.getSlaveDev());
				}
				if (deviceDownloadMgrSlave != null){
					deviceDownloadMgrSlave.onStopDownLoadingLockVideo();
				}
			}else {
				VLog.i("ImageAndVideoActivity", "deviceDownloadMgr==null restart all");
			}
			try{
            // A failure while restarting is only logged, so the thumbnail restore below still
            // runs.
            AppLib.getInstance().localResMgr.downMgr.start(null);
			}catch (Exception e){
				VLog.e("ImageAndVideoActivity", e);
			}
		}

        //播放缩略图下载
        PlaybackMgr pbmgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurOprDev());
        if (pbmgr != null) {
            pbmgr.startDownloadThumbTask(mDevice.getCurOprDev());
        }
        //恢复主从关联时副设备播放缩略图下载
        if (mDevice.isAssociateByHard()) {
            PlaybackMgr pbmgrSlave = null;
            Device deviceSlave = mDevice;
            if (mDevice.getCurOprDev().isPostCamDev()) {
                pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
                deviceSlave = mDevice;
            }else {
                pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
                deviceSlave = mDevice.getSlaveDev();
            }
            if (pbmgrSlave != null) {
                pbmgrSlave.startDownloadThumbTask(deviceSlave);
            }
        }
	}

	static VBaseFile invokePersistExternalDownloadedMedia(ImageAndVideoActivity imageAndVideoActivity, VBaseFile file,
			String path, int position) {
		return imageAndVideoActivity.persistExternalDownloadedMedia(file, path, position);
	}

	//延迟自动播放当前页
	private void scheduleAutoPlayCurrentPage() {
		Handler handler = mUiHandler;
		if (handler == null) {
			return;
		}
		// Removing a pending message 64 before posting a new one keeps at most one auto-play
		// queued. Fast page swipes therefore play only the page that is settled 300 ms after the
		// last swipe.
		handler.removeMessages(64);
		mUiHandler.sendEmptyMessageDelayed(64, 300L);
	}

	private void setMarkerDetail(VBaseFile file, VMapMarker marker) {
		if (file == null || marker == null) {
			return;
		}

		String trackDetail;
		int collisionType;
		// A name containing "G_" is labelled as a collision with type 1; every other name is
		// labelled as a capture with type 0.
		if (file.name.contains("G_")) {
			trackDetail = getString(R.string.track_detail_collision);
			collisionType = 1;
		} else {
			trackDetail = getString(R.string.track_detail_capture);
			collisionType = 0;
		}
		Bundle bundle = new Bundle();
		bundle.putString("track_detail", trackDetail);
		bundle.putString("track_detail_date", TimeUtils.format(file.createTime, "yyyy/MM/dd", true));
		bundle.putString("track_detail_time", TimeUtils.format(file.createTime, "HH:mm", true));
		bundle.putString("track_type_collision", String.valueOf(collisionType));
		// The marker position is stored as "latitude,longitude", for example "31.2,121.5".
		bundle.putString("map_marker", file.latitude + "," + file.longitude);
		marker.setMarkerExtraInfo(bundle);
	}

	private boolean stopAutoDown() {
		if (mDevice == null) {
			return false;
		}

		//自动下载
		if (isAutoDown()) {
			//界面更新
			updateAutoDown(false);

			// Each path waiting for auto download is turned into a checked VImage under mDevice
			// and then cancelled by file name.
			List<VBaseFile> listVBaseFile = new ArrayList<>(mDownloadImages.size());
			for(String str : mDownloadImages){
				VImage vImage = new VImage(FileUtils.getFileName(str), mDevice);
				vImage.isCheck = true;
				listVBaseFile.add(vImage);
			}
			//释放自动下载
			AppLib.getInstance().localResMgr.downMgr.canel(listVBaseFile);
		}

		//其他资源
		return stopOtherResourceDownloading(true);
	}

	private boolean stopOtherResourceDownloading(boolean otherResourceLevel) {
		//手机回看不执行
		if(isFromLocalAlbum ||
				(mDevice == null) || (mDevice.getCurConnectDev() == null)) {
			return false;
		}

		//超级下载
		VThreadPool.start(new SuperDownloadRunnable("super_download", mDevice, true));

		//播放缩略图下载
		if (otherResourceLevel) {
			PlaybackMgr pbmgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getCurConnectDev());
			if(pbmgr != null) {
				pbmgr.stopDownloadThumbTask();
			}

			//主从关联时副设备播放缩略图下载
			if (mDevice.isAssociateByHard()) {
				PlaybackMgr pbmgrSlave = null;
				if (mDevice.getCurOprDev().isPostCamDev()) {
					pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice);
				}else {
					pbmgrSlave = AppLib.getInstance().liveMgr.getDevPlaybackMgr(mDevice.getSlaveDev());
				}
				if (pbmgrSlave != null) {
					pbmgrSlave.stopDownloadThumbTask();
				}
			}
		}

		//我的文件下载
		AppLib.getInstance().localResMgr.downMgr.stop(null);
		return true;
	}

	private String aiPreviewSelectedPath;
	private long aiPreviewNextLastClickAt;

	private void reportClick() {
		// An exposure that is already in progress blocks another report click; startEditPage
		// clears the flag.
		if (mIsExposure) {
			return;
		}

		DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() -> {
			continueReportClick();
		});
	}

	private void shareImage() {
		AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);

		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE));
		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_GO_SHARE));

		// A 360 image is shared by capturing the view currently shown in its PhotoViewFragment. If
		// the current page is not that fragment, a save-failed toast is shown instead.
		if (isIs360File()) {
			Fragment fragment = belteTixFragmentPageAdapter != null
					? belteTixFragmentPageAdapter.getItem(mCurrentImagePosition)
					: null;
			if (fragment instanceof PhotoViewFragment) {
				((PhotoViewFragment) fragment).captureVisibleImageToTemp(path -> {
					onShareImageCaptured(path);
				});
			} else {
				VToast.makeLong(R.string.comm_msg_save_failed);
			}
		} else {
			startImageShareEdit(mCurrentVBaseFilePath, false);
		}
	}

	private void startImageShareEdit(String filePath, boolean forceSaveToAlbum) {
		Intent intent = new Intent(this, ImageFilterActivity.class);
		intent.putExtra("key_filter_image_path", filePath);
		intent.putExtra("key_is_share", true);
		// The image is flagged as panorama when saving is forced or when the current file is a 360
		// file.
		intent.putExtra("key_is_panorama", forceSaveToAlbum || isIs360File());

		if (forceSaveToAlbum) {
			intent.putExtra("key_force_save_to_album", true);
			// When saving is forced, the original file path travels with the edited image path.
			intent.putExtra("key_source_image_path", mCurrentVBaseFilePath);
		}

		IntentBean intentBean = new IntentBean();
		intentBean.intentFrom = 103;
		intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
		intentBean.initIntentBean(intent);
		startActivity(intent);
	}

	private void shareVideo() {
		AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_GO_SHARE));
		AppLib.getInstance().statisticMgr
				.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SHARE));
		String videoPathString = mCurrentVBaseFilePath;
		if (videoPathString == null) {
			VLog.e("ImageAndVideoActivity", "videoPath==null");
			return;
		}

		long videoDur = VideoOperateService.getVideoDuration(videoPathString);
		// Without community support the video goes to the plain share sheet. Otherwise it goes to
		// the video filter with the current 360 view state, which may be null.
		if (!GlobalConfig.isSupportBeltetixCommunity()) {
			ShareUtils.getInstance().showShare(this, false, "", Uri.parse(videoPathString), videoDur,
					ShareUtils.SHARE_TYPE_VIDEO);
		} else {
			IntentBean intentBean = new IntentBean();
			intentBean.intentFrom = 103;
			intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
			// 透传当前 360 VR state
			float[] vrState = getCurrent360VrState();
			// The log reads only the first three values of vrState when it is present.
			VLog.d("ImageAndVideoActivity", "route share 360 state from activity, vrState = " + (vrState == null ? "null" : (vrState[0] + "," + vrState[1] + "," + vrState[2])));
			OnRoadKtIntents.routeToVideoFilter(this, videoPathString, videoDur, intentBean, false, vrState);
			VLog.v("ImageAndVideoActivity", "分享视频，path = " + videoPathString);
		}
	}

	//3 秒内重复点击“下一个”时拦截
	private boolean shouldInterceptAiPreviewNextClick() {
		long now = SystemClock.elapsedRealtime();
		// The clock is elapsedRealtime, so changing the wall clock does not affect the 3000 ms
		// window. A click that is blocked does not restart the window.
		if (now - aiPreviewNextLastClickAt < 3000L) {
			return true;
		}
		aiPreviewNextLastClickAt = now;
		return false;
	}

	private boolean shouldRefreshDownloadedPage() {
		// Downloaded pages are refreshed for every file except videos; videos are rebound through
		// rebindCurrentExternalVideo instead.
		return !(mCurrentVBaseFile instanceof VVideo);
	}

	// 显现底部弹窗
	private void showBottomMenu() {
		new XPopup.Builder(this).hasShadowBg(Boolean.FALSE).isViewMode(true).isDestroyOnDismiss(true)
				.asBottomList("", GlobalConfig.isSupportExposure() ? new String[]{getString(R.string.delete_confirm_text), getString(R.string.share_exposure_title)} :
								new String[]{getString(R.string.delete_confirm_text)},
						null, -1, (position, text) -> onBottomMenuItemClick(position, text),
						R.layout.common_bottom_list_layout, R.layout.common_bottom_list_item_layout)
				.show();
	}

	private void showDownloadImageDialog() {
		progressPopupView = new ProgressPopupView(this);
		// The progress dialog is created with a value of 1, and cancelling it cancels the
		// download.
		progressPopupView.init(true, getString(R.string.dialog_operate_file_download), 1, () -> cancelDownload());
		new XPopup.Builder(this).isViewMode(true).isDestroyOnDismiss(true).dismissOnTouchOutside(Boolean.FALSE)
				.dismissOnBackPressed(Boolean.TRUE).asCustom(progressPopupView).show();
	}

	private void startEditPage(VVideo video) {
		if (video == null) {
			return;
		}

		// When the resolution cannot be read, "1920x1080" is passed on.
		String videoResolution = VideoOperateService.getVideoResolution(video.localUrl, "1920x1080");

		Intent intent = new Intent(this, ReportEditActivity.class);
		intent.putExtra("key_src_video_path", video.localUrl);
		intent.putExtra("extra_src_video_path", video.localUrl);
		intent.putExtra("extra_video_duration", video.duration);
		intent.putExtra("extra_video_resolution", videoResolution);
		intent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
		intent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
		intent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
		// Clearing the flag here lets the next report click go through.
		mIsExposure = false;
		IntentBean intentBean = new IntentBean();
		intentBean.intentFrom = 103;
		intentBean.intentStoryShareOptDuration = System.currentTimeMillis();
		intentBean.initIntentBean(intent);
		startActivity(intent);
	}

	private void switch360Mode(Mode360 targetMode) {
		if (targetMode == null) {
			return;
		}
		
		if (current360Mode != targetMode) {
			current360Mode = targetMode;
			update360ButtonState();
		}

		// The mode is applied to the fragment even when it has not changed, so a newly shown page
		// gets the current mode. Only the button state update is skipped.
		applyCurrent360ModeToFragment();
	}

	static void invokeRebindCurrentExternalVideo(ImageAndVideoActivity imageAndVideoActivity) {
		imageAndVideoActivity.rebindCurrentExternalVideo();
	}

	private void toggleAiPreviewSelection() {
		if (mCurrentVBaseFilePath == null) {
			return;
		}

		// Tapping the selected path again clears the selection, so at most one path is selected at
		// a time.
		if (isCurrentAiPreviewSelected()) {
			aiPreviewSelectedPath = null;
		} else {
			aiPreviewSelectedPath = mCurrentVBaseFilePath;
		}
		updateAiPreviewSelectionUi();
	}

	static void invokeRestoreOtherResourceDownloading(ImageAndVideoActivity imageAndVideoActivity) {
		imageAndVideoActivity.restoreOtherResourceDownloading();
	}

	private void update360ButtonState() {
		if (mode360TabBar != null) {
			mode360TabBar.setSelectedMode(current360Mode, false);
		}
	}
}
