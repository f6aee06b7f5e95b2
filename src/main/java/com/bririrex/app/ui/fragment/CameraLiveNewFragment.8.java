package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.vcameraclient.R;

public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver, View.OnClickListener {
	private static final float FULLSCREEN_CONTROL_BAR_BOTTOM_MARGIN_DP = 76f;

    private Device device;
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    protected final String logTag = getClass().getSimpleName();
    private View rootView;
	private View llTrackData;
	private View llMapmodeBtn;
	private ImageView ivLiveFragmentSRLandscapeToggle;
	private TextView tvLiveFragmentSRTips;
	private ImageView ivLiveFragmentSRToggle;
    private RelativeLayout gpsMenuRlayout;
    private DDSportView ddSportView;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private RelativeLayout mediaLayout;
	private LinearLayout bigMediaLayout;
	private LinearLayout smallMediaLayout;
	private TextView smallStreamSwitchPortrait;
	private TextView smallStreamSwitchLandscape;
	private ImageView screenSwitchIv;
    private ImageView mediaSwitchBtn;
	private ImageView mediaSwitchLandscapBtn;
	private ImageView ivPanoramaSwitchLand;
	private ImageView btnVrRatioPortrait;
	private ImageView ivPanoramaSwitchPortrait;
    private ImageView snapShotIv;
	private ImageView snapShotLandIv;
    private ImageView mapSnapShotIv;
    private ImageView cropSnapIv;
	private ImageView statusRecord;
	private double previewPortraitVideoHeightWidthRatio;
	private double playbackPortraitVideoHeightWidthRatio;
	private String previewPortraitVideoSourceKey;
	private String playbackPortraitVideoSourceKey;
	private TextView statusSdcard;
	private SurfaceView surfaceView;
	private SurfaceView surfaceViewSmall;
	private View clReversingContainer;
	private View clNoCamContainer;
	private SurfaceView current360View;
	private FisheyeFBView fbView;
	private ImageView btnResetVrViewLand;
	private ImageView btnResetVrViewPortrait;
	private ImageView btnToggleGyroLand;
	private ImageView btnToggleGyroPortrait;
	private boolean isVr916Ratio = false;
    private final MutableLiveData<Boolean> ldIsFrontOffline = new MutableLiveData<>();

	private LightLivePlayerController mediaCtrl;

    /**
     * 显示地图模式图层
     */
	private void updateMapmodelView() {
		// When the networking fisheye SR dial is enabled, the map-mode track data and button are
		// hidden. The dial bounds are then recomputed to match.
		boolean mapFragmentHidden = isNetworkingFishEyeSrEnabled();
		ViewUtils.fillVisibleOrInvisible(!mapFragmentHidden, llTrackData, llMapmodeBtn);
		updateSrDialViewBounds();

		if (isCurrentFishEyeDevice()) {
			onActionSwitchMapmode(null);

			// 控制视图不可见时，强制显示一下播放控制视图
			View clCtrlNormalView = rootView.findViewById(R.id.cl_ctrl_normal);
			// The map-mode switch can leave the normal control bar invisible, so it is forced
			// visible once.
			if (clCtrlNormalView.getVisibility() == View.INVISIBLE) {
				setCtrlViewVisible(true, true);
			}
		}
		// A fisheye device with the map fragment shown returns early, so the GPS state below is
		// not read and the GPS menu stays hidden.
		if (isCurrentFishEyeDevice() && !mapFragmentHidden) {
			gpsMenuRlayout.setVisibility(View.GONE);
			ddSportView.setVisibility(View.GONE);
			ivLiveFragmentSRLandscapeToggle.setVisibility(View.INVISIBLE);
			return;
		}

		GpsStateInfo stateInfo = trackMgr.gpsStateInfo;
		VLog.v(logTag, "当前Gps状态:" + stateInfo.state);
		// A GPS state of 0 or less, or dual-camera video, leaves map mode and hides the GPS menu,
		// dial and SR toggle. A state of 2 is treated as a GPS fix; any other positive state shows
		// the "not ok" icon.
		if (stateInfo.state <= 0 || isDualCamVideo()) {// 关闭状态，不显示地图模式图标
			onActionSwitchMapmode(null);
            gpsMenuRlayout.setVisibility(View.GONE);
            ddSportView.setVisibility(View.GONE);
			ivLiveFragmentSRLandscapeToggle.setVisibility(View.INVISIBLE);
		} else {
			checkLocationPermission();

            gpsMenuRlayout.setVisibility(View.VISIBLE);
			ivLiveFragmentSRLandscapeToggle.setVisibility(View.VISIBLE);
            ddSportView.setVisibility(View.VISIBLE);
			ivLiveFragmentSRToggle.setBackground(AppLib.getInstance().configMgr.config.isShwoPlayerDial ? getRes().getDrawable(R.drawable.ic_sr_open) : getRes().getDrawable(R.drawable.ic_sr_close));
			ivLiveFragmentSRLandscapeToggle.setBackground(AppLib.getInstance().configMgr.config.isShwoPlayerDial ? getRes().getDrawable(R.drawable.ic_sr_open) : getRes().getDrawable(R.drawable.ic_sr_close));
			tvLiveFragmentSRTips.setVisibility(AppLib.getInstance().configMgr.config.isShwoPlayerDial?View.VISIBLE:View.GONE);
			ImageView gpsStatusIv = (ImageView) rootView.findViewById(R.id.track_gps_status);
			if(stateInfo.state == 2){
				gpsStatusIv.setImageResource(R.drawable.player_icon_mapmode_gpsok);
			}else{
				gpsStatusIv.setImageResource(R.drawable.player_icon_mapmode_gpsunok);
			}

            ddSportView.updateGPSStateChange(stateInfo);

		}
	}


	/**
     * 更新媒体播放布局
	 * @param videoHeightWidthRatio 视频高宽比
     */
	private void updateMediaLayout(double videoHeightWidthRatio) {
		// Without a 360 view nothing is resized here, so the surfaceView fallback below is never
		// reached from this path. Ordinary cameras are sized through
		// updatePortraitMediaHeightByVideoSize instead.
		if (current360View == null) {
			return;
		} else {
			if (bigMediaLayout != null) {
				bigMediaLayout.setGravity(Gravity.CENTER);
			}
		}

		View targetMediaView = current360View != null ? current360View : surfaceView;
		if(targetMediaView == null || getResources() == null)
			return;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int fullLayoutWid = dm.widthPixels;
		int fullLayoutHei = dm.heightPixels;
		int orientation = getResources().getConfiguration().orientation;
		boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		boolean shouldFullBleed = isPortrait &&
				(current360Mode == Mode360.LR_STITCH_VIEW || current360Mode == Mode360.VR_VIEW);
        // Portrait always takes the shorter screen side as the width, so a stale or rotated
        // display size cannot widen the view. Full bleed makes a square, for example 1080 x 1080.
        // Otherwise the height follows the ratio: 1080 wide at ratio 0.5625 gives 607.
        if(isPortrait){
			DisplayMetrics portraitMetrics = DisplayUtils.getDisplaySize(activity);
			int portraitScreenWidthPx = Math.min(portraitMetrics.widthPixels, portraitMetrics.heightPixels);
			if (shouldFullBleed) {
				fullLayoutWid = portraitScreenWidthPx;
				fullLayoutHei = portraitScreenWidthPx;
			} else {
				fullLayoutWid = portraitScreenWidthPx;
				// 竖屏时，宽度与屏幕宽度一致，高度按视频高宽比计算
				fullLayoutHei = (int) (fullLayoutWid * videoHeightWidthRatio);
			}
        } else {
            // In landscape the width is derived from the screen height, for example 1080 / 0.5625
            // = 1920. A ratio of zero here divides to Infinity, which the int cast clamps to
            // Integer.MAX_VALUE.
            int ratioLayoutWid = (int) (fullLayoutHei / videoHeightWidthRatio);
			// LR stitch keeps the measured container width once it has been laid out, and derives
			// the height from that width instead. Before the first layout, getWidth() is 0 and the
			// screen width is used.
			if (current360Mode == Mode360.LR_STITCH_VIEW) {
				if (bigMediaLayout != null && bigMediaLayout.getWidth() > 0) {
					fullLayoutWid = bigMediaLayout.getWidth();
				}
				fullLayoutHei = (int) (fullLayoutWid * videoHeightWidthRatio);
			} else {
				fullLayoutWid = ratioLayoutWid;
			}
        }

		ViewGroup.LayoutParams params = targetMediaView.getLayoutParams();
		if(params != null) {
			int targetWidth = shouldFullBleed ? ViewGroup.LayoutParams.MATCH_PARENT : fullLayoutWid;
			int targetHeight = shouldFullBleed ? ViewGroup.LayoutParams.MATCH_PARENT : fullLayoutHei;
			// Layout params are only reassigned when they differ, so repeated calls do not trigger
			// extra layout passes.
			if (params.width != targetWidth || params.height != targetHeight) {
				params.width = targetWidth;
				params.height = targetHeight;
				targetMediaView.setLayoutParams(params);
			}
		}
		// Only the full-bleed portrait case, LR stitch or VR, hands scaling to the view. The
		// layout params are MATCH_PARENT there, so FIT_CENTER with the mode's content ratio keeps
		// the picture undistorted inside the square box.
		if (shouldFullBleed && current360View instanceof IFisheyeView) {
			((IFisheyeView) current360View).setScaleConfig(
					new ScaleConfig(
							ScaleMode.FIT_CENTER,
							Mode360LayoutRatios.getContentRatio(current360Mode)));
		}
		// 竖屏时，重新计算媒体布局高度
		if(isPortrait && mediaLayout != null){
			DisplayMetrics controlMetrics = DisplayUtils.getDisplaySize(activity);
			int controlScreenWidthPx = Math.min(controlMetrics.widthPixels, controlMetrics.heightPixels);
			int targetHeight = shouldFullBleed
					? controlScreenWidthPx
					: getPortraitMediaHeightPx(controlScreenWidthPx,
					Math.max(controlMetrics.widthPixels, controlMetrics.heightPixels));
			ViewGroup.LayoutParams mediaLayoutParams = mediaLayout.getLayoutParams();
			if (mediaLayoutParams != null && mediaLayoutParams.height != targetHeight) {
				mediaLayoutParams.height = targetHeight;
				mediaLayout.setLayoutParams(mediaLayoutParams);
			}
		}
		updateSrDialViewBounds();
	}

	/**
     * 拍照，录像按钮布局
     */
    private void updateMediaSwitchView() {
		if (mediaCtrl == null) {
			return;
		}

        // Playback always shows the snapshot buttons and never shows the reversing state. The
        // camera-switch logic below applies only to live preview.
        if(mediaCtrl.isPlayback()){
			ViewUtils.fillVisibleOrGone(true, snapShotIv, snapShotLandIv);
			ViewUtils.fillVisibleOrGone(false, clReversingContainer);
			return;
		}

        boolean isSupportPostCam = VerConstant.isSupportPostCam(device);
        boolean isNetworking = device.isNetworking();
		// A device that neither supports a rear camera nor is networking has nothing to switch to,
		// so the switch buttons are hidden.
		if (!isSupportPostCam && !isNetworking) {
			VLog.d(logTag, "updateMediaSwitchView: hide switch btn, model=" + device.model
					+ ", sensorCnt=" + device.params.sensorCnt
					+ ", isSupportPostCam=" + isSupportPostCam);
			ViewUtils.fillVisibleOrGone(false, mediaSwitchBtn, mediaSwitchLandscapBtn);
			return;
		}

		if (device.isSupportSwitch()) {
			boolean isUnSupportPicInPic = VerConstant.isNotSupportPictureInPicture(device);
			// Picture-in-picture replaces the switch button: during preview the small surface is
			// shown and the switch button is hidden. A null value is posted to the front-offline
			// state for switchable devices, and false for the others.
			if (mediaCtrl.isPreview() && !isUnSupportPicInPic) {
				ViewUtils.fillVisibleOrGone(true, smallMediaLayout, surfaceViewSmall);
				ViewUtils.fillVisibleOrGone(false, mediaSwitchBtn, mediaSwitchLandscapBtn);
			} else {
				ViewUtils.fillVisibleOrGone(false, smallMediaLayout, surfaceViewSmall);
				ViewUtils.fillVisibleOrGone(true, mediaSwitchBtn, mediaSwitchLandscapBtn);
			}
			ldIsFrontOffline.postValue(null);
		} else {
			ViewUtils.fillVisibleOrGone(false, smallMediaLayout, surfaceViewSmall);
			ldIsFrontOffline.postValue(false);
		}

		boolean showNoCamTip = isNoCam();
		ViewUtils.fillVisibleOrGone(showNoCamTip, clNoCamContainer);
		// 不支持拍照时,不显示拍照按钮
		ViewUtils.fillVisibleOrGone(!showNoCamTip && !VerConstant.isNotSupportSnap(device), snapShotIv);
		// Landscape uses INVISIBLE rather than GONE so that its constraint neighbours keep their
		// positions.
		ViewUtils.fillVisibleOrInvisible( !showNoCamTip && !VerConstant.isNotSupportSnap(device), snapShotLandIv);

		ViewUtils.fillVisibleOrInvisible(!VerConstant.isNotSupportSnap(device), mapSnapShotIv, cropSnapIv);

		// 当前前摄像头正在预览, 或者是后摄像头 没有在倒车时, 隐藏倒车状态
		ViewUtils.fillVisibleOrGone(!device.isFrontCamPreview() && device.isReversing(), clReversingContainer);
	}

	private void updatePanoramaSwitchLandPosition() {
		if (ivPanoramaSwitchLand == null || !(ivPanoramaSwitchLand.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
			return;
		}
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivPanoramaSwitchLand.getLayoutParams();
		int targetBottomMargin = DisplayUtils.dip2px(activity, FULLSCREEN_CONTROL_BAR_BOTTOM_MARGIN_DP);
		// Nothing is done if the constraint is already detached and the margin matches, which
		// avoids a relayout.
		if (lp.topToTop == ConstraintLayout.LayoutParams.UNSET && lp.bottomMargin == targetBottomMargin) {
			return;
		}
		lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
		lp.bottomMargin = targetBottomMargin;
		ivPanoramaSwitchLand.setLayoutParams(lp);
	}

	private void updatePortraitMediaBarConstraints(boolean expanded) {
		if (smallStreamSwitchPortrait == null || mediaSwitchBtn == null || screenSwitchIv == null) {
			return;
		}
		// These casts assume the three views sit in a ConstraintLayout. When expanded, the stream
		// label is chained between media_switch_btn2 and the centre controls; otherwise it is
		// centred on the parent.
		ConstraintLayout.LayoutParams smallStreamLp = (ConstraintLayout.LayoutParams) smallStreamSwitchPortrait.getLayoutParams();
		smallStreamLp.topToTop = expanded ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
		smallStreamLp.bottomToBottom = expanded ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
		smallStreamLp.topToBottom = expanded ? R.id.media_switch_btn2 : ConstraintLayout.LayoutParams.UNSET;
		smallStreamLp.bottomToTop = expanded ? R.id.ll_portrait_center_controls : ConstraintLayout.LayoutParams.UNSET;
		smallStreamSwitchPortrait.setLayoutParams(smallStreamLp);

		ConstraintLayout.LayoutParams mediaSwitchLp = (ConstraintLayout.LayoutParams) mediaSwitchBtn.getLayoutParams();
		mediaSwitchLp.bottomToTop = expanded ? R.id.tv_small_stream : ConstraintLayout.LayoutParams.UNSET;
		mediaSwitchBtn.setLayoutParams(mediaSwitchLp);

		ConstraintLayout.LayoutParams screenSwitchLp = (ConstraintLayout.LayoutParams) screenSwitchIv.getLayoutParams();
		screenSwitchLp.topToBottom = expanded ? R.id.ll_portrait_center_controls : ConstraintLayout.LayoutParams.UNSET;
		screenSwitchIv.setLayoutParams(screenSwitchLp);
	}

	/**
	 * 竖屏时, 按视频源宽高比例调整视频控件高度（不适用于全景相机）
	 * @param videoWidth 视频流宽度
	 * @param videoHeight 视频流高度
	 */
	private void updatePortraitMediaHeightByVideoSize(int videoWidth, int videoHeight) {
		// This skips fisheye and 360 layouts and ignores non-positive sizes, which would otherwise
		// give a zero or infinite ratio. Example: 1920 x 1080 gives a ratio of 0.5625.
		if(isCurrentFishEyeDevice() || current360View != null || mediaCtrl == null || videoWidth <= 0 || videoHeight <=0){
			return;
		}

		double portraitHeightWidthRatio = (double) videoHeight / videoWidth;
		boolean isPlayback = mediaCtrl.isPlayback();
		String sourceKey = getCurrentPortraitVideoSourceKey(isPlayback);
		// The ratio is cached per source, playback or preview, even in landscape. Rotating back to
		// portrait can then restore the right height through updatePortraitMediaHeightFromCache.
		if (isPlayback) {
			playbackPortraitVideoHeightWidthRatio = portraitHeightWidthRatio;
			playbackPortraitVideoSourceKey = sourceKey;
		} else {
			previewPortraitVideoHeightWidthRatio = portraitHeightWidthRatio;
			previewPortraitVideoSourceKey = sourceKey;
		}
		if (!isPortrait()) {
			return;
		}
		applyPortraitMediaHeight(portraitHeightWidthRatio, false);
		VLog.v(logTag, "updatePortraitMediaHeightByVideoSize isPlayback:" + isPlayback
				+ ",videoWidth:" + videoWidth + ",videoHeight:" + videoHeight
				+ ",videoHeightWidthRatio:" + portraitHeightWidthRatio);
	}

	private void updatePortraitMediaHeightFromCache(boolean isPlayback, boolean force) {
		double ratio = getPortraitVideoHeightWidthRatio(isPlayback);
		// A ratio of 0 means no video size has been cached yet for this source, so the current
		// height is kept.
		if (ratio <= 0) {
			VLog.v(logTag, "updatePortraitMediaHeightFromCache keep current height, isPlayback:" + isPlayback);
			return;
		}
		applyPortraitMediaHeight(ratio, force);
	}

	private void updatePreviewZoomButtonState() {
		int landIconRes;
		switch (current360Mode) {
			case FB_STITCH_VIEW:
				landIconRes = R.drawable.dual_split_screen_selected;
				break;
			case LR_STITCH_VIEW:
				landIconRes = R.drawable.panoramic_view_selected;
				break;
			case VR_VIEW:
				landIconRes = R.drawable.vr_selected;
				break;
			case FISHEYE_VIEW:
			default:
				landIconRes = R.drawable.fisheye_selected;
				break;
		}
		if (ivPanoramaSwitchLand != null) {
			ivPanoramaSwitchLand.setImageResource(landIconRes);
		}
		if (ivPanoramaSwitchPortrait != null) {
			ivPanoramaSwitchPortrait.setImageResource(landIconRes);
		}
	}

	// 更新录制 状态视图
	private void updateRecordStatusView() {
		ViewUtils.fillVisibleOrGone(false, statusSdcard, statusRecord);
		// The existing views are hidden first, so exactly one of the SD-card warning and the
		// recording indicator shows, or neither. The warning is only for the device currently
		// being operated.
		if (!device.getNetworkingCurOprDev().isSdcardStatsOK()) {// 只显示当前驱的警告
			ViewUtils.fillVisibleOrGone(true, statusSdcard);
			statusSdcard.setText(device.getNetworkingCurOprDev().getName() + "-" + getString(R.string.device_storage_exception_to_sdcard_erro));
			//若使用emmc且sdcard处于拔出状态,显示提示
			if (device.getNetworkingCurOprDev().isExtEmmc() && device.getNetworkingCurOprDev().isSdcardUnPlugin()) {
				showEmmcUnPluginTips();
			}
		} else if (mediaCtrl != null && mediaCtrl.isPreview()) {
			ViewUtils.fillVisibleOrGone(true, statusRecord);

		}
	}

	private void updateSmallStreamView() {
		// There is nothing to label without a current operating device. The small stream shows the
		// ND text, and the main stream shows HD.
		Device curOpeDevice = device == null ? null : device.getCurOprDev();
		if (curOpeDevice == null) {
			return;
		}

		int textResId = curOpeDevice.isStartSmallStream
				? R.string.palyer_2k_palyback_qualit_of_nd
				: R.string.palyer_2k_palyback_qualit_of_hd;
		smallStreamSwitchPortrait.setText(textResId);
		smallStreamSwitchLandscape.setText(textResId);

	}

	private void updateSrDialViewBounds() {
		if (ddSportView == null || mediaLayout == null || !(ddSportView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
			return;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ddSportView.getLayoutParams();
		int width = -1;
		int height = -1;
		// With the fisheye SR dial on, the dial fits the FB view's fixed size. If that is not
		// available, it fits the media layout clamped to the FB stitch ratio: in portrait the
		// height is capped at width times the ratio, and in landscape the width is capped at
		// height divided by the ratio. Otherwise -1 (MATCH_PARENT) is used.
		if (isNetworkingFishEyeSrEnabled()) {
			ViewGroup.LayoutParams fbParams = current360View == fbView && fbView != null
					? fbView.getLayoutParams() : null;
			ViewGroup.LayoutParams mediaParams = mediaLayout.getLayoutParams();
			if (fbParams != null && fbParams.width > 0 && fbParams.height > 0) {
				width = fbParams.width;
				height = fbParams.height;
			} else if (mediaParams != null && mediaParams.width > 0 && mediaParams.height > 0) {
				if (isPortrait()) {
					width = mediaParams.width;
					height = Math.min(mediaParams.height, (int) (width * Mode360LayoutRatios.RATIO_FB_STITCH));
				} else {
					height = mediaParams.height;
					width = Math.min(mediaParams.width, (int) (height / Mode360LayoutRatios.RATIO_FB_STITCH));
				}
			}
		}
		if (lp.width != width || lp.height != height) {
			lp.width = width;
			lp.height = height;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			ddSportView.setLayoutParams(lp);
		}
	}

	private void updateVrButtonsVisibility() {
		boolean showVrButtons = isCurrentFishEyeDevice() && current360Mode == Mode360.VR_VIEW;
		int visibility = showVrButtons
				? View.VISIBLE
				: View.GONE;
		if (btnResetVrViewLand != null) {
			btnResetVrViewLand.setVisibility(visibility);
		}
		if (btnResetVrViewPortrait != null) {
			btnResetVrViewPortrait.setVisibility(visibility);
		}
		if (btnToggleGyroLand != null) {
			btnToggleGyroLand.setVisibility(visibility);
		}
		// The portrait gyro toggle and the VR ratio button are always hidden, whatever the mode.
		if (btnToggleGyroPortrait != null) {
			btnToggleGyroPortrait.setVisibility(View.GONE);
		}
		updateFisheyeSideEntryVisibility();
		// Leaving VR mode resets the 9:16 choice, so re-entering VR starts with the portrait-ratio
		// icon.
		if (current360Mode != Mode360.VR_VIEW) {
			isVr916Ratio = false;
		}
		if (btnVrRatioPortrait != null) {
			btnVrRatioPortrait.setVisibility(View.GONE);
		}
		updateVrRatioButtonIcon();
		updateGyroButtonIcon();
		updatePanoramaSwitchLandPosition();
	}

	private void updateVrRatioButtonIcon() {
		if (btnVrRatioPortrait == null) {
			return;
		}
		btnVrRatioPortrait.setImageResource(isVr916Ratio
				? R.drawable.ic_vr_ratio_landscape
				: R.drawable.ic_vr_ratio_portrait);
	}

}
