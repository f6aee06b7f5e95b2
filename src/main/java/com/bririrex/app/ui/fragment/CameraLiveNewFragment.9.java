package com.bririrex.app.ui.fragment;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.RtspDecodAndExoPlayerLib;
import com.bririrex.app.sdk.player.RtspDecodAndIjkPlayerLib;
import com.bririrex.app.sdk.player.TcpAndExoPlayerLib;
import com.bririrex.app.sdk.player.TcpAndIjkPlayerLib;
import com.bririrex.app.sdk.player.TcpAndMediaPlayerLib;
import com.bririrex.app.sdk.player.TcpDirectMediaPlayer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoder;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.activity.DeviceSettingUI6S3Activity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.VideoCropNewActivity;
import com.bririrex.app.ui.player.AbsLightPlayerController;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.Mode360CaptureHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;

import net.csdn.roundview.RoundImageView;

public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver,
		View.OnClickListener {
	
	private ImageView ivSnapshotThumb;
	private LinearLayout portraitCenterControls;
	private ImageView btnWatermarkPortrait;
	private ImageView btnWatermarkLand;
	private WaitingDialog waitingDialog;
	private String bssid;
	private String uuid;
	private LightLivePlayerController mediaCtrl;
	private Device device;
	private boolean isBuffering;
	private long lastOpenVideoCropTime;
	private boolean isTryHardDecode = true;
	private SurfaceView current360View;
	private boolean isNeedSnapshotUserDeviceCover = true;
	private int rtspErrorRetryCount;
	/** URL 类回放真源 IO 类异常已重试代理续播的次数 */
	private int playbackSourceRetryCount;
	protected final String logTag = getClass().getSimpleName();
	private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
	/** 水印开关状态，true=显示，默认显示 */
	private boolean isWatermarkEnabled = true;

	/**
	 * 同步鱼眼设备的水印按钮（竖屏/横屏图标与可见性）与水印覆盖层。
	 */
	private void updateWatermarkUi() {
		boolean fisheyeDevice = isCurrentFishEyeDevice();
		int iconRes = isWatermarkEnabled
				? R.drawable.ic_360_watermark_on : R.drawable.ic_360_watermark_off;
		if (btnWatermarkPortrait != null) {
			btnWatermarkPortrait.setVisibility(fisheyeDevice ? View.VISIBLE : View.GONE);
			btnWatermarkPortrait.setImageResource(iconRes);
		}
		if (portraitCenterControls != null) {
			portraitCenterControls.setVisibility(fisheyeDevice ? View.VISIBLE : View.GONE);
		}
		updatePortraitMediaBarConstraints(fisheyeDevice);
		if (btnWatermarkLand != null) {
			btnWatermarkLand.setVisibility(fisheyeDevice ? View.VISIBLE : View.GONE);
			btnWatermarkLand.setImageResource(iconRes);
		}
		VideoWatermarkHelper.applyEnabled(current360View, isWatermarkEnabled);
	}

	private boolean onActionSnapshotClick;
	private ConstraintLayout playbackThumbLayout;
	private RoundImageView playbackThumbImage;
	private TrackRulerSeekbar rulerSeekbar;
	private View bufferText;
	private ImageView mediaSwitchLandscapBtn;
	private ImageView mediaSwitchBtn;

	private SurfaceView surfaceView;
	private SurfaceView surfaceViewSmall;

	private View viewThumbBg;
	
	 private boolean isPlayerFrameOut ;


	/**
	 * 获取当前显示的全景纹理 SurfaceView，仅鱼眼设备且模式支持时返回
	 */
	public SurfaceView getRendered360CaptureView(boolean isFromThumb) {
		if (!isCurrentFishEyeDevice()) {
			return null;
		}
		return (isFromThumb ? Mode360CaptureHelper.isLocalRenderedCaptureMode(current360Mode)
				: Mode360CaptureHelper.isRenderedCaptureMode(current360Mode)) ? current360View : null;
	}

	@Override
	protected AbsLightPlayerController createLightPlayerController() {
		mediaCtrl = new LightLivePlayerController((CameraLiveActivity) activity, player, device);
		mediaCtrl.updatePlayers(player, tcpDirectPlayer);
		rulerSeekbar.setPlayerCtrl(mediaCtrl);
		return mediaCtrl;
	}

	@Override
	protected AbsMediaPlayerLib createMediaPlayer() {
		boolean needFishEyeView = (current360View != null) && isCurrentFishEyeDevice();
		SurfaceView surfaceView = needFishEyeView ? current360View : this.surfaceView;
		// Type 19 feeds the fisheye surface and 18 the plain surface; the RTSP branch below uses
		// these, the other branch uses 16 or 17 instead.
		int playerType = needFishEyeView ? 19 : 18;
		boolean usePanoraPlayer = needFishEyeView;
		// 支持 RTSP 的设备走 RTSP 播放器
        if (VerConstant.supportLiveRtsp(device)) {
            VLog.v(logTag, "init RTSP player, useFishEyeView=" + needFishEyeView + ", playerType=" + playerType);
            player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, playerType, isTryHardDecode);
            // RTSP players keep cached bitmap frames, so a decoder frame can be read back later,
            // for example for the device cover snapshot.
            player.setCachaBtimapFrame(3, 2);
        } else {
            player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, usePanoraPlayer ? 16 : 17, isTryHardDecode);
            player.setStreamEncType(device.params.previewEncType);
        }
        player.init();
        // Zoom updates are turned off for fisheye devices, which render through the panorama view
        // instead.
        if (isCurrentFishEyeDevice()) {
        	player.setNeedUpdateZoom(false);
        }

        player.setShowSurfaceViewBottom(true);
        player.setHwDecodeMode(isTryHardDecode);
        player.setPlayBack(true);
        player.setPercent2Start(2);
		adapterPreviewFrameRate(device);
        //小纹理 player
        if (tcpDirectPlayer != null) {
            tcpDirectPlayer.destory();
            tcpDirectPlayer = null;
        }
        tcpDirectPlayer = (TcpDirectMediaPlayer) MediaPlayerFactory.getMediaPlayerLib(surfaceViewSmall, activity, 3, false);
        tcpDirectPlayer.setShowSurfaceViewBottom(true);
        tcpDirectPlayer.setHwDecodeMode(false);
        tcpDirectPlayer.init();
        tcpDirectPlayer.setCurAspectRatio(2);
        // The small surface is drawn on top of the main one with a transparent format so that it
        // overlays the main picture.
        surfaceViewSmall.setZOrderOnTop(true);
        surfaceViewSmall.getHolder().setFormat(PixelFormat.TRANSPARENT);

		return player;
	}

	@Override
	public void enableGravity(boolean enable, boolean reverseAsPassengerSeat) {
		updateLayoutByOrientation();
		//重力开关会让屏幕方向变化
		((CameraLiveActivity) activity).enableAutoGrivate(enable, reverseAsPassengerSeat);
	}

	@Override
	protected void onVideoSizeChanged(int width, int height) {
		updatePortraitMediaHeightByVideoSize(width, height);
		updateMapmodelView();
		updateSurfaceView();
	}

	@Override
	protected void playUrl(String url) {
		// Nothing plays while the fragment is not visible; the URL is dropped and not queued.
		if (!isVisibleed())
			return;
		LightLivePlayerController.PlaybackInfo playback = mediaCtrl.getNextPlaybackInfo(url);
		// With no playback entry for the URL, the fragment returns to live preview.
		if (playback == null) {
			onActionPreviewStart();
		} else {
			mediaCtrl.toPlayback2(playback);
		}
	}

	@Override
	protected void onMediaError() {
		if (mediaCtrl != null) {
			VLog.e(logTag, "onMediaError(): isPreview: " + mediaCtrl.isPreview());
		}
		// RTSP preview gets at most two silent reconnects, and only before the first frame has
		// been shown. After a frame has shown, or on the third error, the error toast appears and
		// a preview closes the screen.
		if((player instanceof RtspDecodAndIjkPlayerLib || player instanceof RtspDecodAndExoPlayerLib) && mediaCtrl != null) {
			if (mediaCtrl.isPreview() && !isPlayerFrameOut && rtspErrorRetryCount < 2) {
				rtspErrorRetryCount++;
				mediaCtrl.toPlaylive();
				return;
			}
		}
		VToast.makeShort(R.string.player_playing_err);
		if (mediaCtrl != null && mediaCtrl.isPreview())
			finish();
	}

	@Override
	protected void onMediaPlay() {
		VLog.v(logTag, "onMediaPlay");
		isBuffering = false;
		// A successful start resets the source retry budget, so each new failure in playback gets
		// three fresh retries.
		playbackSourceRetryCount = 0;
		bufferText.setVisibility(View.GONE);
		mediaSwitchLandscapBtn.setEnabled(true);
		mediaSwitchBtn.setEnabled(true);
		if (!ShakeHandsService.isALive) {
			DeviceConnectUtils.startShakeHandsService(device);
		}
		// The device cover is taken once per fragment from the first preview frame. onFinished
		// sets the flag back when nothing was saved, so a later play tries again.
		if (isNeedSnapshotUserDeviceCover && mediaCtrl != null && mediaCtrl.isPreview()) {
			isNeedSnapshotUserDeviceCover = false;
			new VRunnable("snapshot_to_device_cover") {
				boolean saved = false;
				@Override
				protected void onFinished() {
					CameraLiveNewFragment.this.isNeedSnapshotUserDeviceCover = !saved;
				}

				@Override
				public void vrun() {
					// The mode may have changed to playback by the time this runs in the
					// background, so the check is repeated here.
					if(!mediaCtrl.isPreview()){
						return;
					}

					TcpDirectMediaPlayer p = null;
					if (player instanceof TcpAndIjkPlayerLib) {
						p = ((TcpAndIjkPlayerLib) player).getLivePlayer();
					} else if (player instanceof TcpAndMediaPlayerLib) {
						// This player type exposes no decoder frame, so no cover is taken.
						return;
					} else if (player instanceof TcpDirectMediaPlayer) {
						p = (TcpDirectMediaPlayer) player;
					} else if(player instanceof TcpAndExoPlayerLib){
						p = ((TcpAndExoPlayerLib)player).getLivePlayer();
					}
					IDecoder decoder = null;
					if (p != null) {
						decoder = p.decoder;
					}else if(player instanceof RtspDecodAndIjkPlayerLib){
						decoder = ((RtspDecodAndIjkPlayerLib)player).getLivePlayer().decoder;
					}
					if (decoder == null) {
						return;
					}

					CacheBitmap cacheBitmap = decoder.getShowCacheBitmap();
					// A freed cache bitmap may already be reused, so only a bitmap still held is
					// written out.
					if (cacheBitmap != null && !cacheBitmap.isFree) {
						String saveFile = AppLib.getInstance().phoneMgr.storeMgr.getDeviceCoverSaveUrl(CameraLiveNewFragment.this.device);
						String parentPath = new File(saveFile).getParent();
						FileUtils.createIfNoExists(parentPath);
						saved = ImgUtils.saveBitmapToFilePng(cacheBitmap.bitmap, saveFile);
					}
				}
			}.start();
		}
		// 该机型播放后刷新画面
		if (VerConstant.isModelMatch("9Eagles_tianyu100Pro", device)) {
			updateSurfaceView();
		}
	}

	@Override
	protected void onMediaStatusChange(int event, Object arg2) {
		super.onMediaStatusChange(event, arg2);
		// On events 0 and 274 the player counts as having shown a frame, which ends the RTSP error
		// retries above.
		if(event == 0 || event == 274){
			 isPlayerFrameOut = true;
			handler.postDelayed(() -> onDelayedFrameOut(), 200);
		}
		}

	@Override
	public boolean msgArrival(int what, Object obj) {
		// Messages can arrive on other threads; handling moves to the UI handler and is skipped
		// once the fragment is finished. Returning false means the message is never marked as
		// consumed here.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isFinished) return;
				dispatchMsgArrival(CameraLiveNewFragment.this, what, obj);
			}
		});
		return false;
	}

	@Override
	protected void onPlayerUnsupport() {
		// Ignored unless the fragment is resumed, so a background failure does not rebuild the
		// player.
		if (!isResumed())
			return;
		VLog.v(logTag, "native is not support , switch to custom play.");
		if (GlobalConfig.IS_DEV_MODE) {
			VToast.makeLong("此机器不支持回放硬解（需定位）自动切软解预览");
		}
		// 回放中遇到"源IO"类异常：先以代理续播重试
		if (VideoPlayUtils.isSourceIoError(playerErrorCode)
				&& mediaCtrl != null && mediaCtrl.isPlayback()) {
			if (playbackSourceRetryCount < 3) {
				playbackSourceRetryCount++;
				VLog.i(logTag, "回放源 IO 异常 errorCode=" + playerErrorCode + "，重建代理续播，第 "
						+ playbackSourceRetryCount + " 次");
				retryPlaybackSource(capturePlaybackResumeTimeMs(), 0);
				return;
			}
			VLog.w(logTag, "回放源 IO 异常已重试 " + playbackSourceRetryCount + " 次仍失败，按播放异常处理");
		}
		// 硬解只尝试一次，失败后切软解
		if(!isTryHardDecode){
			if (unsupportedHandled) {
				VLog.i(logTag, "性能不足，弹出确认弹窗告知用户");
				VideoPlayUtils.handleInsufficientPerformance(getContext(), this::onUnsupportedPlayerDialogConfirmed);
			} else {
				VToast.makeShort(R.string.player_playing_err);
				finish();
			}
			return;
		}
		// Cleared before the rebuild, so the new player and the later checks all use software
		// decoding.
		isTryHardDecode = false;
		if (current360View != null && isCurrentFishEyeDevice()) {
			switch360View(true);
		}else{
			// The resume time is taken before the old player is destroyed, because destroying it
			// would lose the position.
			long timeMs = capturePlaybackResumeTimeMs();
			// Players are detached from the controller before destory and bound again after init,
			// so the controller never holds the destroyed instance.
			detachPlayersFromController();
			player.destory();
			//软解
			if(VerConstant.supportLiveRtsp(device)) {
				player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, 18, isTryHardDecode);
				player.setCachaBtimapFrame(3, 2);
			}else{
				player = MediaPlayerFactory.getMediaPlayerLib(surfaceView, activity, 17, isTryHardDecode);
				player.setStreamEncType(device.params.previewEncType);
			}
			player.init();
			player.setShowSurfaceViewBottom(true);
			player.setHwDecodeMode(isTryHardDecode);
			player.setPlayBack(true);
			player.setPercent2Start(2);
			adapterPreviewFrameRate(device);
			bindPlayersToController();
			resumePlaybackOrPreview(timeMs);
		}
	}

	public void onActionBackpressed(View v){
		this.onBackPressed();
	}

	public void onActionCrop(View v) {
		VLog.v(logTag, "onActionCrop");

		// Some devices open the playback list instead of the crop flow: API type 0 on a non-car
		// build with download mode 1, except model BELTETIX DR1001, and API type 2 always.
		if (device.devApiType == 0 && !GlobalConfig.isCarVersion() && device.params.video_download_mode == 1 && !device.model.equals("BELTETIX DR1001")) {
			gotoPlaybackListPager();
			return;
		}
		if(device.devApiType == 2){
			gotoPlaybackListPager();
			return;
		}
		if(mediaCtrl.isPreview() ||  playbackThumbLayout.getVisibility() == View.VISIBLE){
			// When a ruler seek is pending on the thumbnail, playback jumps to that time. A null
			// view, meaning a call not from a click, skips this and goes on to the checks below.
			if (playbackThumbLayout.getVisibility() == View.VISIBLE && rulerSeekbar.getLastSeekTime() != -1 && v != null) {
				playbackThumbImage.setTag(playbackThumbImage.getId(), rulerSeekbar.getLastSeekTime());
				playTask.run();
				return;
			}else{
				if(mediaCtrl.isPreview()){
					List<DevFileInfo> files = AppLib.getInstance().liveMgr.getDevVideoFiles(device);
					// In preview with no SD card or no recorded files, nothing is opened.
					if(!device.isSdcardStatsOK() || files.size() == 0 ){
						VToast.makeShort(R.string.title_no_more_data);
						return;
					}
					checkDownloadGuide();
					return;
				}
			}
		}
	    //横屏时关闭自动旋转
	    if (this.isLandscape()) {
	    	((CameraLiveActivity)activity).enableAutoGrivate(false, false);
	    }
		playbackThumbLayout.setVisibility(View.GONE);

		if (mediaCtrl.isCroping()) {
			// Clips shorter than 5 seconds (5000 ms) are refused; completion is left to the crop
			// handler.
			if (cropCallback.getHandler().getDuration() < 5*1000) { //时间太短不剪切
				VToast.makeShort(R.string.share_video_crop_time_too_short);
			} else {
				cropCallback.getHandler().completeByUser();
			}
		} else {
			if (!AppLib.getInstance().phoneMgr.storeMgr.isAllowDownload()) {
				showNoMoreMemoryDlg();
				return;
			}
			LightLivePlayerController.PlaybackInfo info = mediaCtrl.getPlaybackInfo();
			long curTime = System.currentTimeMillis();
			// Clicks less than 1000 ms after the last accepted one are dropped, so the crop screen
			// opens only once per burst.
			if (curTime - lastOpenVideoCropTime < 1000) // 1秒内响应一次点击
				return;
			lastOpenVideoCropTime = curTime;
			Intent intent = new Intent(getActivity(), VideoCropNewActivity.class);
			// A networked device sends the bssid and uuid of the device it is currently operating
			// on, not the fields of this fragment.
			intent.putExtra("bssid", device.isNetworking()?device.networkingMainDevice().getNetworkingCurOprDev().bssid:bssid);
			intent.putExtra("devUuid", device.isNetworking()?device.networkingMainDevice().getNetworkingCurOprDev().devUuid:uuid);
			intent.putExtra("key_playback_url", info.url);
			intent.putExtra("key_playback_cur_timestamp", info.start);
			intent.putExtra("key_playback_cur_time", mediaCtrl.getPlaybackCurTime());
			startActivityForResult(intent, 0);
			VLog.v(logTag, "curTime:" + mediaCtrl.getPlaybackTimeMs() + "info:" + info + "   mediaCtrl.getPlaybackCurTime():" + mediaCtrl.getPlaybackCurTime());
		}
	}

	public void dismissConfirmDialog(){
		// Dismissed only while showing, and the reference is cleared so a later dialog is created
		// fresh.
		if(waitingDialog !=null && waitingDialog.isShowing()){
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	public void onActionCropCancel(View v) {
		cropCallback.getHandler().completeByCancle();
	}

	public void onActionGotoFormatSdcard() {
		 Intent intent;
		if(VerConstant.isMStarDevice(device)){
			 intent = new Intent(activity, DeviceSettingUI6S3Activity.class);
			intent.putExtra("devUuid", device.devUuid);
			intent.putExtra("bssid", device.bssid);
			intent.putExtra("key_device_storage", true);
		}else {
			intent = new Intent(getContext(), DeviceSettingNewActivity.class);
			intent.putExtra("devUuid", device.devUuid);
			intent.putExtra("bssid", device.bssid);
			intent.putExtra("key_device_storage", true);
		}
		startActivity(intent);
	}

	public void onActionGotoImagePager(View v) {
		// 剪切中不可以触发查看截图
		if (mediaCtrl.isCroping())
			return;

		// The snapshot thumbnail keeps its VImage as a tag under its own view id; with no tag, no
		// snapshot has been taken yet.
		VImage vImage = (VImage) ivSnapshotThumb.getTag(ivSnapshotThumb.getId());
		if (vImage == null) { // 未抓拍过截图
			return;
		}
		// 隐藏缩略图
		ivSnapshotThumb.setVisibility(View.INVISIBLE);
		//跳转到截图查看界面
		Intent intent = new Intent(activity, ImageAndVideoActivity.class);
		intent.putExtra("key_download_images", new String[] { vImage.localUrl });
		intent.putExtra("key_download_image_position", 0);
		startActivity(intent);
	}

}
