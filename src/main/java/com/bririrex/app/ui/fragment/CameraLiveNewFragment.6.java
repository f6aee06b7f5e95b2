package com.bririrex.app.ui.fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleKt;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.widget.popup.CameraSwitchPopup;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.seekbar.rulerseek.TrackRulerSeekbar;
import com.bririrex.vcameraclient.R;
import java.util.Arrays;
import java.util.List;

public class CameraLiveNewFragment extends AbsCameraLiveFragment implements IMsgObserver,View.OnClickListener
{
    private View rootView;
    private LinearLayout bigMediaLayout;
    private RelativeLayout mediaLayout;
    private SurfaceView surfaceView;
    private View osdView;
    private View offlineView;
    private RelativeLayout gpsMenuRlayout;
    private RelativeLayout frontHeadLineView;
    private RelativeLayout rearHeadLineView;
    private TrackRulerSeekbar rulerSeekbar;
    private LightLivePlayerController mediaCtrl;
    private ImageView mediaSwitchBtn;
    private ImageView mediaSwitchLandscapBtn;
    //tips
    private ConstraintLayout clEmmcNoSdcardTips;
    private boolean isEmmcUnPluginTipsClose = false;
    private Device device;
    private final TrackService trackMgr = AppLib.getInstance().trackMgr;
    private SimpleDialog simpleTipDialog;
    protected final String logTag = getClass().getSimpleName();
    // 360视图成员变量
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW; // 当前360模式
    private SurfaceView current360View;
    private FisheyeSphericalView vrView;
    private FisheyeLRView lrView;
    private FisheyeFBView fbView;
    private LinearLayout llFisheyeAdjust;
    private LinearLayout llGyroscope;
    private int previewViewSeq;
    private int restart360PlaybackSeq;
    private long pending360ResumePlaybackTimeMs = -1L;
    private TextView tvTabFisheye;
    private TextView tvTabDualSplit;
    private TextView tvTabPanoramic;
    private TextView tvTabVr;
    //小码流切换
    private TextView smallStreamSwitchLandscape;
    private final Runnable wifiTelemetryTicker = new Runnable() {
        @Override
        public void run() {
            sendWifiTelemetry(CameraLiveNewFragment.this);
            handler.postDelayed(this, 500);
        }
    };

    // 计算竖屏下媒体区域的高度，扣除顶部偏移、刻度条和底部栏所占的高度。
    private int resolvePortraitMediaHeightPx(int screenWidth, int rootHeight, double ratio) {
        // The target height follows the aspect ratio and is at least 1 px; for example, a width of
        // 1080 with ratio 0.5625 gives 608.
        int targetMediaHeightPx = Math.max(1, (int) Math.round(screenWidth * ratio));
        // The measured root height is used only when the root has been laid out at this same
        // width; otherwise the caller's rootHeight is used, since a layout from the other
        // orientation would be wrong.
        int availableRootHeightPx = rootView != null && rootView.getWidth() == screenWidth && rootView.getHeight() > 0
                ? rootView.getHeight() : rootHeight;
        int availableHeightPx = availableRootHeightPx;
        if (mediaLayout != null) {
            availableHeightPx -= Math.max(0, mediaLayout.getTop());
        }
        if (rulerSeekbar != null && rulerSeekbar.getVisibility() != View.GONE) {
            int rulerHeightPx = rulerSeekbar.getHeight();
            // Before the ruler has been laid out its height reads 0, so 66dp is used instead of
            // subtracting nothing.
            if (rulerHeightPx <= 0) {
                rulerHeightPx = DisplayUtils.dip2px(getActivity(), 66);
            }
            availableHeightPx -= rulerHeightPx;
        }
        int bottomBarHeightPx = DisplayUtils.dip2px(getActivity(), 112);
        // The result is the ratio height, capped by what is left after the top offset, the ruler
        // and a 112dp bottom bar, and never below 1 px. For example, 2000 left minus 300 for the
        // bar leaves 1700, so a target of 608 is kept.
        return Math.min(targetMediaHeightPx, Math.max(1, availableHeightPx - bottomBarHeightPx));
    }

    private void restart360Playback()
    {
        // A fresh seq is taken here, so any restart still waiting on an older seq is dropped.
        restart360Playback(++restart360PlaybackSeq, 0);
    }

