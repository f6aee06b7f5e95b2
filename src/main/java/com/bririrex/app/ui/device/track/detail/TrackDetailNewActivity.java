/*
 * Shows one recorded or in-progress ride on a map, with swipeable data pages below it, and makes
 * the share or playback image. The view model publishes track points, live samples and banner
 * pages through LiveData, and the observers here turn them into a polyline with start and end
 * markers. Drawing waits for the map adapter's initData callback, which configures the map and
 * starts either the file load or the live feed. Share and playback both route to a preview page
 * with one cached snapshot file, rendered once from the map snapshot and two off-screen views. The
 * global Google-map flag is saved when the view is built and restored when the activity is
 * destroyed.
 */
package com.bririrex.app.ui.device.track.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.device.track.adapter.TrackBannerData;
import com.bririrex.app.ui.device.track.adapter.TrackDataBannerAdapter;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.widget.TrackSnapshotNewView;
import com.bririrex.app.ui.widget.TrackSnapshotSimpleView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class TrackDetailNewActivity extends BaseAbsActivity {
    private TrackDetailNewViewModel viewModel;
    /**
     * Map controller from the layout's VMapView; every overlay, camera move, snapshot and
     * lifecycle call goes through it.
     */
    private AbsMapAdapter<?, ?, ?> trackMapCtrl;
    private View   trackMapview;
    private ImageView ivLocation;
    private ImageView ivAutoPlay;
    private ImageView              ivShare;
    private BannerViewPager<TrackBannerData> bvpTrackData;
    private TrackDataBannerAdapter bannerAdapter;
    //轨迹线
    private OverlayLine<?, ?> overlayLine;
    //轨迹点===起点
    private OverlayMarker<?, ?> startMarker;
    //轨迹点===终点
    private OverlayMarker<?, ?> endMarker;
    /**
     * Bounds of the last full point list given to addPolyline. They stay null when no list of more
     * than one point arrived, and then the location button does nothing.
     */
    private VLatLngBounds       trackBounds;
    private TrackSnapshotNewView    snapshotNewView;
    private TrackSnapshotSimpleView snapshotSimpleView;
    /**
     * Snapshot file handle, created on the first share or playback tap and reused after that. Once
     * its target file exists, later taps skip rendering.
     */
    private VSingleFile.SFResult sfResult;
    /**
     * 进入界面时的google地图配置，界面中关闭google地图，待窗口销毁时候，还原配置
     */
    private boolean IS_GOOGLE_MAP = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_detail_new;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) return false;
        TrackDetailNewBean trackDetailNewBean = savedInstanceState.getParcelable("launch_track_detail");
        if ((trackDetailNewBean == null)) return false;
        viewModel = ViewModelUtils.getViewModel(this, TrackDetailNewViewModel.class);
        viewModel.initData(trackDetailNewBean);
        viewModel.setLiveTrack(savedInstanceState.getBoolean("launch_live_track", false));
        return super.initVariants(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        ImageView ivBack = findViewById(R.id.common_back);
        VMapView mapView = findViewById(R.id.map_view);
        ivLocation = findViewById(R.id.iv_location);
        ivAutoPlay = findViewById(R.id.iv_auto_play);
        ivShare = findViewById(R.id.iv_share);
        bvpTrackData = findViewById(R.id.bvp_banner);
        // Saves the global flag before forcing it off; onDestroy writes the saved value back.
        IS_GOOGLE_MAP = GlobalConfig.IS_GOOGLE_MAP;
        GlobalConfig.IS_GOOGLE_MAP = false;
        trackMapCtrl = mapView.getAdapter();
        trackMapview = trackMapCtrl.getMapView();

        ivBack.setImageResource(R.drawable.track_back_background);
        int backPadding = DisplayUtils.dip2px(this, 6);
        ivBack.setPadding(backPadding, backPadding, backPadding, backPadding);

        ViewUtils.fillVisibleOrGone(true, ivShare, ivLocation);
        ViewUtils.fillVisibleOrGone(!GlobalConfig.IS_GOOGLE_MAP, ivAutoPlay);
        // A ride still going has no track file to share or replay.
        if (viewModel.isLiveTrack()) ViewUtils.fillVisibleOrGone(false, ivShare, ivAutoPlay);

        // Page style, indicator style and slide mode are plain codes passed to the banner library.
        // Four pages are kept off screen, which matches the largest list loadTrackDetailBannerData
        // builds.
        bvpTrackData.registerLifecycleObserver(getLifecycle())
                .setPageStyle(0)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(DisplayUtils.dip2px(this, 12))
                .setIndicatorSliderRadius(DisplayUtils.dip2px(this, 2))
                .setIndicatorSliderWidth(DisplayUtils.dip2px(this, 4), DisplayUtils.dip2px(this, 10))
                .setIndicatorSliderColor(ContextCompat.getColor(this, R.color.black_alpha_10), ContextCompat.getColor(this, R.color.black_30))
                .setAdapter(bannerAdapter = new TrackDataBannerAdapter())
                .setAutoPlay(false)
                .setOffScreenPageLimit(4)
                .create();
        XPopupUtils.showAllowCollectDriveData(getContext());
    }

    @Override
    public void loadData() {
        // Puts a single summary page up at once for a file track; the full page list replaces it
        // when the file has been parsed.
        viewModel.loadDefaultBannerData();
        // Track data is fetched only inside the ready callback, so no overlay is added before the
        // map can take it.
        trackMapCtrl.initData(() -> {
            trackMapCtrl.showScaleControl(false);
            trackMapCtrl.showZoomControls(false);
            trackMapCtrl.setOverlookingGesturesEnabled(false);
            trackMapCtrl.setRotateGesturesEnabled(false);
            if (viewModel.isLiveTrack()) viewModel.fetchLiveTrackData(); else viewModel.fetchTrackFileData();
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        viewModel.finishLiveData.observe(this, finish -> {
            finish();
        });

        // A point list from the file or from the live cache replaces the drawn track. Single live
        // samples arrive through the next observer instead.
        viewModel.trackLatLngLiveData.observe(this, latLngList -> {
            addPolyline(latLngList);
        });
        viewModel.liveTrackPointLiveData.observe(this, latLng -> {
            addLiveTrackPoint(latLng);
        });
        viewModel.trackDetailBannerLiveData.observe(this, trackDetailBannerList -> {
            bvpTrackData.refreshData(trackDetailBannerList);
        });

        //定位轨迹
        ivLocation.setOnClickListener(v -> {
            animateMapStatus(trackBounds, 1000);
        });
        //轨迹自动播放
        ivAutoPlay.setOnClickListener(v -> {
            navigationTrackPlayShare(false);
        });
        //导航到分享页面
        ivShare.setOnClickListener(v -> {
            navigationTrackPlayShare(true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released before the global map flag is restored.
        if (trackMapCtrl != null) {
            trackMapCtrl.onDestroy();
            trackMapCtrl.setMyLocationEnabled(false);
        }
        GlobalConfig.IS_GOOGLE_MAP = IS_GOOGLE_MAP;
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

    /**
     * Extends a live track by one sample. Null samples are ignored.
     */
    private void addLiveTrackPoint(VLatLng trackPoint) {
        if (trackPoint == null) return;
        // With no overlays yet, the sample is passed twice, so the line has two points and both
        // markers sit on it. Every later sample takes the other branch.
        if (startMarker == null || endMarker == null || overlayLine == null) {
            initLocation(Arrays.asList(trackPoint, trackPoint));
        } else {
            // The end marker follows the newest sample, the line grows by it, and the camera pans
            // there over 300 ms without re-zooming.
            endMarker.setPosition(trackPoint);
            overlayLine.addPoint(trackPoint);
            trackMapCtrl.animateMapStatus(trackPoint, 300, false);
        }
    }

    /**
     * Replaces the drawn track with a full point list. Callers only send lists of more than one
     * point, so initLocation can read the first and last items.
     */
    private void addPolyline(List<VLatLng> trackPointList) {
        trackBounds = new VLatLngBounds();
        CollectionUtils.foreach(trackPointList, trackBounds::putLagLng);
        initLocation(trackPointList);
        // A one-millisecond animation jumps straight to the fitted view; the location button
        // reuses trackBounds with 1000 ms.
        animateMapStatus(trackBounds, 1);
    }

    /**
     * Centers the camera on the bounds and picks a zoom that fits them into the map view's pixel
     * size. Null bounds are ignored.
     */
    private void animateMapStatus(@Nullable VLatLngBounds bounds, int animatedTime) {
        if (bounds == null) return;
        // The zoom depends on width and height, so it is only computed at once when the view has a
        // real size and no pending layout. Otherwise the work waits for the next layout pass.
        if (trackMapview.getWidth() > 0 && trackMapview.getHeight() > 0 && !trackMapview.isLayoutRequested()) {
            float zoom = VLatLngBounds.zoomLevel(trackMapview.getWidth(), trackMapview.getHeight(), bounds);
            trackMapCtrl.animateMapStatus(new VMapStatus(bounds.getCenter(), zoom, 0, 0), animatedTime, false);
            return;
        }
        // 等地图布局完成后再按宽高计算缩放级别
        trackMapview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once; left in place it would
                // re-run the camera move on every later layout.
                trackMapview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                VLog.v(TAG, "trackMapview.getWidth():" + trackMapview.getWidth() + "   trackMapview.getHeight():" + trackMapview.getHeight() + "   bounds:" + bounds);
                float zoom = VLatLngBounds.zoomLevel(trackMapview.getWidth(), trackMapview.getHeight(), bounds);
                trackMapCtrl.animateMapStatus(new VMapStatus(bounds.getCenter(), zoom, 0, 0), animatedTime, false);
            }
        });
    }

    /**
     * Redraws the track from scratch, removing the old line and markers first so redraws don't
     * stack overlays. The list must not be empty, since it reads the first and last points.
     */
    private void initLocation(List<VLatLng> trackPointList) {
        if (overlayLine != null) {
            overlayLine.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        OptionLine pLine = new OptionLine()
                .width(DisplayUtils.dip2px(this, 5)) // 设置polyline的宽度
                .color(getResources().getColor(R.color.color_4E9AFF)) // 设置polyline的颜色
                .points(trackPointList) // 设置polyline的坐标数组
                .visible(true);
        OptionLine pLine2 = new OptionLine()
                .width(DisplayUtils.dip2px(this, 5)) // 设置polyline的宽度
                .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ride_track_arrow))
                .points(trackPointList) // 设置polyline的坐标数组
                .visible(true);

        // Markers are centered on their points, start on the first point and end on the last. With
        // the two-item list from addLiveTrackPoint both land on the same spot.
        OptionMarker pMarker = new OptionMarker()
                .position(trackPointList.get(0))
                .iconDrawable(R.drawable.ride_track_point_type_start)
                .anchor(0.5f, 0.5f);
        OptionMarker pMarker2 = new OptionMarker()
                .position(trackPointList.get(trackPointList.size() - 1))
                .iconDrawable(R.drawable.ride_track_point_type_end)
                .anchor(0.5f, 0.5f);

        // The returned overlays are kept so the next redraw can remove them and live updates can
        // move and extend them.
        overlayLine = trackMapCtrl.addOption(pLine);
        startMarker = trackMapCtrl.addOption(pMarker);
        endMarker = trackMapCtrl.addOption(pMarker2);
    }

    /**
     * Opens the preview page for sharing when isShare is true, or for playback when it is false;
     * both use the same snapshot file. The image is rendered only while that file does not exist
     * yet.
     */
    private void navigationTrackPlayShare(boolean isShare) {
        if (sfResult == null) {
            TrackDetailNewBean trackDetail = viewModel.getTrackDetailNewBean();
            // The file name joins the track uuid and start time, so each track gets its own cached
            // snapshot. For example uuid "a1" and start time 100 give "a1_100", trimmed by
            // forceTrimFileName, plus ".jpg".
            String fileName = FileUtils.forceTrimFileName(trackDetail.uuid + "_" + trackDetail.startTime) + ".jpg";
            sfResult = VSingleFile.getSingle(VSingleFile.SFKey.snapshot_drive_track, fileName);
            sfResult.delHistorys(false);
        }
        // A snapshot saved earlier is reused without touching the map.
        if (sfResult.isTargetExist()) {
            DeviceIntents.routeTrackSharePreview(this, sfResult.targetPath, viewModel.getTrackDetailNewBean(), isShare);
            return;
        }
        // Both views are built once and reused for later snapshots.
        if (snapshotNewView == null) {
            snapshotNewView = new TrackSnapshotNewView(this);
        }
        if (snapshotSimpleView == null) {
            snapshotSimpleView = new TrackSnapshotSimpleView(this);
        }
        // Loading stays up until the save succeeds or fails. Both paths of the subscriber dismiss
        // it.
        showLoading();
        trackMapCtrl.snapshot(new IMapAdapter.VSnapshotReadyCallback() {
            @Override
            public void onSnapshotPre() {
            }

            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // Rendering and file writes run on the IO scheduler, and the result comes back on
                // the main thread.
                Observable.just(sfResult)
                        .map(sfResult -> {
                            TrackDetailNewBean trackDetailNewBean = viewModel.getTrackDetailNewBean();
                            List<TrackBannerData> data = viewModel.trackDetailBannerLiveData.getValue();
                            // Finds the speed page (type 4) and the g-force page (type 5) in the
                            // current banner list. While only the default page is loaded, both are
                            // null and the view gets null chart lists.
                            TrackBannerData speed = CollectionUtils.findOrNull(data, d -> d.getDataType() == 4);
                            TrackBannerData gSpeed = CollectionUtils.findOrNull(data, d -> d.getDataType() == 5);
                            snapshotNewView.updateData(bitmap, trackDetailNewBean,
                                    speed != null ? speed.getTrackChartList() : null,
                                    gSpeed != null ? gSpeed.getTrackChartList() : null);
                            snapshotSimpleView.updateData(bitmap,trackDetailNewBean);
                            // 生成临时的低质量截图，先生成，生成速度比较快
                            String tempSnapshotJpgPath = FilePathUtils.getTempSimpleTrackSnap();
                            // The quick low-quality image is written to a temp path first. Its
                            // result is not checked; only the full image's save result decides the
                            // outcome.
                            ImgUtils.saveBitmapToFile(snapshotSimpleView.getSnapBitmap(), tempSnapshotJpgPath);

                            // The full image goes to the cache target, so a success here makes
                            // later taps take the early return above.
                            return ImgUtils.saveBitmapToFile(snapshotNewView.getSnapBitmap(), sfResult.targetPath);
                        })
                        .compose(new IoMainScheduler<>())
                        .subscribe(new SafeObserver<Boolean>(TrackDetailNewActivity.this) {
                            @Override
                            protected void safeOnError(Throwable e) {
                                TrackDetailNewActivity.this.dismissLoading();
                                super.safeOnError(e);
                            }

                            @Override
                            public void onNext(Boolean isOk) {
                                TrackDetailNewActivity.this.dismissLoading();
                                // A failed save shows a toast and leaves no target file, so the
                                // next tap renders again.
                                if (isOk) {
                                    DeviceIntents.routeTrackSharePreview(TrackDetailNewActivity.this, sfResult.targetPath, viewModel.getTrackDetailNewBean(), isShare);
                                } else {
                                    VToast.makeLong(R.string.track_detail_snapshot_failed);
                                }
                            }
                        });
            }
        });
    }
}
