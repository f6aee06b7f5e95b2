package com.bririrex.app.ui.fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.IjkMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.NativeMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import java.util.HashMap;
import java.util.Map;

public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver{
	private boolean isPlayerViewReady;
	private boolean waitingFirstFrameToHideCover;
	private SurfaceView current360View;
	private boolean isSpecialCam;
	public boolean is360File;
	public VBaseFile isSpecialCamCurrentBaseFile;
	public VVideo curVideoFile;
	public int curPos = -1;
	private String[] allVideoPaths;
	private FisheyeLRView lrView;
	private FisheyeSphericalView vrView;
	private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
	private Device mDevice;
	private ImageView btnResetVrView;
	private ImageView btnResetVrViewPortrait;
	private ImageView btnToggleGyro;
	private ImageView btnVrRatio;
	private ImageView btnWatermarkLand;
	private ImageView btnWatermarkPortrait;
	private ImageView ivGyroPortrait;
	private View llFisheyeAdjustPortrait;
	private View llGyroPortrait;
	private double videoScale;
	private final Map<String, Boolean> supportSrMap = new HashMap<>();
	private boolean isWatermarkEnabled = true;
	private boolean isGyroEnabled = false;
	private boolean isVr916Ratio = false;

	private final VCallBack videoSizeCallback;
	private final Runnable firstFrameCoverTimeout;

	/**
	 * 更新LR视图的布局
	 */
	private void updateLrLayout() {
		if (frameSurfaceView == null || getResources() == null) {
			return;
		}
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		// 对于LR模式，允许缩放
		if (lrView != null) {
			lrView.setZoomEnabled(true);
		}
		
		if (isPortrait) {
			updatePortraitInteractive360Viewport();
			if (lrView != null) {
				// The LR content ratio is 200/56 ≈ 3.5714, the same value in both portrait and
				// landscape.
				lrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 200f/56f));
			}
			return;
		}
		
		// 横屏模式下，LR视图占满屏幕
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.setMargins(0, 0, 0, 0); // 横屏下不需要边距
		// Portrait position rules must be cleared before CENTER_IN_PARENT is added, or the rules
		// left over from portrait would conflict with centering.
		clearPortrait360PositionRules(layoutParams);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		frameSurfaceView.setLayoutParams(layoutParams);
		
		// LR模式下设置适合的缩放配置
		if (lrView != null) {
			lrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 200f/56f));
		}
		
		VLog.d("LocalPlayerFragment", "Updated LR landscape layout: match parent, content ratio = 3.5714285");
	}
	
	/**
	 * 更新VR视图的布局
	 */
	private void updateVrLayout() {
		if (frameSurfaceView == null || getResources() == null) {
			return;
		}
		
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		if (isPortrait) {
			updatePortraitInteractive360Viewport();
			if (vrView != null) {
				// In portrait, the VR content ratio is 9/16 = 0.5625 when the 9:16 toggle is on;
				// otherwise it is 1.7772512, close to 16:9.
				float scaleRatio = isVr916Ratio ? (9f / 16f) : 1.7772512F;
				vrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, scaleRatio));
			}
		} else {
			// In landscape the frame is laid out at ratio 0.5626666…, near 9/16, and the VR view
			// keeps ORIGINAL scaling.
			updateFrameSurfaceViewLayout(0.5626666666666666);
			if (vrView != null) {
				// 横屏模式下使用原有的ScaleConfig
				vrView.setScaleConfig(new ScaleConfig(ScaleMode.ORIGINAL, 1.7772512F));
			}
		}
	}
	
	/**
	 * 更新VR比例按钮图标
	 */
	private void updateVrRatioButtonIcon() {
		if (btnVrRatio != null) {
			int iconResId = isVr916Ratio ? 
					com.bririrex.vcameraclient.R.drawable.ic_vr_ratio_landscape : 
					com.bririrex.vcameraclient.R.drawable.ic_vr_ratio_portrait;
			btnVrRatio.setImageResource(iconResId);
		}
	}
	
	/**
	 * 更新陀螺仪按钮图标
	 */
	private void updateGyroButtonIcon() {
		int iconResId = isGyroEnabled ?
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_on_video :
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_off_video;
		int portraitIconResId = isGyroEnabled ?
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_on :
				com.bririrex.vcameraclient.R.drawable.ic_360_gyro_off;
		
		if (btnToggleGyro != null) {
			btnToggleGyro.setImageResource(iconResId);
		}
		if (ivGyroPortrait != null) {
			ivGyroPortrait.setImageResource(portraitIconResId);
		}
	}

	
	/**
	 * 根据当前视图模式更新VR按钮的显示/隐藏状态
	 */
	private void updateVrButtonsVisibility() {
		boolean inVrMode = current360Mode == Mode360.VR_VIEW;
		boolean showVrButtons = is360File && inVrMode;
		boolean isPortrait = isPortraitOrientation();
		
		// Leaving VR mode resets the 9:16 ratio, so re-entering VR starts with the default ratio.
		if (!inVrMode) {
			isVr916Ratio = false;
		}

		// Landscape buttons use GONE directly. Portrait overlays go through overlayVisibility,
		// which may apply further conditions.
		int landVisibility = showVrButtons && !isPortrait ? View.VISIBLE : View.GONE;
		int portraitVisibility = overlayVisibility(showVrButtons && isPortrait);

		if (btnResetVrView != null) {
			btnResetVrView.setVisibility(landVisibility);
		}
		if (btnResetVrViewPortrait != null) {
			btnResetVrViewPortrait.setVisibility(portraitVisibility);
		}
		
		if (btnToggleGyro != null) {
			btnToggleGyro.setVisibility(landVisibility);
		}
		if (llGyroPortrait != null) {
			llGyroPortrait.setVisibility(portraitVisibility);
		}
		
		// The ratio button and the portrait fisheye adjust panel are hidden in every mode,
		// whatever showVrButtons says.
		if (btnVrRatio != null) {
			btnVrRatio.setVisibility(View.GONE); // 隐藏VR比例按钮
		}
		if (llFisheyeAdjustPortrait != null) {
			llFisheyeAdjustPortrait.setVisibility(View.GONE);
		}
		
		updateVrRatioButtonIcon();
		updateGyroButtonIcon();
	}

	private void updateWatermarkButtonVisibility() {
		boolean isPortrait = isPortraitOrientation();
		if (btnWatermarkLand != null) {
			btnWatermarkLand.setVisibility(is360File && !isPortrait ? View.VISIBLE : View.GONE);
		}
		if (btnWatermarkPortrait != null) {
			btnWatermarkPortrait.setVisibility(overlayVisibility(is360File && isPortrait));
		}
		updateWatermarkButtonIcon();
	}

	/**
	 * 更新水印按钮图标
	 */
	private void updateWatermarkButtonIcon() {
		int iconResId = isWatermarkEnabled ? 
				com.bririrex.vcameraclient.R.drawable.ic_360_watermark_on : 
				com.bririrex.vcameraclient.R.drawable.ic_360_watermark_off;
		if (btnWatermarkLand != null) {
			btnWatermarkLand.setImageResource(iconResId);
		}
		if (btnWatermarkPortrait != null) {
			btnWatermarkPortrait.setImageResource(iconResId);
		}
	}

	private void updatePlaybackH265TagVisible(boolean useable) {
		// This assumes the tag view exists inside frameSurfaceView; the result is not
		// null-checked.
		View tvPlaybackH265 = frameSurfaceView.findViewById(com.bririrex.vcameraclient.R.id.tv_playback_h265);
		tvPlaybackH265.setVisibility(useable ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 更新H.265视频警告显示
	 */
	private void updateH265Warn(int orientation) {
		// Without a path the H.265 state is not updated at all, so any earlier tag or warning
		// stays as it was.
		if (videoPath == null || StringUtils.isEmpty(videoPath)) {
			return;
		}

		
		//如果是H.265视频并且正在连接相机， 显示H.265标签
		boolean isH265 = SportUtils.isH265VideoFile(FileUtils.getFileName(videoPath));
		// Connected device with video_codec other than 1: the H.265 tag is shown and the warning
		// is hidden. With video_codec 1, or with no connected device, the warning is shown
		// instead. Everything applies only to H.265 files when the phone decodes in software.
		if (mDevice != null && mDevice.isConnected && mDevice.params.video_codec != 1 && isH265 && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
			VLog.v("LocalPlayerFragment","device connect, show h265 tag");
			updatePlaybackH265TagVisible(true);
			updateH265WarnVisible(orientation, false);

		}
		//如果是H.265视频并且正在连接相机，显示H.265警告
		else if (mDevice != null && mDevice.isConnected && mDevice.params.video_codec == 1 && isH265 && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
			VLog.v("LocalPlayerFragment","device connect, show h265 pop");
			updatePlaybackH265TagVisible(false);
			updateH265WarnVisible(orientation, true);

		} else if (isH265 && PhoneMgr.supportHardDecode == PhoneMgr.SF_DECODE) {
			VLog.v("LocalPlayerFragment","device disconnect, show h265 pop");
			updateH265WarnVisible(orientation, true);
		}
		else {
			updateH265WarnVisible(orientation, false);
		}
	}
	private void updateH265WarnVisible(int orientation, boolean visible) {
		// Portrait and landscape use different warning widgets. Each branch first clears the
		// widget of the other orientation so that only one is ever visible.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			frameSurfaceView.closeH265WarnPopup();
			if (visible) {
				frameSurfaceView.showH265Warn();
			} else {
				frameSurfaceView.hideH265Warn();
			}
		} else {
			frameSurfaceView.hideH265Warn();
			if (visible) {
				// In landscape the popup is shown on a later turn of the UI handler rather than
				// immediately.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						frameSurfaceView.showH265WarnPopup();
					}
				});
			} else {
				frameSurfaceView.closeH265WarnPopup();
			}
		}
	}

	private void updateMediaCtrlMenu() {
		// A path with no entry in supportSrMap gives null, which is passed on as false.
		Boolean srSupport = supportSrMap.get(allVideoPaths[curPos]);
		// SR is forced off when panorama SR must be hidden or in AI preview mode, even if the map
		// says the file supports it.
		if (shouldHidePanoramaSr() || isAiPreviewMode()) {
			srSupport = false;
		}
		boolean isDownloaded = isVideoDownloaded(allVideoPaths[curPos]);
		// For a special cam, play options stay disabled until the file is downloaded; other
		// cameras always enable them.
		boolean isPlayOptEnable = !isSpecialCam || isDownloaded;
		// Both the download state and the SR flag are keyed by allVideoPaths[curPos], so curPos
		// must be a valid index here; its initial value of -1 would throw.
		if (mediaCtrl != null) {
			((LocalNewMediaController) mediaCtrl).updateMenu(isDownloaded,
					null != srSupport ? srSupport : false,
					isPlayOptEnable);
		}
	}

	/**
	 * 竖屏下LR/VR视图贴顶显示，高度由视口计算得出
	 */
	private void updatePortraitInteractive360Viewport() {
		if (frameSurfaceView == null) {
			return;
		}
		int viewportHeight = resolvePortraitInteractive360ViewportHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = viewportHeight;
		layoutParams.setMargins(0, 0, 0, 0);
		clearPortrait360PositionRules(layoutParams);
		// The landscape centering rule is swapped for ALIGN_PARENT_TOP, so the viewport sits at
		// the top at the computed height.
		layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		frameSurfaceView.setLayoutParams(layoutParams);
		// Clipping is enabled on the frame and its content so the 360 render cannot draw past the
		// shorter portrait viewport.
		frameSurfaceView.setClipChildren(true);
		frameSurfaceView.setClipToPadding(true);
		if (frameSurfaceView.contentLay != null) {
			frameSurfaceView.contentLay.setClipChildren(true);
			frameSurfaceView.contentLay.setClipToPadding(true);
		}
		VLog.d("LocalPlayerFragment", "Updated portrait LR/VR viewport: parent top, height = " + viewportHeight);
	}

	private void updateSportHandlerLayoutForCurrentScene() {
		if (sportHandlerView == null) {
			return;
		}
		// With panorama SR2 requested or already active, the layout is handled by the shared
		// overlay sync. Otherwise SR2 is switched off and the layout is fitted to the snap view.
		if (shouldUsePanoramaSr2() || sportHandlerView.isPanoramaSr2Enabled()) {
			syncSportOverlaySceneAndLayout();
			return;
		}
		sportHandlerView.setPanoramaSr2Enabled(false);
		if (snapView != null) {
			updateSportHandlerParams(false);
		}
	}

	private void updateSportHandlerParams(boolean useSuperLayout) {
		if (sportHandlerView == null) {
			return;
		}
		if (useSuperLayout) {
			sportHandlerView.setSuperLayoutParams(getVideoLayoutParams());
		} else {
			sportHandlerView.setLayoutParams(getVideoLayoutParams(), videoScale);
		}
	}

	private void updateSnapParams() {
		ViewGroup.LayoutParams layoutParams = getVideoLayoutParams();
		snapView.setLayoutParams(layoutParams);
	}

	@Override
	protected void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch (message.what) {
			case 259: {
				boolean isManualDownloading = mediaCtrl != null
						&& ((LocalNewMediaController) mediaCtrl).isManualDownloading();
				// During a manual download, the wait view is hidden so it does not stack with the
				// download progress.
				if (isManualDownloading && waitProgressView.getVisibility() == View.VISIBLE) {
					waitProgressView.setVisibility(View.GONE);
				}
				int cacheValue;
				try {
					cacheValue = ((Bundle) message.obj).getInt("cache_value");
				} catch (Exception e) {
					VLog.e("LocalPlayerFragment", e.toString());
					cacheValue = 0;
				}
				// At a cache value of 100 or more, message 515 is posted after 1.5 s and hides the
				// wait view. If the Bundle cannot be read, the value falls back to 0, which takes
				// the below-100 branch.
				if (cacheValue >= 100) {
					if (waitProgressView.getVisibility() == View.VISIBLE
							|| frameSurfaceView.videoCover.getVisibility() == View.VISIBLE) {
						uiHandler.sendEmptyMessageDelayed(515, 1500L);
					}
				} else if (waitProgressView.getVisibility() != View.VISIBLE) {
					// The wait view is only shown for http streams that are not being downloaded
					// by hand.
					if (videoPath != null && !StringUtils.isEmpty(videoPath) && isStartWithHttp(videoPath)
							&& !isManualDownloading) {
						waitProgressView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			// Both message codes hide the cover only while the fragment is waiting for the first
			// frame.
			case 266:
			case 4097:
				if (waitingFirstFrameToHideCover) {
					hideVideoCoverForPlayback();
				}
				break;
			case 274:
				VLog.v("LocalPlayerFragment", "MediaPlayerVout received.");
				// 全景视图在首帧后稍等再隐藏封面
				if (waitingFirstFrameToHideCover && current360View instanceof IFisheyeView) {
					uiHandler.removeCallbacks(firstFrameCoverTimeout);
					uiHandler.postDelayed(firstFrameCoverTimeout, 1000L);
				} else {
					hideVideoCoverForPlayback();
				}
				// A file that is not downloaded, while no manual download is running, gets the
				// cover shown again after vout.
				if (!isVideoDownloaded(allVideoPaths[curPos]) && mediaCtrl != null
						&& !((LocalNewMediaController) mediaCtrl).isManualDownloading()) {
					showVideoCover(false, null, null, 0, 0);
				}
				updateSnapParams();
				break;
			case 515:
				if (waitProgressView.getVisibility() == View.VISIBLE) {
					waitProgressView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	public void autoPlayOnPageSelected() {
		// Auto-play only runs once the fragment is attached, its player view is ready, and it is
		// hosted by ImageAndVideoActivity.
		if (!isAdded() || !isPlayerViewReady || !(getActivity() instanceof ImageAndVideoActivity)) {
			return;
		}
		VBaseFile currentFile = isSpecialCam ? isSpecialCamCurrentBaseFile : curVideoFile;
		if (currentFile == null || currentFile.localUrl == null) {
			return;
		}
		ImageAndVideoActivity activity = (ImageAndVideoActivity) getActivity();
		if (activity.mCurrentVBaseFilePath == null) {
			return;
		}
		// 已在播放则不重复处理
		if (mediaPlayerLib != null && mediaCtrl != null && hasActivePlaybackSession()) {
			return;
		}
		// This clears the activity's auto-played flag and shows the cover again, so playback can
		// start afresh for this page.
		activity.isAutoPlayed = false;
		showVideoCover(true, null, null, 0, 0);
	}

	@Override
	protected void initMediaController() {
		// The player renders into current360View, so that view must be chosen before this call.
		mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(current360View,getActivity(), 16,false);
		mediaPlayerLib.init();
		mediaPlayerLib.setHwDecodeMode(true);
		mediaPlayerLib.setPlayBack(true);
		if(null != mDevice) {
			mediaPlayerLib.setAvDataPort(mDevice.getCurOprDev().avDataPort);
		}
		mediaPlayerLib.setPercent2Start(2);
		mediaPlayerLib.setPlaybackShowCache(true);
		if (mediaPlayerLib instanceof NativeMediaPlayerLib) {
			((NativeMediaPlayerLib)mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
		}
		if (mediaPlayerLib instanceof IjkMediaPlayerLib) {
			((IjkMediaPlayerLib)mediaPlayerLib).setVideoSizeCallback(videoSizeCallback);
		}
		// 360 files handle zoom in the fisheye view. Flat videos are anchored to the bottom with
		// aspect mode 2.
		if (is360File) {
			mediaPlayerLib.setNeedUpdateZoom(false);
		} else {
			mediaPlayerLib.setShowSurfaceViewBottom(true);
			mediaPlayerLib.setCurAspectRatio(2);
		}
		// The sport handler is re-bound because mediaPlayerLib was just replaced.
		rebindSportHandlerMediaPlayer();
	}

	@Override
	protected void initPlayerLib() {
		container = (ViewGroup) rootView.findViewById(com.bririrex.vcameraclient.R.id.control_surface_view);
		container.removeAllViews();
		View osdView;
		try {
			osdView = View.inflate(getActivity(), com.bririrex.vcameraclient.R.layout.local_player_osd_layout, null);
		}catch (OutOfMemoryError error){
			// 释放内存后重试一次
			System.gc();
			osdView = View.inflate(getActivity(), com.bririrex.vcameraclient.R.layout.local_player_osd_layout, null);
		}catch (Exception e) {
			VLog.e("LocalPlayerFragment", e);
			osdView = null;
		}
		// Without the OSD layout the controller cannot be built, so the activity is closed.
		if (osdView == null) {
			getActivity().finish();
			return;
		}
		container.addView(osdView);
		mediaCtrl = new LocalNewMediaController((AbsActionbarActivity) getActivity(), mediaPlayerLib, container,this);
		// For panorama SR media, SR starts open in AI preview when SR is enabled there; otherwise
		// it follows the dial config.
		if (isPanoramaSrMedia()) {
			((LocalNewMediaController) mediaCtrl).mIsSROpen = isAiPreviewSrEnabled() || (!isAiPreviewMode() && AppLib.getInstance().configMgr.config.isShwoPlayerDial);
		}
		// mediaCtrl is handed to the vertical view before init() runs.
		frameVerticalShowView.setMediaCtrl(mediaCtrl);
		mediaCtrl.init();
		init360SwitchButton();
		update360SwitchButtonVisibility();
		((LocalNewMediaController)mediaCtrl).setOnPlayFileChangedListener(path -> onPlayFileChanged(path));
		((LocalNewMediaController)mediaCtrl).setOnUpdateViewsListener(path -> onUpdateViews(path));
		((LocalNewMediaController)mediaCtrl).setDevice(mDevice);
		((LocalNewMediaController)mediaCtrl).setPlayerWaitView(waitProgressView);
		((LocalNewMediaController)mediaCtrl).setFragment(this);
		((MediaCtrlLineLayouter) container).setMediaCtrl(mediaCtrl);
		((MediaCtrlLineLayouter) container).setmFrameSurfaceView(frameSurfaceView, frameVerticalShowView, null);
		frameVerticalShowView.updateSpeedCtrlView(this);
	}

}