    private void restart360PlaybackIfActive(int seq, SurfaceView target)
    {
        // The target view or seq may have been replaced since this was scheduled; restarting then
        // would tear down the new view's playback.
        if (!isActive360View(seq, target)) {
            return;
        }
        restart360Playback();
    }

    private void restart360PlaybackWhenSurfaceReady(SurfaceView target, int seq)
    {
        if (target == null) {
            return;
        }
        runWhenSurfaceReady(target, () -> onRestart360SurfaceReady(seq, target));
    }

    /**
     * Bumping both sequence numbers first makes any surface callback or delayed restart queued by
     * an earlier 360 view see a stale seq and do nothing once it fires.
     */
    private void restoreNormalPreviewViewIfNeeded() {
        previewViewSeq++;
        restart360PlaybackSeq++;
        int restoreSeq = restart360PlaybackSeq;
        // The plain SurfaceView is re-attached when a 360 view was showing, when it is null, or
        // when it sits under a parent other than bigMediaLayout; a view that is only hidden needs
        // no re-attach, just a restart.
        boolean reattachSurfaceView = current360View != null
                || surfaceView == null
                || surfaceView.getParent() != bigMediaLayout;
        boolean restore = reattachSurfaceView || surfaceView.getVisibility() != View.VISIBLE;
        VLog.d(logTag, "[restore-normal] restoreSeq=" + restoreSeq
                + " needRestore=" + restore
                + " needRecreateSurfaceView=" + reattachSurfaceView
                + " hadCurrent360View=" + (current360View != null));
        if (osdView != null) {
            osdView.setClickable(true);
            osdView.setOnTouchListener(null);
        }
        if (bigMediaLayout != null) {
            bigMediaLayout.setClickable(true);
            bigMediaLayout.setOnTouchListener(null);
            bigMediaLayout.setGravity(Gravity.NO_GRAVITY);
        }
        vrView = null;
        lrView = null;
        fbView = null;
        if (current360View != null && bigMediaLayout != null) {
            bigMediaLayout.removeView(current360View);
            current360View = null;
        }
        if (restore) {
            ensureNormalSurfaceViewAttached(reattachSurfaceView);
        }
        // When nothing had to be restored, the running player is left alone, so calling this again
        // in normal mode does not interrupt playback.
        if (!restore || lightPlayerController == null) {
            return;
        }
        // The playback position is captured before the player is torn down, so it still reflects
        // what was on screen and can be resumed once the new surface exists.
        pending360ResumePlaybackTimeMs = capturePlaybackResumeTimeMs();
        // Players are detached from the controller before the old player is stopped and destroyed,
        // so the controller never holds a destroyed instance.
        detachPlayersFromController();
        if (player != null) {
            player.stop();
            player.destory();
            player = null;
        }
        player = createMediaPlayer();
        bindPlayersToController();
        updateSurfaceView();
        // Playback restarts only after the new surface is valid; the seq lets the callback skip
        // itself if another restore or mode switch happened meanwhile.
        runWhenSurfaceReady(surfaceView, () -> onNormalPreviewSurfaceReady(restoreSeq));
    }

    private void resumePlaybackOrPreview(long playbackTimeMs) {
        if (mediaCtrl != null && mediaCtrl.isPlayback()) {
            LightLivePlayerController.PlaybackInfo playbackInfo = null;
            // The millisecond time is turned into seconds for the lookup; 0 or a negative value
            // means no saved position, so playback starts from the default.
            if (playbackTimeMs > 0) {
                playbackInfo = mediaCtrl.getPlaybackInfo(playbackTimeMs / 1000);
            }
            if (playbackInfo != null) {
                VLog.d(logTag, "resumePlaybackOrPreview: resume playback at " + playbackTimeMs);
                mediaCtrl.toPlayback2(playbackInfo);
            } else {
                onActionPlaybackStart();
            }
            return;
        }
        onActionPreviewStart();
    }

    private void retryPlaybackSource(long playbackTimeMs, int retryCount) {
        // Stops quietly when the fragment is not resumed or the player is gone, which also ends
        // any pending retry chain.
        if (mediaCtrl == null || player == null || !isResumed()) {
            return;
        }
        // While the controller is still switching, this retries every 100 ms up to 30 times, about
        // 3 s, and then gives up without resuming.
        if (mediaCtrl.isSwitching()) {
            if (retryCount < 30) {
                handler.postDelayed(() -> onRetryPlaybackSourceDelayed(playbackTimeMs, retryCount), 100);
            } else {
                VLog.w(logTag, "retryPlaybackSource: controller is still switching, give up retry");
            }
            return;
        }
        mediaCtrl.resetPlaybackProxy();
        resumePlaybackOrPreview(playbackTimeMs);
    }

