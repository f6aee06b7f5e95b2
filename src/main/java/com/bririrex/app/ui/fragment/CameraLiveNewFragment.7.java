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
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;

public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver, View.OnClickListener {
    
    protected final String logTag = getClass().getSimpleName();

    
    private View rootView;
    private TextView tvCurrentPlaybackType;
    private LightLivePlayerController mediaCtrl;

    private DDSportView ddSportView;
    private ImageView ivSnapshotThumb;
    private TextView tvCropDuration;
    private boolean isLandOsdShown = true;
    private boolean isTrackModehasHidden;

    private TrackRulerSeekbar rulerSeekbar;

    private View mediaBarLandscape;
    private View mediaBarLandscapeLeft;

    private TextView frontMiddleLine;
    private TextView rearMiddleLine;
    private ImageView bgFrontInstallGuide;
    private ImageView bgRearInstallGuide;
    private ImageView frontCloseIv;
    private ImageView rearCloseIv;

    private LinearLayout smallMediaLayout;
    private RelativeLayout mediaLayout;
    private LinearLayout bigMediaLayout;
    private ImageView snapShotIv;
    private ImageView snapShotLandIv;
    private ImageView mapSnapShotIv;

    private TextView tvCropBtn;
    
    private ImageView cropSnapIv;
    
	private RelativeLayout statusLayout;
	private LinearLayout llFisheyeAdjust;

    // 魚眼专用控件
    private LinearLayout ll360TabBar;
    private FisheyeSphericalView vrView;
    private FisheyeLRView lrView;
    private SurfaceView current360View;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private LinearLayout llGyroscope;
    private boolean isVr916Ratio = false;
    private boolean isGyroEnabled = false;
    private boolean isWatermarkEnabled = true;
    private ImageView iv360Logo;
    private ImageView ivPanoramaSwitchPortrait;
    private ImageView ivPanoramaSwitchLand;
    private ImageView ivGyroscope;

    private ImageView btnResetVrViewLand;
    private ImageView btnToggleGyroLand;
    private ImageView btnResetVrViewPortrait;
    private ImageView btnToggleGyroPortrait;

    private Device device;
    private boolean isSupportConcurrent;
    /**
     * Makes the given device the operated device, then keeps preview or remote playback running on
     * it and refreshes the 360 controls and install guide.
     */
    private void switchToDevice(Device device) {
        // A null device leaves the current device unchanged and only shows a toast.
        if(device == null){
            VLog.v(logTag,"associatDevSwitchDev fail");
            VToast.makeShort(getStrings(R.string.title_switch_device));
            return;
        }

        this.device.setCurOprDev(device);
        if(getActivity() != null){
            ((CameraLiveActivity)getActivity()).changeTitleBar(2);
        }
        if(this.device.isNetworking()){
            rulerSeekbar.updateScale(this.device.getCurOprDev());
        }
        LightLivePlayerController.PlaybackInfo pbInfo = mediaCtrl.getPlaybackInfo();
        // With no playback info, or while previewing, the device switch is treated as a preview
        // switch.
        boolean isSwitch2Priview = pbInfo==null||mediaCtrl.isPreview();
        // A 360 view already on screen counts as a 360 switch even if the new device is not a
        // fisheye, so the buttons are reevaluated rather than the preview restarted.
        boolean is360Switch = current360View != null || isCurrentFishEyeDevice();
        // 如果界面当前为预览界面
        if(isSwitch2Priview) {
            if (is360Switch) {
                // 360: 重新检查按钮显示状态
                update360ButtonsVisibility();
            } else {
                // 普通: 正常预览切换逻辑
                mediaCtrl.invalidatePlayerRequests();
                // The old player is destroyed only after pending controller requests are dropped,
                // so a late request cannot reach the torn down player before the new preview
                // starts.
                player.setPreviewCodeStreamExToCallBack(true);
                player.destory();
                onActionPreviewStart(true);
            }
        }else {
            // 远程回放状态下切换设备
            pbInfo = mediaCtrl.getPlaybackInfo(mediaCtrl.getPlaybackTimeMs()/1000);
            if (pbInfo == null) {
                // 如果在新设备无此时间点录像, 切回预览
                onActionPreviewStart(true);
            }else {
                // 有此时间点录像, 继续回放
                mediaCtrl.toPlayback2(pbInfo);
            }
            // 远程回放状态: 恢复360按钮显示
            update360ButtonsVisibility();
        }
        checkFishEyeInstallGuide();
    }

    /**
     * Cycles fisheye, front back stitch, left right stitch, VR and back to fisheye; any other mode
     * restarts at fisheye.
     */
    private void switchToNext360Mode() {
        Mode360 next = Mode360.FISHEYE_VIEW;
        switch (current360Mode) {
            case FISHEYE_VIEW:
                next = Mode360.FB_STITCH_VIEW;
                break;
            case FB_STITCH_VIEW:
                next = Mode360.LR_STITCH_VIEW;
                break;
            case LR_STITCH_VIEW:
                next = Mode360.VR_VIEW;
                break;
            case VR_VIEW:
                next = Mode360.FISHEYE_VIEW;
                break;
        }
        switch360Mode(next);
    }

    /**
     * Pulls the shared gyro flag into this screen; returning early when nothing changed avoids
     * resetting the VR sensor and icons.
     */
    private void syncGyroStateFromStore() {
        boolean enabled = VrGyroStateStore.isEnabled();
        if (isGyroEnabled == enabled) {
            return;
        }
        isGyroEnabled = enabled;
        if (vrView != null) {
            vrView.setUseSensorRotation(isGyroEnabled);
        }
        updateGyroButtonIcon();
    }

    /**
     * The new state is written to the shared store first so other screens read the same value on
     * their next sync.
     */
    private void toggleGyro() {
        isGyroEnabled = !isGyroEnabled;
        VrGyroStateStore.setEnabled(isGyroEnabled);
        if(vrView != null){
			vrView.setUseSensorRotation(isGyroEnabled);
		}
        updateGyroButtonIcon();
    }

    /**
     * The ratio toggle only applies in VR mode; elsewhere it is ignored.
     */
    private void toggleVrRatio() {
        if (current360Mode != Mode360.VR_VIEW) {
            return;
        }
        isVr916Ratio = !isVr916Ratio;
        updateVrRatioButtonIcon();
        updateLayoutByOrientation();
        // 0.5626666666666666 is the height to width ratio handed to updateMediaLayout, about 9:16
        // (0.5625).
        updateMediaLayout(0.5626666666666666);
    }

    private void toggleWatermark() {
        isWatermarkEnabled = !isWatermarkEnabled;
        VideoWatermarkHelper.setEnabled(isWatermarkEnabled);
        updateWatermarkUi();
    }

    private void update360ButtonState() {
        update360EntryButtonState();
        updatePreviewZoomButtonState();
    }

    /**
     * Fisheye devices show the 360 controls and restore the stored mode, others hide every 360
     * control and return to the normal preview view.
     */
    private void update360ButtonsVisibility() {
        syncGyroStateFromStore();
        boolean isFishEyeDevice = isCurrentFishEyeDevice();
        if (isFishEyeDevice) {
            if (ll360TabBar != null) {
                // The 360 tab bar exists only in some layouts; when present it is shown in
                // portrait only and replaces the logo and portrait switch.
                ll360TabBar.setVisibility(isPortrait() ? View.VISIBLE : View.GONE);
                ViewUtils.fillVisibleOrGone(false, iv360Logo, ivPanoramaSwitchPortrait);
                ViewUtils.fillVisibleOrGone(true, ivPanoramaSwitchLand);
            } else {
                ViewUtils.fillVisibleOrGone(true, iv360Logo, ivPanoramaSwitchLand, ivPanoramaSwitchPortrait);
            }

            // 恢復上次存儲的模式
            current360Mode = Mode360StateStore.getMode();
            update360ButtonState();
            // 更新 tab 選中狀態
            select360Tab(current360Mode, false);
            updateVrButtonsVisibility();
            // 立即切换到存储的模式
            if (lightPlayerController != null) {
                switch360View();
            }
        } else {
            ViewUtils.fillVisibleOrGone(false, iv360Logo, ivPanoramaSwitchLand, ivPanoramaSwitchPortrait,
                    btnResetVrViewLand, btnResetVrViewPortrait, btnToggleGyroLand, btnToggleGyroPortrait);
            if (ll360TabBar != null) {
                ll360TabBar.setVisibility(View.GONE);
            }
            if (llGyroscope != null) {
                llGyroscope.setVisibility(View.GONE);
            }
            if (llFisheyeAdjust != null) {
                llFisheyeAdjust.setVisibility(View.GONE);
            }
            restoreNormalPreviewViewIfNeeded();
        }
        updateWatermarkUi();
        updateLayoutByOrientation();
    }
    
    private void update360EntryButtonState() {
        if (iv360Logo != null) {
            iv360Logo.setImageResource(R.drawable.panoramic_360);
        }
    }

	/**
	 * Event type priority is emergency, then parking, then AI radar; a segment with several flags
	 * shows only the first.
	 */
	private void updateCurrentPlaybackType(SeekInfo seekSelect) {
		if (seekSelect.isGevent) {
			ViewUtils.fillVisibleOrGone(true, tvCurrentPlaybackType);
			tvCurrentPlaybackType.setText(getString(R.string.attention_urgent));
			tvCurrentPlaybackType.setTextColor(getResources().getColor(R.color.color_red_ff0000));
		} else if (seekSelect.isTlms) {
			ViewUtils.fillVisibleOrGone(true, tvCurrentPlaybackType);
			tvCurrentPlaybackType.setText(getString(R.string.attention_parking));
			tvCurrentPlaybackType.setTextColor(getResources().getColor(R.color.color_f5c83d));
		} else if (seekSelect.isAiRadarEvent) {
			ViewUtils.fillVisibleOrGone(true, tvCurrentPlaybackType);
			tvCurrentPlaybackType.setText(getString(R.string.attention_ai_radar));
			tvCurrentPlaybackType.setTextColor(getResources().getColor(R.color.color_4b8fcc));
		} else {
			ViewUtils.fillVisibleOrGone(false, tvCurrentPlaybackType);
		}
	}

	private void updateCurrentPortraitMediaHeightFromCache(boolean appearanceChanged) {
		if (mediaCtrl != null) {
			updatePortraitMediaHeightFromCache(mediaCtrl.isPlayback(), appearanceChanged);
		}
	}

	private void updateFisheyeSideEntryVisibility() {
		boolean isFisheye = isCurrentFishEyeDevice();
		// In landscape the side entries follow the OSD; the gyro entry appears only in VR mode and
		// the adjust entry only in fisheye mode.
		boolean shouldShowSideEntry = isPortrait() || isLandOsdShown;
		ViewUtils.fillVisibleOrGone(shouldShowSideEntry && isFisheye && current360Mode == Mode360.VR_VIEW, llGyroscope);
		ViewUtils.fillVisibleOrGone(shouldShowSideEntry && isFisheye && current360Mode == Mode360.FISHEYE_VIEW, llFisheyeAdjust);
	}

	private void updateGyroButtonIcon() {
        int landIcon = isGyroEnabled ?
                R.drawable.ic_360_gyro_on_video : R.drawable.ic_360_gyro_off_video;
        int portraitIcon = isGyroEnabled ?
                R.drawable.ic_360_gyro_on : R.drawable.ic_360_gyro_off;

        if (btnToggleGyroLand != null) {
            btnToggleGyroLand.setImageResource(landIcon);
        }
        if (btnToggleGyroPortrait != null) {
            // The portrait gyro button uses the landscape icon set; only ivGyroscope uses the
            // portrait icons.
            btnToggleGyroPortrait.setImageResource(landIcon);
        }
        if (ivGyroscope != null) {
            ivGyroscope.setImageResource(portraitIcon);
        }
    }

    /**
     * Rebuilds the whole player screen for the current orientation: window sizes, bars, install
     * guides, seekbar position and snapshot buttons, then refreshes the dependent views.
     */
    private void updateLayoutByOrientation() {
        // Sizing needs both the player and its controller; without them the layout is left
        // unchanged and the reason is logged.
        if(player==null || mediaCtrl ==null){
            VLog.e(logTag,"playerLib "+player+" mediaCtrl"+mediaCtrl);
            return;
        }
        DisplayMetrics displayMetrics= DisplayUtils.getDisplaySize(activity);
        ImageView backIv = (ImageView) rootView.findViewById(R.id.iv_backaction);
        View actionBar=rootView.findViewById(R.id.rl_actionbar);
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams)mediaLayout.getLayoutParams();
        RelativeLayout.LayoutParams smallMediaParams = (RelativeLayout.LayoutParams)smallMediaLayout.getLayoutParams();
        RelativeLayout.LayoutParams seekerParams = (RelativeLayout.LayoutParams)rulerSeekbar.getLayoutParams();
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams)statusLayout.getLayoutParams();
        RelativeLayout.LayoutParams ivSnapshotThumbParams = (RelativeLayout.LayoutParams)ivSnapshotThumb.getLayoutParams();
        ConstraintLayout.LayoutParams bgRearInstallGuideParams = (ConstraintLayout.LayoutParams) bgRearInstallGuide.getLayoutParams();

        ConstraintLayout.LayoutParams bgFrontInstallGuideParams = (ConstraintLayout.LayoutParams) bgFrontInstallGuide.getLayoutParams();
        ConstraintLayout.LayoutParams frontMiddleLineParams = (ConstraintLayout.LayoutParams) frontMiddleLine.getLayoutParams();
        ConstraintLayout.LayoutParams rearMiddleLineParams = (ConstraintLayout.LayoutParams) rearMiddleLine.getLayoutParams();
        ConstraintLayout.LayoutParams frontCloseLineParams = (ConstraintLayout.LayoutParams) frontCloseIv.getLayoutParams();
        ConstraintLayout.LayoutParams rearCloseLineParams = (ConstraintLayout.LayoutParams) rearCloseIv.getLayoutParams();

        if(isPortrait()){//竖屏
            VLog.v(logTag,"potrait;width:"+displayMetrics.widthPixels+"height:"+displayMetrics.heightPixels);
            onActionOsd(null);
            ((CameraLiveActivity) activity).setStatusBarVsibility(true);
            actionBar.setVisibility(View.GONE);
            backIv.setVisibility(View.GONE);
            ddSportView.setVisibility(View.VISIBLE);
            ddSportView.setMaxWScale(0.5f);
            rootView.findViewById(R.id.media_bar_portrait).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.media_bar_portrait_left).setVisibility(View.VISIBLE);
			mediaBarLandscape.setVisibility(View.GONE);
			mediaBarLandscapeLeft.setVisibility(View.GONE);
            // 竖屏 OSD 显示时同步 360 tab 可见性
            if (ll360TabBar != null && isCurrentFishEyeDevice()) {
                ll360TabBar.setVisibility(View.VISIBLE);
            }
            // The shorter side is the portrait width whatever the reported orientation, so a stale
            // DisplayMetrics still sizes the player correctly; on a 1080x2340 screen w is 1080.
            int w = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            mediaParams.width = w;
            // 小窗按 16:9 的默认高度计算
            int defaultHeight = w * 9 / 16;
            // The main window height comes from getPortraitMediaHeightPx with the short and long
            // screen sides, so it can differ from the 16:9 default used for the small window.
            mediaParams.height = getPortraitMediaHeightPx(w, Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels));
            // The small window is a third of the 16:9 default height and keeps 16:9 itself; for w
            // = 1080 the height is 202 and the width 202*16/9 = 359, both truncated.
            smallMediaParams.height = defaultHeight /3;
            smallMediaParams.width = smallMediaParams.height*16/9;
            smallMediaParams.topMargin = 0;
            smallMediaParams.rightMargin = 0;

            // The seekbar is moved below the player only on concurrent capable devices; otherwise
            // its layout params are neither changed nor written back.
            if (isSupportConcurrent()) {
                seekerParams.addRule(RelativeLayout.BELOW, mediaLayout.getId());
                seekerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rulerSeekbar.setAlpha(1.0f);
            }
            ivSnapshotThumbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivSnapshotThumbParams.removeRule(RelativeLayout.BELOW);
            statusParams.leftMargin = 0;
            bgFrontInstallGuide.setBackgroundResource(R.drawable.ic_headline_guide);
            bgFrontInstallGuideParams.width = -1;
            bgFrontInstallGuideParams.height = DisplayUtils.dip2px(getActivity(), 150);
            bgFrontInstallGuide.setLayoutParams(bgFrontInstallGuideParams);
            frontMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 40);
            frontMiddleLine.setLayoutParams(frontMiddleLineParams);
            frontCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 30);
            frontCloseIv.setLayoutParams(frontCloseLineParams);

            bgRearInstallGuide.setBackgroundResource(R.drawable.ic_headline_guide);
            bgRearInstallGuideParams.width = -1;
            bgRearInstallGuideParams.height = DisplayUtils.dip2px(getActivity(), 150);
            bgRearInstallGuide.setLayoutParams(bgRearInstallGuideParams);
            rearMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 40);
            rearMiddleLine.setLayoutParams(rearMiddleLineParams);
            rearCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 30);
            rearCloseIv.setLayoutParams(rearCloseLineParams);
            // Restores the track mode panel only if landscape hid it, leaving it gone when it was
            // hidden for another reason.
            if(isTrackModehasHidden){
                isTrackModehasHidden = false;
                rootView.findViewById(R.id.track_model_layout).setVisibility(View.VISIBLE);
            }
        } else {// 横屏
            VLog.v(logTag,"landscap;width:"+displayMetrics.widthPixels+"height:"+displayMetrics.heightPixels);
            onActionOsd(null);
            ((CameraLiveActivity) activity).setStatusBarVsibility(false);
            backIv.setVisibility(View.VISIBLE);
            backIv.setImageResource(R.drawable.player_icon_ligh_backaction_lan);
            actionBar.setVisibility(View.GONE);
            rootView.findViewById(R.id.media_bar_portrait).setVisibility(View.GONE);
			rootView.findViewById(R.id.media_bar_portrait_left).setVisibility(View.GONE);
			mediaBarLandscape.setVisibility(View.VISIBLE);
			mediaBarLandscapeLeft.setVisibility(View.VISIBLE);
            if (ll360TabBar != null) {
                ll360TabBar.setVisibility(View.GONE);
            }
            ddSportView.setVisibility(View.VISIBLE);
            ddSportView.setMaxWScale(2f);

            mediaParams.topMargin = 0;
            // Landscape fills the screen with the long side as width and the short side as height,
            // independent of which way DisplayMetrics reports them.
            mediaParams.width =Math.max(displayMetrics.widthPixels,displayMetrics.heightPixels);
            mediaParams.height =  Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
            // The small window takes a third of the short side at 16:9; for a 1080 short side that
            // is 360x640.
            smallMediaParams.height = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels)/3;
            smallMediaParams.width = smallMediaParams.height*16/9;
            smallMediaParams.topMargin = DisplayUtils.dip2px(activity,13);
            if (isSupportConcurrent()) {
                seekerParams.removeRule(RelativeLayout.BELOW);
                seekerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rulerSeekbar.setBackgroundColor(getResources().getColor(R.color.black_full));
                ivSnapshotThumbParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ivSnapshotThumbParams.addRule(RelativeLayout.ABOVE, rulerSeekbar.getId());
            }
            statusParams.leftMargin = DisplayUtils.dip2px(activity,20);
            if (rootView.findViewById(R.id.cl_ctrl_normal).getVisibility() == View.INVISIBLE){
                rootView.findViewById(R.id.cl_ctrl_normal).setVisibility(View.VISIBLE);
            }
            // The track mode panel is hidden in landscape and the flag records that, so portrait
            // shows it again only when landscape was the one that hid it.
            if(rootView.findViewById(R.id.track_model_layout).getVisibility() == View.VISIBLE){
                rootView.findViewById(R.id.track_model_layout).setVisibility(View.GONE);
                isTrackModehasHidden = true;
            }
            bgFrontInstallGuide.setBackgroundResource(R.drawable.ic_land_install_guide);
            bgFrontInstallGuideParams.width = -1;
            // The guide covers half the player height plus 50 raw pixels (not dp); for a 1080 high
            // player it is 590.
            bgFrontInstallGuideParams.height = mediaParams.height / 2 + 50;
            bgFrontInstallGuide.setLayoutParams(bgFrontInstallGuideParams);
            frontMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 70);
            frontMiddleLine.setLayoutParams(frontMiddleLineParams);
            frontCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 25);
            frontCloseIv.setLayoutParams(frontCloseLineParams);

            bgRearInstallGuide.setBackgroundResource(R.drawable.ic_land_install_guide);
            bgRearInstallGuideParams.width = -1;
            bgRearInstallGuideParams.height = mediaParams.height / 2 + 50;
            bgRearInstallGuide.setLayoutParams(bgRearInstallGuideParams);
            rearMiddleLineParams.bottomMargin = DisplayUtils.dip2px(getActivity(), 70);
            rearMiddleLine.setLayoutParams(rearMiddleLineParams);
            rearCloseLineParams.topMargin = DisplayUtils.dip2px(getActivity(), 25);
            rearCloseIv.setLayoutParams(rearCloseLineParams);
        }
        // Layout params are applied after both branches so the player surface size below always
        // matches the window size chosen above.
        mediaLayout.setLayoutParams(mediaParams);
        player.setSurfaceParentWidth(mediaParams.width);
        player.setSurfaceParentHeight(mediaParams.height);
        smallMediaLayout.setLayoutParams(smallMediaParams);
        // The second player is optional, so its surface size is only pushed when it exists.
        if(tcpDirectPlayer!=null){
            tcpDirectPlayer.setSurfaceParentWidth(smallMediaParams.width);
            tcpDirectPlayer.setSurfaceParentHeight(smallMediaParams.height);
        }
        if (isSupportConcurrent()) {
            rulerSeekbar.setLayoutParams(seekerParams);
        }
        ivSnapshotThumb.setLayoutParams(ivSnapshotThumbParams);
        statusLayout.setLayoutParams(statusParams);
		rootView.findViewById(R.id.iv_setting_action).setVisibility(mediaCtrl.isCroping() ? View.GONE : View.VISIBLE);
        // Snapshot buttons follow the device capability each time the layout changes; the portrait
        // button is removed while the landscape ones only turn invisible.
        ViewUtils.fillVisibleOrGone(VerConstant.isNotSupportSnap(device)?false:true, snapShotIv);
        ViewUtils.fillVisibleOrInvisible(VerConstant.isNotSupportSnap(device)?false:true, snapShotLandIv);
        ViewUtils.fillVisibleOrInvisible(VerConstant.isNotSupportSnap(device)?false:true, mapSnapShotIv, cropSnapIv);
        updateMediaSwitchView();
        updateRecordStatusView();
        updateMapmodelView();
        updateSurfaceView();
    }

    private void updateLrMediaLayout() {
        if (lrView == null || getResources() == null) {
            return;
        }
        // Orientation is read from the current configuration, not from the cached screen size.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        lrView.setZoomEnabled(true);
        if (isPortrait) {
            // Portrait left right stitch view is sized at a 0.28 height to width ratio.
            updateMediaLayout(0.28);
        } else {
            if (bigMediaLayout != null) {
                bigMediaLayout.setGravity(Gravity.CENTER);
            }
            ViewGroup.LayoutParams params = lrView.getLayoutParams();
            // Layout params are rewritten only when not already match parent, avoiding an extra
            // layout pass.
            if (params != null && (params.width != ViewGroup.LayoutParams.MATCH_PARENT || params.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lrView.setLayoutParams(params);
            }
            // Landscape fits the stitched image centered with a 3.5714285 scale setting, about
            // 1/0.28.
            lrView.setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 3.5714285f));
        }
    }

    /**
     * 根据传入的位置更新经纬度
     */
    private void updateLocation(VLatLng point) {
        // Delegates with false as the second argument.
        updateLocation(point, false);
    }

}
