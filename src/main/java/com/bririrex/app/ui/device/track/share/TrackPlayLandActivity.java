/*
 * Plays a recorded track on a map in landscape, records the playback as a video, then closes. The
 * track detail comes from the bundle passed to initVariants; loadData sets up the map and asks the
 * view model for the track points, and their live data drives addPolyline, which draws the route
 * and its end markers and fits the camera. About a second later startRecord either hands an
 * existing video to shareTrackVideo or starts the recorder and the trace animation. The
 * animation's end action stops the recorder and calls shareTrackVideo, which finishes the
 * activity.
 */
package com.bririrex.app.ui.device.track.share;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.device.track.detail.TrackDetailNewViewModel;
import com.bririrex.app.ui.device.utils.track.AbsTraceAnimate;
import com.bririrex.app.ui.device.utils.track.BaiduTraceAnimateHelper;
import com.bririrex.app.ui.device.utils.track.TrackRecordVideoHelper;
import com.bririrex.app.ui.device.widget.TrackMapSportsDataLandView;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;

public class TrackPlayLandActivity extends BaseAbsActivity {

    /**
     * Map adapter taken from the map view in initView; every map call in this activity goes
     * through it, so it must be set before loadData runs.
     */
    private AbsMapAdapter<?,?,?> trackMapCtrl;
    private OverlayLine<?,?> overlayLine;
    private OverlayMarker<?,?> startMarker;
    private OverlayMarker<?, ?> endMarker;
    /**
     * Trace animation, built once on the first trackPlay; its isRunning state keeps startRecord
     * from starting a second recording.
     */
    private AbsTraceAnimate helper;
    private TrackDetailNewViewModel viewModel;
    private TrackMapSportsDataLandView mapSportsDataView;
    /**
     * Stays null until the first track list arrives; startRecord and trackPlay both do nothing
     * while it is null.
     */
    private VLatLngBounds trackBounds;
    /**
     * Zoom computed in animateMapStatus and handed to the trace animation as its default zoom.
     */
    private float defaultZoom;
    private TrackRecordVideoHelper recordVideoHelper;

    private void addPolyline(List<VLatLng> latLngList) {
        trackBounds = new VLatLngBounds();
        // Bounds are rebuilt from scratch on every emission, so they cover only the current list's
        // points.
        CollectionUtils.foreach(latLngList, trackBounds::putLagLng);
        initLocation(latLngList);
        animateMapStatus(trackBounds);
    }

    private void animateMapStatus(@Nullable VLatLngBounds bounds) {
        if (bounds == null) return;
        int screenWidth = DisplayUtils.getScreenWidth(this);
        // The zoom is fitted to a 16:9 box as wide as the screen: a 1080 px width gives 1080*9/16
        // = 9720/16 = 607 px of height, after integer division.
        int screenHeight = screenWidth*9/16;
        defaultZoom = VLatLngBounds.zoomLevel(screenWidth, screenHeight, bounds);
        trackMapCtrl.animateMapStatus(new VMapStatus(bounds.getCenter(), defaultZoom, 0f, 0f), 1, false);
        //延迟1秒开始录制
        postDelayed(this::startRecord, 1000);
    }