    /**
     * The task runs at once when the surface is already valid; otherwise it runs once on
     * surfaceCreated. The callback removes itself so a later re-creation does not run the task
     * again. Nothing runs if the surface is never created.
     */
    private void runWhenSurfaceReady(SurfaceView target, Runnable task) {
        if (target == null || task == null) {
            return;
        }
        SurfaceHolder holder = target.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            task.run();
            return;
        }
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                surfaceHolder.removeCallback(this);
                task.run();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            }
        });
    }

    static TrackService getTrackService(CameraLiveNewFragment fragment) {
        return fragment.trackMgr;
    }

    private void select360Tab(Mode360 mode, boolean switchView) {
        // The tabs and modes arrays must stay index-aligned; a missing tab is skipped while its
        // mode stays in its slot.
        TextView[] tabs = {tvTabFisheye, tvTabDualSplit, tvTabPanoramic, tvTabVr};
        Mode360[] modes = {Mode360.FISHEYE_VIEW, Mode360.FB_STITCH_VIEW,
                Mode360.LR_STITCH_VIEW, Mode360.VR_VIEW};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            boolean selected = (modes[i] == mode);
            tabs[i].setSelected(selected);
            tabs[i].setBackgroundResource(selected
                    ? R.drawable.bg_360_tab_selected : 0);
            tabs[i].setTextColor(selected
                    ? 0xFFFFFFFF : getResources().getColor(R.color.white_alpha70));
            tabs[i].setTypeface(selected
                    ? android.graphics.Typeface.create("sans-serif-medium",
                    android.graphics.Typeface.NORMAL)
                    : android.graphics.Typeface.DEFAULT);
        }
        // switch360Mode calls back here with switchView false, which keeps the two methods from
        // recursing.
        if (switchView) {
            switch360Mode(mode);
        }
    }

    private void setCtrlViewVisible(boolean visible, boolean offlineVisible){
        if(isCurrentFishEyeDevice() && !isNetworkingFishEyeSrEnabled()){
            ViewUtils.fillVisibleOrInvisible(visible, rootView.findViewById(R.id.cl_ctrl_normal));
            gpsMenuRlayout.setVisibility(View.GONE);
        }
        else {
            ViewUtils.fillVisibleOrInvisible(visible, rootView.findViewById(R.id.cl_ctrl_normal), gpsMenuRlayout);
        }
        ViewUtils.fillVisibleOrInvisible(offlineVisible, offlineView);
    }

    private void setGuideLineVisible(){
        if(device == null) return;
        if(isCurrentFishEyeDevice()){
            ViewUtils.fillVisibleOrGone(false, frontHeadLineView, rearHeadLineView);
            return;
        }

        if(device.isSupportSwitch()){
            boolean isPostCamDev = device.getCurOprDev().isPostCamDev();
            ViewUtils.fillVisibleOrGone(isPostCamDev && getRearGuideLineSwitch(), rearHeadLineView);
            ViewUtils.fillVisibleOrGone(!isPostCamDev && getFrontGuideLineSwitch(), frontHeadLineView);
        } else {
            ViewUtils.fillVisibleOrGone(false, rearHeadLineView);
            ViewUtils.fillVisibleOrGone(getFrontGuideLineSwitch(), frontHeadLineView);
        }
    }

    private void setSpeedinessPlay(float speed){
        if(player != null){
            player.setSpeedinessPlay(speed, 1);
        }
    }

    // ==================== 360视图逻辑 ====================

    /**
     * 初始化底部 Tab 栏
     */
    private void setup360TabBar() {
        if (tvTabFisheye == null) return;
        View.OnClickListener tabClick = v -> on360TabClick(v);
        tvTabFisheye.setOnClickListener(tabClick);
        tvTabDualSplit.setOnClickListener(tabClick);
        tvTabPanoramic.setOnClickListener(tabClick);
        tvTabVr.setOnClickListener(tabClick);
    }

    /**
     * 初始化校准按钮点击
     */
    private void setupFisheyeAdjustButton() {
        if (llFisheyeAdjust == null) return;
        llFisheyeAdjust.setOnClickListener(v -> onFisheyeAdjustClick(v));
    }

    /**
     * 初始化陀螺仪按钮点击
     */
    private void setupGyroscopeButton() {
        if (llGyroscope == null) return;
        llGyroscope.setOnClickListener(v -> onGyroscopeClick(v));
    }

    /**
     * 切换360模式
     */
    private void switch360Mode(Mode360 mode) {
        if (mode == null) return;
        // Picking the mode already active does nothing, so the view is not rebuilt and playback is
        // not restarted.
        if (current360Mode == mode) return;

        current360Mode = mode;
        // The mode is saved before the view switch so that code reading the store during the
        // switch sees the new mode.
        Mode360StateStore.setMode(mode);
        update360ButtonState();
        select360Tab(mode, false);
        updateVrButtonsVisibility();

        switch360View();
    }

    private void switch360View(){
        switch360View(false);
    }

    private void switchSmallStream(boolean startSmallStream){
        Device curDev = device == null ? null : device.getCurOprDev();
        if(curDev  == null) return;
        if(mediaCtrl == null) return;
        // Returns when the stream is already in the requested state, so a repeat tap does not
        // restart the stream.
        if(curDev.isStartSmallStream == startSmallStream) return;
        curDev.isStartSmallStream = startSmallStream;
        updateSmallStreamView();
        // The current position is resolved again after the flag changes; without playback info the
        // live preview is restarted, otherwise playback resumes at the same spot.
        LightLivePlayerController.PlaybackInfo playInfo = mediaCtrl.getPlaybackInfo(mediaCtrl.getPlaybackTimeMs()/1000);
        if (playInfo == null) {
            onActionPreviewStart(true);
        } else {
            mediaCtrl.toPlayback2(playInfo);
        }
    }

    private void showNoMoreMemoryDlg() {
        // Posted to the global UI handler, so a caller on a background thread can still show the
        // dialog.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = VApplication.getApplication().getResources()
                        .getDisplayMetrics();
                int width = (int) (dm.widthPixels * 0.8);
                int height = (int) (dm.heightPixels * 0.28);
                InfoSimpleDlg dlg = new InfoSimpleDlg(getContext(),
                        getString(R.string.play_live_file_exit_down_storage_doorsill_hint), width, height);
                dlg.setTileText(getContext().getString(R.string.title_no_more_memory));
                // The back key cannot close this dialog; only the confirm button dismisses it.
                dlg.isBackCancel = false;
                dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
                dlg.title.setTextSize(16);
                dlg.text.setTextSize(14);
                dlg.confirm.setTextSize(17);
                dlg.confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5d64));
                dlg.setCancelVisible(false);
                dlg.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
            }
        });
    }

    private void showConnectFailDlg(){
        if(simpleTipDialog != null){
            if(simpleTipDialog.isShowing()) {
                simpleTipDialog.dismiss();
            }
        }
        // Any dialog already showing is dismissed first, so repeated failures leave only one
        // dialog on screen.
        simpleTipDialog = new SimpleDialog(activity);
        simpleTipDialog.setSimpleDes(R.string.device_intoalbum_tips);
        simpleTipDialog.setSimpleCancelVisible(false);
        simpleTipDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter(){
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                // Confirming closes the host screen and not just the dialog.
                finish();
            }
        });
        simpleTipDialog.show();
    }

    private void showEmmcUnPluginTips(){
        // Once the user has closed this tip it is not shown again for the life of this fragment.
        if(isEmmcUnPluginTipsClose){
            return;
        }
        // The quality tip is hidden while this tip is shown, so the two tips never overlap.
        if(device.getNetworkingCurOprDev().isExtEmmc() && device.getNetworkingCurOprDev().isSdcardUnPlugin()){
            ViewUtils.fillVisibleOrGone(true,clEmmcNoSdcardTips);
            handleQualityTips(false);
        }
    }

    private void showSmallOrBigStreamPopWindow(View parentView) {
        Device curDev = device == null ? null : device.getCurOprDev();
        if(curDev  == null) return;
        View view = View.inflate(getActivity(), R.layout.popupwindow_camera_live_portrait, null);
        // The id comparison dereferences smallStreamSwitchLandscape, so that view must be bound
        // before this popup can open.
        if(parentView.getId() == smallStreamSwitchLandscape.getId()){
            view.findViewById(R.id.ll_small_or_big_stream_popwindow).setBackground(getResources().getDrawable(R.drawable.bg_small_stream_popuwindow_landscape));
        }
        TextView hdQualityTextView = view.findViewById(R.id.tv_palyer_2k_palyback_qualit_of_hd);
        TextView ndQualityTextView = view.findViewById(R.id.tv_palyer_2k_palyback_qualit_of_nd);

        if(curDev.isStartSmallStream){
            ndQualityTextView.setTextColor(getResources().getColor(R.color.color_e60a14));
        }
        else {
            hdQualityTextView.setTextColor(getResources().getColor(R.color.color_e60a14));
        }

        final PopupWindow popWindow = new PopupWindow(view,
                DisplayUtils.dip2px(getContext(), 92), DisplayUtils.dip2px(getContext(), 80));
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // or the back key dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.update();
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        int[] location = new int[2];
        parentView.getLocationOnScreen(location); // get the anchor location on screen
        int xPos = location[0];
        int yPos = location[1];
        if(parentView.getId() == smallStreamSwitchLandscape.getId()) {
            yPos -= DisplayUtils.dip2px(getContext(), 65);
        }

        // The popup opens 97dp left of the anchor, and 65dp higher for the landscape button, so it
        // appears beside it without covering it.
        popWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, xPos - DisplayUtils.dip2px(getContext(), 97), yPos);

        hdQualityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                //切换高清
                CameraLiveNewFragment.applySmallStream(CameraLiveNewFragment.this, false);
            }
        });
        ndQualityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                //切换流畅
                CameraLiveNewFragment.applySmallStream(CameraLiveNewFragment.this, true);
            }
        });
    }

    private void showCameraSwitchPopup(Device device1, Device device2) {
        Context context = getActivity();
        if (context == null) return;

        Device curOprDev = device.getCurOprDev();
        // 0 stands for the combined device itself; 1 and 2 are the two sub-cameras, given by which
        // one is the current operating device.
        int currentCameraId = 0;
        if (curOprDev != null && curOprDev != device) {
            currentCameraId = (curOprDev == device1) ? 1 : 2;
        }

        List<Integer> cameraList = Arrays.asList(0, 1, 2);

        View anchorView = isPortrait() ? mediaSwitchBtn : mediaSwitchLandscapBtn;
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .atView(anchorView)
                .offsetX(-DisplayUtils.dip2px(context, 10))
                .offsetY((int) ((118 * context.getResources().getDisplayMetrics().density) + anchorView.getHeight()) / 2)
                .popupPosition(PopupPosition.Left)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .isLightStatusBar(!isPortrait())
                .asCustom(new CameraSwitchPopup(context)
                        .init(cameraList, currentCameraId,
                                (selectedCameraId) -> onCameraSwitchSelected(device1, device2, selectedCameraId)))
                .show();
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // The fullscreen flag is cleared on the window attributes, and no-limits layout is cleared
        // too, so content no longer draws under the status bar.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attributes);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void startWatermarkTicker() {
        // Pending ticks are removed first, so calling start twice never leaves two ticker loops
        // posting.
        handler.removeCallbacks(watermarkTicker);
        handler.post(watermarkTicker);
    }

    private void stopWatermarkTicker() {
        handler.removeCallbacks(watermarkTicker);
    }

    // 启动 Wifi 遥测定时任务，每 500ms 执行一次
    private void startWifiTelemetry() {
        // Same guard as the watermark ticker: the Runnable reposts itself every 500 ms, so a
        // second post would double the rate.
        handler.removeCallbacks(wifiTelemetryTicker);
        handler.post(wifiTelemetryTicker);
    }

    /**
     * 停止定时器
     */
    private void stopWifiTelemetry() {
        handler.removeCallbacks(wifiTelemetryTicker);
    }

    private void startMapUpdateCheck(){
        // The schedule is bound to the view lifecycle scope, so the 1 s ticks stop when the view
        // is destroyed even though the count is effectively unbounded.
        TimeKtUtils.timeSchedule(
                Integer.MAX_VALUE,
                (it) -> onMapUpdateTick(it),
                () -> onMapUpdateCheckEnd(),
                1000,
                LifecycleKt.getCoroutineScope(getViewLifecycleOwner().getLifecycle()));
    }
}
