/*
 * Replays a recorded track on a satellite map with all gestures turned off, and lets the user
 * share the replay as a video recorded while it plays. initVariants checks the launch bundle and
 * creates the view model and the video recorder. loadData waits for the map to load and initialize
 * before asking the view model for the track points, and each emission of those points goes to
 * addPolyline, which draws the line and the start and end markers and sets trackBounds. The play
 * button, or the share dialog's video action, then calls trackPlay, which runs only once
 * trackBounds and the overlays exist. The helper, trackBounds and emptyMapOverlay fields are
 * shared between playback, sharing and the map-visibility toggle.
 */
package com.bririrex.app.ui.device.track.share;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.device.track.detail.TrackDetailNewViewModel;
import com.bririrex.app.ui.device.utils.track.AbsTraceAnimate;
import com.bririrex.app.ui.device.utils.track.BaiduTraceAnimateHelper;
import com.bririrex.app.ui.device.utils.track.TrackRecordVideoHelper;
import com.bririrex.app.ui.device.widget.TrackMapSportsDataView;
import com.bririrex.app.ui.device.widget.TrackShareBottomDialog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description  轨迹回放，播放后可选择拍摄视频分享或者截屏分享
 */
public class TrackPlayShareActivity extends BaseAbsActivity {
    private static final String TAG = "TrackPlayShareActivity";

    /**
     * Map adapter taken from the VMapView in initView; every overlay, camera and lifecycle call on
     * the map goes through it.
     */
    private AbsMapAdapter<?, ?, ?> trackMapCtrl;
    /**
     * Underlying map view; its width and height set playback zoom and the screen corners used by
     * the map-hiding overlay.
     */
    private View trackMapview;
    /**
     * Null until the first track points arrive; trackPlay and the share dialog's video action do
     * nothing useful while it is null.
     */
    private VLatLngBounds trackBounds;  //轨迹线Bounds

    /**
     * Play, share and map-visibility buttons are hidden together while playback runs and shown
     * again by the end or timeout action.
     */
    private ImageView ivBack, ivPlay, ivShare, ivMapVisibility;

    /**
     * Shows the sport figures, filled from the speed data and advanced by playback progress.
     */
    private TrackMapSportsDataView mapSportsDataView;

    private TrackDetailNewViewModel viewModel;

    /**
     * The line and the two markers are replaced on every addPolyline; playback hides the line and
     * the end marker until it ends.
     */
    private OverlayLine<?, ?> overlayLine;

    private OverlayMarker<?, ?> startMarker;
    private OverlayMarker<?, ?> endMarker;

    /**
     * Most recent animation helper; while it exists and is running, the share and map-visibility
     * clicks are ignored.
     */
    private AbsTraceAnimate helper;
    /**
     * Cleared in dismissLoading; the loading timeout closes the activity only while this is true.
     */
    protected boolean playbackLoading = false; //记录当前是否是轨迹回放时显示的加载进度

    /**
     * Created in initVariants only after the bundle checks pass; onDestroy calls it without a null
     * check.
     */
    private TrackRecordVideoHelper recordVideoHelper;

    /**
     * Built on the first share click and reused, so it keeps the isDialogOverlayMap value it was
     * built with.
     */
    private TrackShareBottomDialog shareBottomDialog;

    /**
     * Null means the map is shown; the value also selects the recorded video path and the helper's
     * map visibility.
     */
    private Object emptyMapOverlay; //用于隐藏不想显示的地图

    /**
     * While true, each window focus gain clicks the share button; the share click clears it.
     */
    private boolean isDialogOverlayMap = false;  //第一次打开弹窗 没有选择轨迹详情界面里面的覆盖地图

    /**
     * Observer for the track points. The list must be non-empty, because initLocation reads its
     * first and last elements.
     */
    private void addPolyline(List<VLatLng> latLngList) {
        //构建经纬度范围坐标
        trackBounds = new VLatLngBounds();
        CollectionUtils.foreach(latLngList, trackBounds::putLagLng);

        initLocation(latLngList);
        //将轨迹全部显示在地图范围之内
        animateMapStatus(trackBounds);
    }

