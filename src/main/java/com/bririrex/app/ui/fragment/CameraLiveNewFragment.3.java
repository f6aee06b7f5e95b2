package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.PlaybackVideoListActivity;
import com.bririrex.app.ui.handlerbean.PlaybackMapviewHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeInstallGuideHelper;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VTrackPanelView;
import com.bririrex.vcameraclient.R;
import java.util.List;

/**
 * 实时
 */
public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver, View.OnClickListener {
    protected final String logTag = getClass().getSimpleName();
    /** 播放窗口控制 */
    private LightLivePlayerController mediaCtrl;
    private SurfaceView surfaceView, current360View;
    private View osdView;
    private Device device;
    private DeviceConfig deviceConfig;
    private LinearLayout bigMediaLayout;
    private RelativeLayout mediaLayout;
    private ImageView mediaSwitchBtn;
    private ImageView mediaSwitchLandscapBtn;
    private PlaybackMapviewHandler mapviewHandler;
    private LinearLayout.LayoutParams normalSurfaceViewLayoutParams;
    // 引导线
    private VTrackPanelView panelView;
    private RelativeLayout frontHeadLineView, rearHeadLineView;
    private ConstraintLayout clQualityTips;
    private View rootView;
    /** 快照缩略图 */
    private ImageView ivSnapshotThumb;
    /** 当前 360 显示模式 */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private boolean isVr916Ratio = false;
    private double previewPortraitVideoHeightWidthRatio;
    private double playbackPortraitVideoHeightWidthRatio;
    private String previewPortraitVideoSourceKey;
    private String playbackPortraitVideoSourceKey;
    /** 是否开启水印 */
    private boolean isWatermarkEnabled = true;
    private boolean isGuidelineShow = true;
    private boolean isFirstRequestPermission = true;

    /**
     * 安装引导页交由 FisheyeInstallGuideHelper 统一处理；返回 true 表示对应设备展示了引导页，调用方应短路后续逻辑（如引导线展示）。
     */
    private boolean checkFishEyeInstallGuide() {
        // 安装引导图只能在当前实时/预览页可见且处于预览态时展示，避免切后台、回放等场景误弹
        if (isFinished || !isResumed() || isHidden() || (mediaCtrl != null && !mediaCtrl.isPreview())) {
            VLog.d(logTag,
                    "install guide skipped: finished=" + isFinished + ", resumed=" + isResumed() + ", hidden="
                    + isHidden() + ", preview=" + (mediaCtrl == null || mediaCtrl.isPreview()));
            FisheyeInstallGuideHelper.dismiss(activity);
            return false;
        }
        return FisheyeInstallGuideHelper.showIfNeeded(activity, device);
    }

    private void checkHint() {
        // 延迟一秒检测提示
        runOnUiDelayed(this::showDelayedHint, 1000);
    }

    private void checkLocationPermission() {
        // The location permission is requested at most once for the life of this fragment.
        if (!isFirstRequestPermission) {
            return;
        }
        isFirstRequestPermission = false;
        PermissionUtils.requestLocationPermission(activity);
    }

    private void closeGuideLine(boolean isFront) {
        // The closing tip is shown only the first time per device; the flag then stays set.
        boolean hasClose = (boolean) VParams.getParam(String.format("device_guideline_close%s_tagboolean", device.devUuid), false);
        VLog.v(logTag, "hasClose:" + hasClose + "device.params.aiAlgorithmSensitivity:" + device.params.aiAlgorithmSensitivity + "device.adasType" + device.adasType);
        if (!hasClose) {
            VToast.makeLong(getString(R.string.title_close_guideline_tips), Gravity.CENTER);
            VParams.putParam(String.format("device_guideline_close%s_tagboolean", device.devUuid), true);
        }

        if (isFront) {
            frontHeadLineView.setVisibility(View.GONE);
            VParams.putParam(String.format("device_install_front_guideline%s_tagboolean", device.devUuid), false);
        } else {
            rearHeadLineView.setVisibility(View.GONE);
            VParams.putParam(String.format("device_install_rear_guideline%s_tagboolean", device.devUuid), false);
        }

        // Closing either side also clears the combined install-guideline flag for this device.
        VParams.putParam(String.format("device_install_guideline%s_tagboolean", device.devUuid), false);
    }

    /**
     * Only one view may take taps in 360 mode: the OSD, the normal surface and the outer layout
     * lose their click and touch handlers, and the 360 view takes focus so its gestures and clicks
     * reach onActionOsd.
     */
    private void configureInteractive360Touch(SurfaceView view) {
        if (osdView != null) {
            osdView.setOnTouchListener(null);
            osdView.setClickable(false);
        }
        if (surfaceView != null) {
            surfaceView.setClickable(false);
        }
        if (bigMediaLayout != null) {
            bigMediaLayout.setClickable(false);
            bigMediaLayout.setOnTouchListener(null);
        }
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnClickListener(this::onActionOsd);
        view.requestFocus();
    }

    private LinearLayout.LayoutParams createNormalSurfaceViewLayoutParams() {
        if (normalSurfaceViewLayoutParams != null) {
            // A copy is returned so each attach gets its own params and the stored template is
            // never changed.
            return new LinearLayout.LayoutParams(normalSurfaceViewLayoutParams);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private void detachPlayersFromController() {
        if (mediaCtrl == null) {
            return;
        }
        mediaCtrl.updatePlayers(null, null);
    }

    /** 将普通直播显示面复位到媒体层的最底层 */
    private void ensureNormalSurfaceViewAttached(boolean recreate) {
        if (bigMediaLayout == null) {
            return;
        }
        // The view is removed from any current parent first; adding a view that already has a
        // parent throws IllegalStateException.
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        if (recreate || surfaceView == null) {
            surfaceView = new SurfaceView(activity);
            surfaceView.setId(R.id.surface_view);
            surfaceView.setOnClickListener(this);
        }
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setClickable(true);
        // Index 0 keeps the normal surface at the bottom of the media layer, below any overlay
        // views added later.
        bigMediaLayout.addView(surfaceView, 0, createNormalSurfaceViewLayoutParams());
    }

    private void fillSwitchBtn(@DrawableRes int res) {
        mediaSwitchLandscapBtn.setImageResource(res);
        mediaSwitchBtn.setImageResource(res);
    }

    private Animation genSnapshotThumbShowAnim() {
        // 交互 360 会把普通直播 SurfaceView 临时移除，这里动画起点必须基于当前实际源视图，
        // 否则宽度为 0 时会导致 ScaleAnimation 出现 Infinity/NaN。
        View snapshotThumbAnimSourceView = getSnapshotThumbAnimSourceView();
        View actionBarView = rootView.findViewById(R.id.rl_actionbar);
        View rootContentView = rootView.findViewById(R.id.root_view);
        // A missing or zero-sized source gives 0 here, and the guard below returns null instead of
        // building a scale from 0 or dividing by 0.
        int srcWidth = snapshotThumbAnimSourceView == null ? 0 : snapshotThumbAnimSourceView.getWidth();
        int srcHeight = snapshotThumbAnimSourceView == null ? 0 : snapshotThumbAnimSourceView.getHeight();
        int thumbWidth = ivSnapshotThumb.getWidth();
        int thumbHeight = ivSnapshotThumb.getHeight();
        if (rootContentView == null || srcWidth <= 0 || srcHeight <= 0 || thumbWidth <= 0 || thumbHeight <= 0) {
            VLog.v(logTag, "snapshot thumb anim skipped, srcSize = " + srcWidth + "x" + srcHeight + ", thumbSize = " + thumbWidth + "x" + thumbHeight);
            return null;
        }

        AnimationSet animationSet = new AnimationSet(false);
        if (isPortrait()) {
            int actionBarHeight = actionBarView != null ? actionBarView.getHeight() : 0;
            // The thumb starts at the bottom of the source view: the space below the video (root
            // height minus video minus action bar) expressed in thumb-relative units, e.g.
            // (1800-600-150)/600 = 1.75.
            float heightDelta = (rootContentView.getHeight() - srcHeight - actionBarHeight) * 1f / srcHeight;
            TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    -heightDelta, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            ta.setDuration(350);
            animationSet.addAnimation(ta);
        }

        // The thumb starts scaled up to the source size and shrinks to its own size, pivoting on
        // the bottom-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(srcWidth * 1f / thumbWidth,
                1.0f, srcHeight * 1f / thumbHeight, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(isPortrait() ? 350 : 200);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing this flag when the animation ends lets the next snapshot click proceed.
                onActionSnapshotClick = false;
                ivSnapshotThumb.clearAnimation();
                ivSnapshotThumb.invalidate();
            }
        });
        return animationSet;
    }

    private double getCurrentPortraitVideoHeightWidthRatio() {
        if (mediaCtrl == null) {
            return 0;
        }
        boolean isPlayback = mediaCtrl.isPlayback();
        return getPortraitVideoHeightWidthRatio(isPlayback);
    }

    /**
     * Preview is keyed by device uuid, BSSID and rear-camera flag; playback also adds the clip
     * start and URL, so a cached ratio is never reused after the source changes. Returns null when
     * there is no current device or no playback info.
     */
    private String getCurrentPortraitVideoSourceKey(boolean isPlayback) {
        Device curOprDev = device == null ? null : device.getCurOprDev();
        if (curOprDev == null)
            return null;
        String sourceKey = curOprDev.devUuid + "|" + curOprDev.bssid + "|" + curOprDev.isPostCamDev();
        if (!isPlayback) {
            return sourceKey;
        }
        LightLivePlayerController.PlaybackInfo playbackInfo = mediaCtrl == null ? null : mediaCtrl.getPlaybackInfo();
        if (playbackInfo == null)
            return null;
        return sourceKey + "|" + playbackInfo.start + "|" + playbackInfo.url;
    }

    private int getFishEyeInstallSite() {
        if (device != null && device.getCurOprDev() != null)
            return device.getCurOprDev().fishEyeInstallSite;
        // 2 is the install site used when no current device is known.
        return 2;
    }

    /**
     * 是否显示前向车道线
     */
    private boolean getFrontGuideLineSwitch() {
        // MStar devices never show guidelines.
        if (VerConstant.isMStarDevice(device)) {
            return false;
        }
        boolean frontGuideLineShow = (boolean) VParams.getParam(String.format("device_install_front_guideline%s_tagboolean", device.devUuid), true);
        // Guidelines are shown only when AI sensitivity is negative and the AI switch is off or
        // below; any other setting hides them.
        int aiSensitivity = device.params.aiAlgorithmSensitivity < 0 && device.params.aiAlgorithmSwitch <= 0 ? 0 : 1;
        return frontGuideLineShow && isGuidelineShow && deviceConfig.isShowGuildLine() && aiSensitivity == 0;
    }

    /**
     * Height selection order: a VR view at 9:16 on a fisheye device gives width*16/9, capped at
     * the screen height minus 146dp (e.g. 1080px wide gives 1920px); any other fisheye gives a
     * square; next comes the cached source ratio, then the current layout's own ratio if its width
     * still matches; otherwise 16:9, e.g. 1080*0.5625 = 608px.
     */
    private int getPortraitMediaHeightPx(int widthPx, int screenHeightPx) {
        if (current360Mode == Mode360.VR_VIEW && isCurrentFishEyeDevice() && isVr916Ratio) {
            int heightPx = widthPx * 16 / 9;
            int maxHeightPx = screenHeightPx - DisplayUtils.dip2px(getActivity(), 146);
            // The cap is applied only when positive, so a very short screen keeps the uncapped
            // height instead of a zero or negative one.
            if (maxHeightPx > 0 && heightPx > maxHeightPx) {
                return maxHeightPx;
            }
            return heightPx;
        }
        if (isCurrentFishEyeDevice()) {
            return widthPx;
        }
        double sourceRatio = getCurrentPortraitVideoHeightWidthRatio();
        if (sourceRatio > 0) {
            return resolvePortraitMediaHeightPx(widthPx, screenHeightPx, sourceRatio);
        }
        if (mediaLayout != null) {
            ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
            // The existing height is reused only when it was laid out for this same width,
            // otherwise the ratio derived from it would be wrong.
            if (layoutParams != null && layoutParams.width == widthPx && layoutParams.height > 0) {
                return resolvePortraitMediaHeightPx(widthPx, screenHeightPx,
                        layoutParams.height * 1.0 / widthPx);
            }
        }
        return (int) Math.round(widthPx * 0.5625);
    }

    /**
     * Returns 0 unless the key for the current source equals the key stored with the cached ratio,
     * so callers treat 0 as "no known ratio" and fall back.
     */
    private double getPortraitVideoHeightWidthRatio(boolean isPlayback) {
        String sourceKey = getCurrentPortraitVideoSourceKey(isPlayback);
        String cachedSourceKey = isPlayback ? playbackPortraitVideoSourceKey : previewPortraitVideoSourceKey;
        if (sourceKey == null || !sourceKey.equals(cachedSourceKey)) {
            return 0;
        }
        return isPlayback ? playbackPortraitVideoHeightWidthRatio : previewPortraitVideoHeightWidthRatio;
    }

    /**
     * 是否显示后向车道线
     */
    private boolean getRearGuideLineSwitch() {
        if (VerConstant.isMStarDevice(device)) {
            return false;
        }
        boolean rearGuideLineShow = (boolean) VParams.getParam(String.format("device_install_rear_guideline%s_tagboolean", device.devUuid), true);
        int aiSensitivity = device.params.aiAlgorithmSensitivity < 0 && device.params.aiAlgorithmSwitch <= 0 ? 0 : 1;
        return rearGuideLineShow && isGuidelineShow && deviceConfig.isShowGuildLine() && aiSensitivity == 0;
    }

    private int getReferenceLineGuideCount() {
        // Without a device this returns 3; with one it uses the stored count, defaulting to 0.
        return (int) (device != null ? VParams.getParam(String.format("%s_tagint", device.devUuid), 0) : 3);
    }

    /**
     * The 360 view is used only while it is attached; otherwise the normal surface is used, which
     * may itself be detached or null.
     */
    private View getSnapshotThumbAnimSourceView() {
        if (current360View != null && current360View.getParent() != null) {
            return current360View;
        }
        return surfaceView;
    }

    private void gotoPlaybackListPager() {
        Intent intent = new Intent(activity, PlaybackVideoListActivity.class);
        int vid = VAlbum.getIdByDevice(device);
        intent.putExtra("devUuid", device.devUuid);
        intent.putExtra("bssid", device.bssid);
        intent.putExtra("file_list_key", vid);
        intent.putExtra("play_back_list", true);
        List<DevFileInfo> dirFileList = AppLib.getInstance().liveMgr
                .getDevVideoFiles(device.getCurOprDev());
        // A seek target takes priority; otherwise the last file in the device list is preselected,
        // or null when the list is empty.
        String fileName = seekPlayinfo != null ?
                seekPlayinfo.fileInfo.name
                : (dirFileList != null && dirFileList.size() > 0
                        ? dirFileList.get(dirFileList.size() - 1).name : null);
        intent.putExtra("play_back_select_file_name", fileName);
        activity.startActivity(intent);
    }

    private void handleCamEnableSwitch() {
        if (device == null)
            return;
        boolean isFront = device.isFrontCamEnable();
        boolean isFrontPreview = device.isFrontCamPreview();

        int frontVideoCount = AppLib.getInstance().liveMgr
                .getDevVideoFiles(device.isPostCamDev() ? device.getParentDev() : device).size();
        boolean isSupportSwitch = device.isSupportSwitch();
        // 后向设备视频文件数量
        int postVideoCount = device.getAssociationDevList().isEmpty() ? 0 : AppLib.getInstance().liveMgr
                .getDevVideoFiles(device.isPostCamDev() ? device : (Device) device.getAssociationDevList().get(0)).size();

        // Nothing changes while the previewed side is usable. Otherwise the device switches to the
        // other camera when the previewed side has no recorded files.
        if ((isFrontPreview && isFront) || (!isFrontPreview && isSupportSwitch)) {
            // 预览前向且前路可用，或预览后向且支持切换
            return;
        }
        // 预览前向，且前路文件为0个时切换
        if (isFrontPreview && frontVideoCount == 0) {
            device.associatDevSwitchDev();
        }

        // 预览后向，且后路文件为0个时切换
        if (!isFrontPreview && postVideoCount == 0) {
            device.associatDevSwitchDev();
        }
    }

    private void handleQualityTips(boolean isPreview) {
        // The quality tip appears only in preview and only until the per-device dismissed flag has
        // been set.
        boolean isShow = !(boolean) VParams.getParam(
                VParams.getDeviceBooleanParams(device.devUuid, "device_live_quality_tips"), false)
                && isPreview;
        ViewUtils.fillVisibleOrGone(isShow, clQualityTips);
        if (isPreview && device.isSdcardUnPlugin() && device.isExtEmmc()) {
            showEmmcUnPluginTips();
        }
    }

    private void hideStatusBar() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private LightLivePlayerController.PlaybackInfo seekPlayinfo;

}