    /**
     * Expects a non-empty list, because it reads the first point for the start marker and the last
     * point for the end marker; a single point puts both markers in the same place.
     */
    private void initLocation(List<VLatLng> latLngList) {
        //删除原来的
        if (overlayLine != null) {
            overlayLine.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        //OverlayLine路径
        OptionLine line = new OptionLine()
                .width(DisplayUtils.dip2px(this,5))
                .color(getResources().getColor(R.color.color_49fff8))
                .points(latLngList)
                .index(10)
                .visible(true);
        //开始点
        OptionMarker startPickerMarker = new OptionMarker()
                .position(latLngList.get(0))
                .iconDrawable(R.drawable.track_point_start).index(60)
                .anchor(0.5f,0.5f);
        //结束点
        OptionMarker endMarker = new OptionMarker()
                .position(latLngList.get(latLngList.size() - 1))
                .iconDrawable(R.drawable.track_point_end).index(60)
                .anchor(0.5f,0.5f);
        // The returned handles are kept so the next call can remove them and the animation
        // callbacks can hide and show them.
        this.overlayLine = trackMapCtrl.addOption(line);
        this.startMarker = trackMapCtrl.addOption(startPickerMarker);
        this.endMarker = trackMapCtrl.addOption(endMarker);
    }

    /**
     * 录制片段
     */
    private void startRecord(){
        // A new data emission schedules another startRecord; this guard ignores it while the
        // animation is still playing.
        if (helper != null && helper.isRunning()) {
            return;
        }
        if (trackBounds == null) return;
        //录制文件路径,已存在则直接分享
        String tmpRecordPath = GpxTrackMappingUtils.getTrackLandRecordPath(viewModel.getTrackDetailNewBean().startTime, true);
        File tmpRecordFile = new File(tmpRecordPath);
        if (tmpRecordFile.exists()) {
            shareTrackVideo(tmpRecordPath);
            return ;
        }
        recordVideoHelper.setTargetPath(tmpRecordPath);
        // The recorder starts before trackPlay so the animation's first frames are captured.
        recordVideoHelper.startRecord(trackMapCtrl, mapSportsDataView, viewModel.animationTime());
        VLog.v(TAG, "trackPlay");
        trackPlay();
    }

    /**
     * 绘制移动轨迹
     */
    private void trackPlay() {
        List<VLatLng> latLngList = viewModel.trackLatLngLiveData.getValue();
        if(trackBounds != null && !CollectionUtils.isNullOrEmpty(latLngList)) {
            // Built only once, so its callbacks stay attached across replays; only the animation
            // time is updated on each play.
            if (helper == null) {
                helper = new BaiduTraceAnimateHelper(trackMapCtrl)
                        .initTraceOptions(latLngList)
                        .setDefaultCenter(trackBounds.getCenter())
                        .setDefaultZoom(defaultZoom)
                        .setStartAction(()->{
                            // These callbacks read the fields when they run, so they act on the
                            // overlays most recently added by initLocation.
                            endMarker.setVisible(false);
                            overlayLine.setVisible(false);
                        })
                        .setProgressAction(integer -> {
                            // Null progress values are skipped.
                            if (integer == null) return;
                            mapSportsDataView.updateProgress(integer, viewModel.getTrackDetailNewBean(), viewModel.speedLatLngLiveData.getValue());
                        })
                        .setEndAction(()->{
                            endMarker.setVisible(true);
                            overlayLine.setVisible(true);
                            //延迟1秒停止录制
                            postDelayed(()->{
                                // A path that does not point to an existing file is turned into an
                                // empty string, which shareTrackVideo reports as a failed save.
                                String path = recordVideoHelper.stopRecord();
                                if (!new File(path).exists()) path = "";
                                shareTrackVideo(path);
                            }, 1000);
                        });
            }
            // The animation length is adjusted with the recorder's time ratio, so the playback
            // matches the speed of the recorded video.
            helper.setAnimationTime(viewModel.animationTime(), recordVideoHelper.getRecordVideoTimeRatio());
            helper.start();
        }
    }

    private void shareTrackVideo(String path){
        // The toast appears only for an empty path; the activity finishes in either case.
        if (TextUtils.isEmpty(path)) {
            VToast.makeLong(R.string.comm_msg_save_failed);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_play_land;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each list of track points redraws the route and leads, after a delay, to a recording
        // attempt.
        viewModel.trackLatLngLiveData.observe(this, this::addPolyline);
        // Speed points refresh the sports data panel together with the track detail.
        viewModel.speedLatLngLiveData.observe(this, speedPoints -> mapSportsDataView.updateData(viewModel.getTrackDetailNewBean(), speedPoints));
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        // Without a saved bundle or a parcelable track detail under this key, the method returns
        // false before the view model and recorder are created.
        if (savedInstanceState == null) return false;
        TrackDetailNewBean trackDetailNewBean = savedInstanceState.getParcelable("launch_track_detail");
        if (trackDetailNewBean == null) return false;
        recordVideoHelper = new TrackRecordVideoHelper(this);
        viewModel = ViewModelUtils.getViewModel(this, TrackDetailNewViewModel.class);
        // The view model is loaded with the track detail; the second argument is an empty string.
        viewModel.initData(trackDetailNewBean,"");
        return super.initVariants(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        VMapView vMapView = findViewById(R.id.map_view);
        mapSportsDataView = findViewById(R.id.track_map_data);
        trackMapCtrl = vMapView.getAdapter();
    }

    @Override
    public void loadData() {
        // The map settings and the track fetch wait for this callback, so the track points are
        // requested only after the map is initialised.
        trackMapCtrl.initData(()->{
            trackMapCtrl.setMapType(MapConsts.MapViewType.SATELLITE);//卫星地图
            trackMapCtrl.showMapPoi(false);//隐藏地图标注
            // All gestures are turned off, so the user cannot move the camera during the recorded
            // playback.
            trackMapCtrl.setAllGesturesEnabled(false);
            trackMapCtrl.showScaleControl(false);
            trackMapCtrl.showZoomControls(false);
            trackMapCtrl.setOverlookingGesturesEnabled(false);
            trackMapCtrl.setRotateGesturesEnabled(false);
            viewModel.fetchTrackFileData();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.destroy();
        }
        if (trackMapCtrl !=null) {
            // The map is torn down after the animation helper has been destroyed.
            trackMapCtrl.onDestroy();
            trackMapCtrl.setMyLocationEnabled(false);
        }
        // Stopping the recorder on destroy ends a recording cut short when the activity closes
        // early; its unfinished video is deleted.
        if (recordVideoHelper.isRunning())
            FileUtils.deleteFile(recordVideoHelper.stopRecord(false));
        else
            recordVideoHelper.stopRecord();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the map adapter whenever it has been set.
        if (trackMapCtrl != null) trackMapCtrl.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackMapCtrl != null) trackMapCtrl.onResume();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

}