    //地图移动到合适界面
    private void animateMapStatus(@Nullable VLatLngBounds bounds) {
        if (bounds == null) return;
        // Zoom comes from the screen size here, while trackPlay uses the map view size for its
        // default zoom.
        float zoom = VLatLngBounds.zoomLevel(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this), bounds);
        //动画移动地图
        VMapStatus mapStatus = new VMapStatus(bounds.getCenter(), zoom, 0, 0);
        trackMapCtrl.animateMapStatus(mapStatus, 1, false);
    }

    /**
     * Removes any earlier line and markers first, so repeated emissions replace the drawing
     * instead of stacking copies.
     */
    private void initLocation(List<VLatLng> latLngList) {
        if (this.overlayLine != null)
            overlayLine.remove();

        if (this.startMarker != null)
            startMarker.remove();

        if (this.endMarker != null)
            endMarker.remove();

        //构建轨迹
        final OptionLine polylineOptions = new OptionLine().width(DisplayUtils.dip2px(this, 5)).color(this.getResources().getColor(R.color.color_49fff8)).points(latLngList).index(10).visible(true);

        // The start marker sits on the first point and the end marker on the last.
        final OptionMarker optionStart = new OptionMarker().position(latLngList.get(0)).iconDrawable(R.drawable.track_point_start).index(60).anchor(0.5f, 0.5f);

        final OptionMarker optionEnd = new OptionMarker().position(latLngList.get(latLngList.size() - 1)).iconDrawable(R.drawable.track_point_end).index(60).anchor(0.5f, 0.5f);

        this.overlayLine = trackMapCtrl.addOption(polylineOptions);
        this.startMarker = trackMapCtrl.addOption(optionStart);
        this.endMarker = trackMapCtrl.addOption(optionEnd);
    }


    //执行轨迹播放
    private void trackPlay(boolean userClickPlay, boolean isRecordVideo) {
        List<VLatLng> trackLatLngList = viewModel.trackLatLngLiveData.getValue();
        if (trackBounds == null || CollectionUtils.isNullOrEmpty(trackLatLngList)) {
            VLog.d(TAG, "trackBounds == null 或者 tempList 为空");
            VToast.makeLong(R.string.player_playing_err);
            return;
        }

        // Builds the points to animate. The first two points are always kept; each later point is
        // kept only if both its longitude and its latitude differ from the last kept point. For
        // A(1,1), B(1,1), C(1,2), D(2,3), the result is A and B, C is dropped because its
        // longitude matches B, and D is kept.
        final List<VLatLng> tempLatLngList = new ArrayList<>();
        for (int i = 0; i < trackLatLngList.size(); i++) {
            VLatLng tempLast = CollectionUtils.last(tempLatLngList);
            VLatLng latLng = trackLatLngList.get(i);
            if (tempLast == null || tempLatLngList.size() == 1) {
                tempLatLngList.add(latLng);
            } else {
                //只保留经度和纬度都与上一点不同的点
                if (tempLast.longitude != latLng.longitude && tempLast.latitude != latLng.latitude)
                    tempLatLngList.add(latLng);
            }
        }

        final int pointNum = tempLatLngList.size();
        VLog.d(TAG, "track point num = " + pointNum + ", origin point num = " + trackLatLngList.size());
        // Animation needs at least two points, so one kept point is reported as a playback error.
        if (pointNum <= 1) {
            VToast.makeLong(R.string.player_playing_err);
            return;
        }

        // Default center and zoom come from the track bounds fitted to the map view's own size.
        helper = new BaiduTraceAnimateHelper(trackMapCtrl).initTraceOptions(tempLatLngList)
                //以轨迹范围的中心作为默认中心点
                .setDefaultCenter(trackBounds.getCenter())
                //默认缩放等级按地图控件尺寸计算
                .setDefaultZoom(VLatLngBounds.zoomLevel(trackMapview.getWidth(), trackMapview.getHeight(), trackBounds))
                .setStartAction(() -> {
                    // Only plays started from the play button show the loading dialog and mark
                    // playbackLoading, so only they can close the activity on a loading timeout.
                    if (userClickPlay) {
                        playbackLoading = true;
                        TrackPlayShareActivity.this.showLoading(3);
                    }

                    // Hiding the finished line and the end marker lets the animation draw the path
                    // from the start.
                    endMarker.setVisible(false);
                    overlayLine.setVisible(false);
                }).setProgressAction(progress -> {
                    if (progress == null) return;
                    // Any non-null progress closes the loading dialog for a button-started play.
                    if (userClickPlay)
                        TrackPlayShareActivity.this.dismissLoading();

                    mapSportsDataView.updateProgress(progress, viewModel.getTrackDetailNewBean(), viewModel.speedLatLngLiveData.getValue());
                }).setEndAction(() -> {
                    // Restores the full line and the buttons when playback ends.
                    endMarker.setVisible(true);
                    overlayLine.setVisible(true);
                    ViewUtils.fillVisibleOrGone(true, ivPlay, ivShare, ivMapVisibility);

                    mapSportsDataView.stopPlay();
                    // When recording, the recorder is stopped 1.5 s later and the file is shared
                    // only if it was written.
                    if (recordVideoHelper.isRunning()) {
                        //延迟1.5S后停止录制
                        runOnUiDelayed(() -> {
                            String targetPath = recordVideoHelper.stopRecord();
                            File targetFile = new File(targetPath);
                            if (targetFile.exists())
                                shareTrackVideo(targetPath);
                            else
                                VLog.e(TAG, "targetPath no exit " + targetPath);
                        }, 1500);
                    }
                });
        // Only recording runs get a timeout action; it restores the view, stops the recorder with
        // false, deletes the partial file and asks the user to retry.
        if (isRecordVideo)
            helper.setTimeOutAction(() -> {
                        if (userClickPlay)
                            TrackPlayShareActivity.this.dismissLoading();
                        endMarker.setVisible(true);
                        overlayLine.setVisible(true);
                        ViewUtils.fillVisibleOrGone(true, ivPlay, ivShare, ivMapVisibility);

                        mapSportsDataView.stopPlay();
                        if (recordVideoHelper.isRunning()) {
                            //延迟1.5S后停止录制并删除视频
                            runOnUiDelayed(() -> {
                                String targetPath = recordVideoHelper.stopRecord(false);
                                FileUtils.deleteFile(targetPath);
                                VToast.makeLong(R.string.video_sport_opr_fail_retry);
                            }, 1500);
                        }
                    }
            );
        // Animation length comes from the view model and is scaled by the recorder's time ratio.
        helper.setAnimationTime(viewModel.animationTime(), recordVideoHelper.getRecordVideoTimeRatio());
        // The animation hides the base map when the empty-map overlay is present.
        helper.setMapVisibility(emptyMapOverlay == null);
        helper.start();

        // For recording runs the sport view is handed to startRecord instead, so its own play is
        // not started here.
        if (!isRecordVideo)
            mapSportsDataView.startPlay();
        ViewUtils.fillVisibleOrGone(false, ivPlay, ivShare, ivMapVisibility);
    }

    private void shareTrackVideo(String targetPath) {
        // The path is turned into a file URL by VVideo.makeFileUrl and shared as video.
        Uri uri = Uri.parse(VVideo.makeFileUrl(targetPath));
        ShareUtils.getInstance().showNewShare(this, uri, ShareUtils.SHARE_TYPE_VIDEO);
    }

    /**
     * Reached only from the loading dialog's timeout while playbackLoading is true; shows a toast
     * and finishes one second later.
     */
    protected void onLoadingTimeOut() {
        VToast.makeShort(getString(R.string.something_went_wrong_please_try_again));
        postDelayed(() -> TrackPlayShareActivity.this.finish(), 1000);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Clearing the flag here stops a later loading timeout, such as the one started by the map
        // toggle, from closing the activity.
        playbackLoading = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_play_share;
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> TrackPlayShareActivity.this.finish());

        ivShare.setOnClickListener(v -> {
            //轨迹播放过程不允许点击
            if (helper != null && helper.isRunning()) return;

            if (shareBottomDialog == null) {
                // Receives isDialogOverlayMap as it stands on the first share click only.
                shareBottomDialog = new TrackShareBottomDialog(TrackPlayShareActivity.this, viewModel, isDialogOverlayMap);
                shareBottomDialog.setTrackVideoAction(() -> {
                    if (trackBounds == null) {
                        VLog.d(TAG, "数据异常");
                        return;
                    }
                    // The path depends on the track start time and on whether the map is hidden,
                    // so each of the two variants is kept apart; an existing file is shared at
                    // once without replaying.
                    String outPath = GpxTrackMappingUtils.getTrackRecordPath(viewModel.getTrackDetailNewBean().startTime, emptyMapOverlay != null);
                    File file = new File(outPath);
                    if (file.exists())
                        shareTrackVideo(outPath);
                    else {
                        // Recording starts before trackPlay(false, true), so this playback shows
                        // no loading dialog and gets the timeout action.
                        recordVideoHelper.setTargetPath(outPath);
                        recordVideoHelper.startRecord(trackMapCtrl, mapSportsDataView, viewModel.animationTime());
                        TrackPlayShareActivity.this.trackPlay(false, true);
                    }
                });
            }

            if (!shareBottomDialog.isShowing())
                shareBottomDialog.show();
            // Cleared so later focus changes do not reopen the dialog.
            isDialogOverlayMap = false;
        });

        // Each emission of the track points redraws the track and resets trackBounds.
        viewModel.trackLatLngLiveData.observe(this, this::addPolyline);
        viewModel.speedLatLngLiveData.observe(this, latLngs -> mapSportsDataView.updateData(AppLib.getInstance().userMgr.getUser(), viewModel.getTrackDetailNewBean(), latLngs));

        ivPlay.setOnClickListener(v -> trackPlay(true, false));

        ivMapVisibility.setOnClickListener(v -> {
            //轨迹回放过程中不允许设置
            if (helper != null && helper.isRunning()) return;

            TrackPlayShareActivity.this.showLoading(1);
            if (emptyMapOverlay == null) {
                ivMapVisibility.setSelected(true);
                // Corners are taken 10 px outside the view on each side, so the overlay reaches
                // past the visible edges of the current camera.
                VLatLng northeast = trackMapCtrl.fromScreenLocation(new Point(trackMapview.getWidth() + 10, -10));  //右上角
                VLatLng southwest = trackMapCtrl.fromScreenLocation(new Point(-10, trackMapview.getHeight() + 10));//左下角

                emptyMapOverlay = trackMapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsGroundOverlay(1f, R.drawable.bg_map_empty_night, northeast, southwest));
            } else {
                ivMapVisibility.setSelected(false);
                trackMapCtrl.removeOverlay(emptyMapOverlay);
                emptyMapOverlay = null;
            }
        });
    }

    @Override
    public boolean initVariants(@Nullable Bundle bundle) {
        // Returns false when the bundle, the track bean or the snapshot path is missing; the
        // recorder and the view model are created only when all three are present.
        if (bundle == null) return false;

        isDialogOverlayMap = bundle.getBoolean("launch_first_show_dialog");

        String snapshotPath = bundle.getString("launch_snapshot_path");
        TrackDetailNewBean detailNewBean = bundle.getParcelable("launch_track_detail");
        if (detailNewBean == null || TextUtils.isEmpty(snapshotPath))
            return false;

        recordVideoHelper = new TrackRecordVideoHelper(this);
        viewModel = ViewModelUtils.getViewModel(this, TrackDetailNewViewModel.class);
        viewModel.initData(detailNewBean, snapshotPath);

        return super.initVariants(bundle);
    }

    @Override
    public void initView() {
        super.initView();
        final VMapView mapView = (VMapView) TrackPlayShareActivity.this.findViewById(R.id.map_view);
        ivBack = TrackPlayShareActivity.this.findViewById(R.id.iv_back);
        ivPlay = TrackPlayShareActivity.this.findViewById(R.id.iv_play);
        ivShare = TrackPlayShareActivity.this.findViewById(R.id.iv_share);
        ivMapVisibility = TrackPlayShareActivity.this.findViewById(R.id.iv_map_visibility);

        mapSportsDataView = TrackPlayShareActivity.this.findViewById(R.id.track_map_data);

        trackMapCtrl = mapView.getAdapter();
        trackMapview = trackMapCtrl.getMapView();
    }

    @Override
    public void loadData() {
        // Data is fetched only after the map has loaded and been initialized, so addPolyline
        // always draws on a ready map.
        trackMapCtrl.setOnVMapLoadedCallback(() -> trackMapCtrl.initData(() -> {
            trackMapCtrl.setMapType(MapConsts.MapViewType.SATELLITE);
            trackMapCtrl.showMapPoi(false);
            //不接受任何手势
            trackMapCtrl.setAllGesturesEnabled(false);
            trackMapCtrl.showScaleControl(false);
            trackMapCtrl.showZoomControls(false);
            trackMapCtrl.setOverlookingGesturesEnabled(false);
            trackMapCtrl.setRotateGesturesEnabled(false);

            viewModel.fetchTrackFileData();
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (helper != null)
            helper.destroy();

        if (trackMapCtrl != null) {
            trackMapCtrl.onDestroy();
            trackMapCtrl.setMyLocationEnabled(false);
        }
        // Any recording still running when the activity is destroyed is stopped and its
        // unfinished video is deleted.
        if (recordVideoHelper.isRunning())
            FileUtils.deleteFile(recordVideoHelper.stopRecord(false));
        else
            recordVideoHelper.stopRecord();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackMapCtrl != null) {
            trackMapCtrl.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackMapCtrl != null) {
            trackMapCtrl.onResume();
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reopens the share dialog on focus gain while the launch flag is still set.
        if (isDialogOverlayMap) {
            ivShare.performClick();
        }
    }

    @Override
    public void showLoading(int dialogType) {
        super.showLoading(dialogType);
        // A new listener is attached on every showLoading; its timeout acts only while
        // playbackLoading is true, that is, while a button-started play is waiting for its first
        // progress.
        waitDlg.setDialogListener(new VDialog.AbsVDialogListener() {
            @Override
            public void showTimeOut() {
                if (playbackLoading)
                    TrackPlayShareActivity.this.onLoadingTimeOut();
            }
        });
    }
}
