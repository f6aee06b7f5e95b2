package com.bririrex.app.ui.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VOmitTask;
import com.bririrex.app.ui.handlerbean.PlaybackCropCallback;
import com.bririrex.app.ui.handlerbean.PlaybackGuideHandler;
import com.bririrex.app.ui.handlerbean.PlaybackH265Handler;
import com.bririrex.app.ui.handlerbean.PlaybackPasswordHandler;
import com.bririrex.app.ui.handlerbean.PlaybackTrackHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.widget.DDSportView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import com.bririrex.vcameraclient.R;
import java.util.List;

/**
 * 摄像头直播
 */
public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver, View.OnClickListener {

    protected final String logTag = getClass().getSimpleName();

    private Device device;
    private RelativeLayout mediaLayout;
    private View rootView;

    private PlaybackGuideHandler guideHandler;
    /** 是否支持双路操作 */
    private boolean isSupportConcurrent;
    /** 是否开启陀螺仪，默认不开 */
    private boolean isGyroEnabled = false;
    /** 是否显示视频水印，默认显示 */
    private boolean isWatermarkEnabled = true;
    private SurfaceView current360View;
    /** 播放控制器 */
    private LightLivePlayerController mediaCtrl;

    private TextView cropVideoTips;

    private DDSportView ddSportView;

    /**
     * Throttled task that renders the seek-bar preview thumbnail: doBackground builds the bitmap
     * off the UI thread and doPost applies it to the thumbnail views. lastInfo and lastTimeStr
     * carry state from doBackground to doPost, so doPost always reflects the most recent SeekInfo
     * handled.
     */
    private VOmitTask<SeekInfo, Bitmap> playbackThumbOmitTask = new VOmitTask<SeekInfo, Bitmap>(1) {
        private String lastTimeStr = "";
        private SeekInfo lastInfo;
        @Override
        protected Bitmap doBackground(SeekInfo msg) {
            try {
                lastInfo = msg;
                // The pending play task is removed and re-posted on every seek update, so playback
                // only resumes 2000 ms after the user stops dragging.
                handler.removeCallbacks(accessPlayTask(CameraLiveNewFragment.this));
                handler.postDelayed(accessPlayTask(CameraLiveNewFragment.this), 2000);
                // A timeMs of -1 means no position to preview: the time text is cleared, the image
                // tag is reset and no bitmap is produced, so doPost hides the thumbnail.
                if (msg.timeMs == -1) {
                    lastTimeStr = "";
                    accessPlaybackThumbImage(CameraLiveNewFragment.this)
                            .setTag(accessPlaybackThumbImage(CameraLiveNewFragment.this).getId(), null);
                    return null;
                }
                lastTimeStr = TimeUtils.formatFull(msg.timeMs, false);
                // The image view is tagged with the requested timeMs under its own id, so other
                // code can tell which time the shown thumbnail belongs to.
                accessPlaybackThumbImage(CameraLiveNewFragment.this)
                        .setTag(accessPlaybackThumbImage(CameraLiveNewFragment.this).getId(), msg.timeMs);
                // This dereferences device without a null check, while the render call below
                // checks for null; a null device throws here and the catch returns null.
                String fullPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getCurOprDev()).getThumbImgByTime(msg.timeMs);
                VLog.v(logTag, "playbackImage fullPath:" + fullPath +" lastTimeStr = " + lastTimeStr);
                // A null path means the recorder has no thumbnail for this time, so nothing is
                // drawn and the previous image stays in place.
                if (fullPath == null) {
                    return null;
                }
                Bitmap bm = BitmapFactory.decodeFile(fullPath);
                return FisheyeThumb.renderDeviceFrame(bm,
                        device == null ? null : device.getCurOprDev(), Mode360.FISHEYE_VIEW);
            }catch (Exception e) {
                return null;
            }
        };

        @Override
        protected void doPost(Bitmap byteBitmap) {
            // After the fragment has finished, the decoded bitmap is recycled at once because no
            // view will ever hold it.
            if(isFinished){
                if(byteBitmap!=null){
                    byteBitmap.recycle();
                }
                return;
            }
            // Thumbnail size is set again on every update, so it follows the current orientation
            // after a rotation.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) accessViewThumbBg(CameraLiveNewFragment.this).getLayoutParams();
            params.width = (int) (isPortrait()?getRes().getDimension(R.dimen.player_timeseek_thumb_portrait_new_width):getRes().getDimension(R.dimen.player_timeseek_thumb_landscape_new_width));
            params.height = (int) (isPortrait()?getRes().getDimension(R.dimen.player_timeseek_thumb_portrait_new_height):getRes().getDimension(R.dimen.player_timeseek_thumb_landscape_new_height));
            accessViewThumbBg(CameraLiveNewFragment.this).setLayoutParams(params);
            updateCurrentPlaybackType(lastInfo);
            // Event types are checked in a fixed priority: emergency, then parking, then AI radar.
            // The first flag that is set decides the title and frame.
            if (lastInfo.isGevent) {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setText(R.string.attention_urgent);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setBackgroundColor(getResources().getColor(R.color.color_red_ff0000));
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_event_bg);
            }else if (lastInfo.isTlms) {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setText(R.string.attention_parking);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setBackgroundColor(getResources().getColor(R.color.color_f5c83d));
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_rlms_bg);
            }else if (lastInfo.isAiRadarEvent) {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.VISIBLE);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setText(R.string.attention_ai_radar);
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setBackgroundColor(getResources().getColor(R.color.color_4b8fcc));
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_ai_radar_bg);
            }else {
                accessPlaybackThumbTitle(CameraLiveNewFragment.this).setVisibility(View.INVISIBLE);
                // Only this plain branch sets the image view's own background; the event branches
                // change only the outer frame.
                accessPlaybackThumbImage(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_bg);
                accessViewThumbBg(CameraLiveNewFragment.this).setBackgroundResource(R.drawable.player_capture_img_round_bg);
            }
            accessPlaybackThumbTime(CameraLiveNewFragment.this).setText(lastTimeStr);
            if (lastInfo.timeMs == -1) {
                ViewUtils.fillVisibleOrInvisible(false,  accessPlaybackThumbImage(CameraLiveNewFragment.this), accessViewThumbBg(CameraLiveNewFragment.this));
            }else {
                // With a null bitmap and a valid time, visibility is left unchanged and the
                // previous image stays on screen.
                if (byteBitmap != null) {
                    Bitmap bitmap = byteBitmap;
                    ViewUtils.fillVisibleOrInvisible(true, accessPlaybackThumbImage(CameraLiveNewFragment.this), accessViewThumbBg(CameraLiveNewFragment.this));
                    FisheyeThumb.applyScaleType(accessPlaybackThumbImage(CameraLiveNewFragment.this),
                            FisheyeThumb.needUnwrap(device == null ? null : device.getCurOprDev(), Mode360.FISHEYE_VIEW));
                    accessPlaybackThumbImage(CameraLiveNewFragment.this).setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Callback for GPS track updates. Several methods use ddSportView without a null check, so it
     * must be created before track data arrives.
     */
    private PlaybackTrackHandler.TrackCallback trackCallback = new PlaybackTrackHandler.TrackCallback() {

        @Override
        public boolean isPreview() {
            // With no controller yet, the fragment counts as being in live preview.
            return mediaCtrl == null || mediaCtrl.isPreview();
        }

        @Override
        public void updatePlaytime(GpsTrack track, GpsRmcInfo rmcInfo, boolean isLive, long timeMs) {
            VLog.d(logTag, "更新播放时间，updatePlaytime，info = " + rmcInfo);
            // In live mode the panel shows the phone's current time, not the stream position
            // timeMs.
            accessPanelView(CameraLiveNewFragment.this).updateTime(isLive ? System.currentTimeMillis() : timeMs);
            // The second argument is true when no RMC fix came with this update.
            accessPanelView(CameraLiveNewFragment.this).setGpsTrack(track, rmcInfo == null);
            if (rmcInfo != null) {
                updateLocation(rmcInfo.getLatLng());
                accessPanelView(CameraLiveNewFragment.this).refreshGpsRmcInfo(rmcInfo);
            }

            ddSportView.updateGpsTrack(track);
            ddSportView.updateRmc(rmcInfo);
        }

        @Override
        public void onCurrGprmcinfo(GpsRmcInfo lastInfo) {
            boolean isPreview = isPreview();
            VLog.d(logTag, "刷新 GPS RMC 数据，onCurrGprmcinfo，isPreview = " + isPreview + "，info = " + lastInfo);
            // Live RMC fixes only move the map and panel while previewing, so they cannot pull the
            // view away from a playback position.
            if(isPreview && null != lastInfo) {
                updateLocation(lastInfo.getLatLng());
                accessPanelView(CameraLiveNewFragment.this).refreshGpsRmcInfo(lastInfo);
                if (accessTrackHandler(CameraLiveNewFragment.this) != null) {
                    accessTrackHandler(CameraLiveNewFragment.this).updateOverlayLiveCache();
                }
                if (ddSportView != null) {
                    ddSportView.updateRmc(lastInfo);
                }
            }
        }

        @Override
        public void onUpdateTrack(GpsTrack track) {
            ddSportView.updateGpsTrack(track);
            VLog.v(logTag, "track:" + track);
            accessPanelView(CameraLiveNewFragment.this).refreshGpsTrack(track);
        }

        @Override
        public void onReinitPreviewTrack(GpsTrack track) {
            VLog.d(logTag, "重新初始化预览轨迹，onReinitPreviewTrack，track = " + track);
            // The latest known location is applied first, even when the track is null, so the map
            // still centres on the car.
            onCurrGprmcinfo(accessTrackService(CameraLiveNewFragment.this).getCurrLastLocation());
            if (track == null) {
                return;
            }

            OptionLine option = OverlayFactory.getOptionLine(track);
            List<TrackPointData> trackPointList = track.getEventDatas(device);
            VLog.v(logTag, "track:" + track);

            accessPanelView(CameraLiveNewFragment.this).refreshGpsTrack(track);
            accessMapviewHandler(CameraLiveNewFragment.this).setTrackByFile(option, trackPointList, track.isLive());

            if (ddSportView != null) {
                ddSportView.updateGpsTrack(track);
            }

            VLog.d(logTag, "重新初始化预览轨迹，onReinitPreviewTrack，option = " + option);
            if (option != null) {
                // The map is centred on the first point of the line; this assumes a non-null
                // option holds at least one point.
                updateLocation((VLatLng) option.getPoints().get(0));
            }
        }
    };

    /**
     * Guide callback that always reports non-preview mode.
     */
    private PlaybackGuideHandler.GuideCallback guideCallback = new PlaybackGuideHandler.GuideCallback() {

        @Override
        public boolean isPreview() {
            return false;
        }

        @Override
        public void onGuideHide(ViewGroup guideLayout) {
            // When the guide closes, the pending hint check runs and the quality tips are hidden.
            invokeCheckHint(CameraLiveNewFragment.this);
            updateQualityTips(CameraLiveNewFragment.this, true);
        }

        @Override
        public void onGuideShow(ViewGroup guideLayout) {

        }
    };

    private PlaybackH265Handler.H265Callback h265Callback = new PlaybackH265Handler.H265Callback() {

        @Override
        public String getPlaybackUrl() {
            if (mediaCtrl != null) {
                LightLivePlayerController.PlaybackInfo info = mediaCtrl.getPlaybackInfo();
                // Returns null when there is no controller or no playback info, meaning there is
                // no playback URL to check.
                return null != info ? info.url : null;
            }
            return null;
        }

        @Override
        public boolean isPreview() {
            return mediaCtrl == null || mediaCtrl.isPreview();
        }

        @Override
        public void onCancel() {
            invokeCheckHint(CameraLiveNewFragment.this);
        }
    };

    private PlaybackPasswordHandler.PasswordCallback passwordCallback = new PlaybackPasswordHandler.PasswordCallback() {

        @Override
        public boolean isPreview() {
            return mediaCtrl == null || mediaCtrl.isPreview();
        }

        @Override
        public void onCancel() {
            invokeCheckHint(CameraLiveNewFragment.this);
        }
    };

    private VCallBack formatStorageCallback = new VCallBack() {

        @Override
        public Object callBack(Object object) {
            onActionGotoFormatSdcard();
            return null;
        }
    };

    // 静态访问方法：供内部类访问私有成员
    static void updateQualityTips(CameraLiveNewFragment fragment, boolean isHide) {
        fragment.handleQualityTips(isHide);
    }

    static boolean accessIsSupportConcurrent(CameraLiveNewFragment fragment) {
        return fragment.isSupportConcurrent();
    }

    static void accessLogWifiTelemetry(CameraLiveNewFragment fragment) {
        fragment.logWifiTelemetry();
    }

    static void accessOnMsgChange(CameraLiveNewFragment fragment, int msgId, Object msg) {
        fragment.onMsgChange(msgId, msg);
    }

    static void accessSwitchSmallStream(CameraLiveNewFragment fragment, boolean isStartSmallStream) {
        fragment.switchSmallStream(isStartSmallStream);
    }

    static void accessUpdateCurrentPlaybackType(CameraLiveNewFragment fragment, SeekInfo info) {
        fragment.updateCurrentPlaybackType(info);
    }

    static void accessUpdateLocation(CameraLiveNewFragment fragment, VLatLng lng) {
        fragment.updateLocation(lng);
    }

    static PlaybackCropCallback accessCropCallback(CameraLiveNewFragment fragment) {
        return fragment.cropCallback;
    }

    static TextView accessCropVideoTips(CameraLiveNewFragment fragment) {
        return fragment.cropVideoTips;
    }

    static SurfaceView accessCurrent360View(CameraLiveNewFragment fragment) {
        return fragment.current360View;
    }

    static DDSportView accessDdSportView(CameraLiveNewFragment fragment) {
        return fragment.ddSportView;
    }

    static Device accessDevice(CameraLiveNewFragment fragment) {
        return fragment.device;
    }

    static PlaybackGuideHandler accessGuideHandler(CameraLiveNewFragment fragment) {
        return fragment.guideHandler;
    }

    /**
     * 根据设备版本设置预览帧率与丢帧策略。
     * @param dev 当前操作的设备
     */
    private void adapterPreviewFrameRate(Device dev){
        // Frame rate is set only for versions that match a known profile. Otherwise the player
        // keeps its current rate and drop-frame type.
        if(dev == null){
            return;
        }
        if (player == null) {
            return;
        }
        if(VerConstant.isPreview25Frame(dev)){
            player.setPreViewFrameRate(25);
        }else if(VerConstant.isPreview15Frame(dev)){
            player.setPreViewFrameRate(15);
        }
        if(VerConstant.isPreviewDropFrame3(dev)){
            player.setDropFrameType(3);
        }
    }

    /**
     * The install angle goes to every fisheye view. The gyroscope setting only applies to the
     * spherical view type.
     */
    private void applyFishEyeInstallSite(SurfaceView view){
        if(view == null){
            return;
        }
        FisheyeHelper.setInstallSiteAngel(view,getFishEyeInstallSite());
        if (view instanceof FisheyeSphericalView)
            ((FisheyeSphericalView) view).setUseSensorRotation(isGyroEnabled);
    }

    private void applyPortraitMediaHeight(double videoHeightWidthRatio, boolean room) {
        // Only portrait, non-fisheye layouts without a 360 view are resized here, because those
        // modes size their own surface.
        if(!isPortrait()||isCurrentFishEyeDevice()||current360View!=null){
            return;
        }
        if (player == null || mediaLayout == null) {
            return;
        }
        DisplayMetrics displaySize = DisplayUtils.getDisplaySize(activity);
        // The shorter screen side is used as the width, so the result holds even if the display
        // metrics still report landscape.
        int mediaWidth = Math.min(displaySize.widthPixels, displaySize.heightPixels);
        // The measured root width is preferred once the root has been laid out in portrait shape
        // (height at least width).
        if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() >= rootView.getWidth()) {
            mediaWidth = rootView.getWidth();
        }
        int mediaHeight = resolvePortraitMediaHeightPx(mediaWidth,
                Math.max(displaySize.widthPixels, displaySize.heightPixels), videoHeightWidthRatio);
        boolean layoutChanged = false;
        ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
        // Layout params are written only when the size actually changes, which avoids an extra
        // layout pass on each call.
        if (layoutParams != null
                && (layoutParams.width != mediaWidth || layoutParams.height != mediaHeight)) {
            layoutParams.width = mediaWidth;
            layoutParams.height = mediaHeight;
            mediaLayout.setLayoutParams(layoutParams);
            layoutChanged = true;
        }
        // The player always receives the parent size, even when the layout is unchanged, so its
        // surface math matches the container.
        player.setSurfaceParentWidth(mediaWidth);
        player.setSurfaceParentHeight(mediaHeight);
        // Zoom mode is recalculated only when the container really changed size and the caller
        // asked for it.
        if(layoutChanged && room){
            player.updateZoomMode();
        }
        VLog.v(logTag,
                "applyPortraitMediaHeight mediaWidth:" + mediaWidth
                        + ",mediaHeight:" + mediaHeight
                        + ",videoHeightWidthRatio:" + videoHeightWidthRatio
                        + ",layoutChanged:" + layoutChanged);
    }

    /**
     * 将水印开关与播放状态同步到当前的 IFisheyeView。
     */
    private void applyWatermarkToCurrent360View() {
        if (!(current360View instanceof IFisheyeView)) {
            return;
        }
        LightLivePlayerController m = mediaCtrl;
        // In playback, the watermark follows the playback clock and compression ratio. Otherwise
        // it shows live time.
        if (m != null && m.isPlayback()) {
            VideoWatermarkHelper.applyTimeScale(current360View, m.getPlaybackCompressRatio());
            VideoWatermarkHelper.applyDevicePlayback(current360View, isWatermarkEnabled,
                    m.getPlaybackTimeMs());
        } else {
            VideoWatermarkHelper.applyLive(current360View, isWatermarkEnabled);
        }
        // The ticker is started after every apply so the watermark time keeps advancing.
        startWatermarkTicker();
    }

    // 将当前播放器实例同步给播放控制器
    private void bindPlayersToController() {
        if (mediaCtrl == null) {
            return;
        }
        // This must be called again whenever player or tcpDirectPlayer is replaced, or the
        // controller keeps driving the old instances.
        mediaCtrl.updatePlayers(player, tcpDirectPlayer);
    }

    /**
     * Asks for confirmation before cancelling a crop download. Closing the dialog without
     * confirming keeps the download running.
     */
    private void cancelCropAndExit(boolean finishAfterCancel) {
        SimpleDialog dialog = new SimpleDialog(activity);
        dialog.setSimpleDes(getString(R.string.video_crop_quit_download_dialog_content));
        dialog.setSimpleConfirmTxt(getString(R.string.video_crop_quit));
        dialog.setSimpleCancelTxt(getString(R.string.video_crop_continue_download));
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog confirmDialog) {
                super.onConfirm(confirmDialog);
                cropCallback.getHandler().completeByCancle();
                if (finishAfterCancel) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the current playback position for a later resume. -1 means live mode, no controller,
     * or a failed read.
     */
    private long capturePlaybackResumeTimeMs() {
        LightLivePlayerController m = mediaCtrl;
        if (m != null && m.isPlayback()) {
            try {
                return m.getPlaybackTimeMs();
            } catch (Exception e) {
                VLog.w(logTag, "capturePlaybackResumeTimeMs fail", e);
                return -1L;
            }
        }
        return -1L;
    }

    private void checkDownloadGuide() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Shown on the UI thread because the guide changes views; 2500 ms is passed to
                // showDownloadGuide.
                guideHandler.showDownloadGuide(2500L);
            }
        });
    }
}
