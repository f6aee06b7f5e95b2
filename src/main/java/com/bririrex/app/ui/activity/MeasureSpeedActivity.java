/*
 * Runs a speed-measurement session with a connected device: it shows past results, a map with the
 * live GPS track, a countdown and live readings. onCreate finds the Device from the intent extras,
 * binds the views, registers with trackMgr for five message ids and loads the last location and
 * past records. A start tap goes through the risk dialog and a zoom animation, then
 * startMeasureSpeed sends the start command and begins the countdown. msgArrival passes trackMgr
 * messages to the UI thread, where GPS points extend the track, one id starts the elapsed timer
 * and another delivers the finished tracks. currentMeasureStatus keeps start and end from running
 * twice per session and gates GPS handling.
 */
package com.bririrex.app.ui.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OptionMarker;
import com.bririrex.app.sdk.bz.map.modle.OverlayLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.view.BaiduMapAdapter;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.RoundProgressBar;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.MeasureRiskInfoDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.popwindow.dropdown.CommonPopupData;
import com.bririrex.app.ui.widget.popwindow.dropdown.DropDownAdapter;
import com.bririrex.app.ui.widget.popwindow.dropdown.DropDownPopup;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Screen that listens for trackMgr messages through IMsgObserver and handles clicks and dropdown
 * selections itself.
 */
public class MeasureSpeedActivity extends AbsActionbarActivity implements View.OnClickListener, DropDownAdapter.onClickItemListener, IMsgObserver {

    private static final String TAG = "MeasureSpeedActivity";

    /**
     * Session states; the field starts at 0, which is neither, so the first start and end calls
     * both go ahead.
     */
    private static final int STATUS_START = 1;
    private static final int STATUS_END = 2;

    /**
     * Set to STATUS_START before the start command is sent, and to STATUS_END by endMeasureSpeed
     * and measureSpeedFail; msgArrival, startMeasureTime and onBackPressed read it.
     */
    private int currentMeasureStatus;

    private Toolbar toolbar;
    private ImageView ivLeftTag, ivRightArrow;
    private TextView tvTitle;
    private LinearLayout llMeasureSpeedStart;
    private FrameLayout flMeasureSpeedRule;
    private TextView tvLastMeasureSpeedTime, tvMeasureSpeedTotalMileage, tvMeasureCount, tvMeasureSpeedDesc;
    private ConstraintLayout clSpeedDataContain;
    private TextView tvLastMeasureSpeedTimeDesc, tvTotalMileageDesc, tvMeasureCountDesc;
    private LinearLayout llOffline; // 离线地图

    /**
     * Filled by loadLastMeasureSpeedData from the first record with finish type 0, and only while
     * it is still null; the time labels open its result page.
     */
    private MeasureSpeedInfo lastMeasureSpeedInfo; // 列表中的最后一限测速信息
    /**
     * Highest measure type among records with finish type 0; showDropDownPopup locks every option
     * whose type is above it.
     */
    private int maxMeasureType = 0; // 当前可以测速的最大类型
    private MeasureRiskInfoDialog riskInfoDialog;
    private FrameLayout flTimingContain; // 倒计时容器
    private RoundProgressBar progressBar; // 倒计时
    private LinearLayout llLiveDataContain; // 倒计时后切换的实时数据控件
    private TextView tvAutoTimingDesc; // 开车自动计时
    private OverlayLine overlayLine; // 绘制的轨迹
    private OverlayMarker startMarker, endMarker; // 起点终点位置
    private VTimer measureSpeedTime; // 测速时间
    private VTimer countdownTime; // 倒计时
    private DeviceService devService;
    private Device device;
    private AppBarLayout appBarLayout;
    private AbsMapAdapter mapAdapter;
    private CommonPopupData currentSelectSpeedData;
    private DropDownPopup dropDownPopup;
    private WaitingDialog waitingDialog;
    private MKOfflineMap offlineMap;
    /**
     * 0 means no undownloaded city was found; the offline entry click saves any other value to
     * VParams.
     */
    private int noDownloadCityId = 0; // 暂未下载离线地图的城市id
    /**
     * Idle visibility of the offline entry; refreshMeasureView(false) restores it after a session,
     * because the entry is always hidden while measuring.
     */
    private int offlineVisibility = View.GONE; // 离线地图入口在非测速时的显示状态

    private TextView tvSpeedType, tvSpeedDuration, tvMeasureAcceleration, tvMeasureSpeed, tvMeasureElevation;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Passes only the uuid and bssid of the current connection; initBundle looks the Device up
     * again from devMgr with them.
     */
    public static void navigationMeasureSpeed(Context context, Device device) {
        Intent intent = new Intent(context, MeasureSpeedActivity.class);
        intent.putExtra("devUuid", device.getCurConnectDev().devUuid);
        intent.putExtra("bssid", device.getCurConnectDev().bssid);
        context.startActivity(intent);
    }

    /**
     * Order matters: initBundle must find the device before any view work, initView must run
     * before initActionBar and initListener use the views, and initData needs mapAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_speed);
        initBundle();
        // With no matching device the screen closes at once and registers no listeners.
        if (device == null) {
            finish();
            return;
        }
        initView();
        initActionBar();
        initListener();
        PermissionUtils.requestLocationPermission(this);
        initData();
    }

    /**
     * If the intent is null, device stays null and onCreate also returns after finish().
     */
    private void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String devUuid = intent.getStringExtra("devUuid");
        String bssid = intent.getStringExtra("bssid");
        devService = AppLib.getInstance().devMgr;
        device = devService.getDevByUuidAndBssid(devUuid, bssid);
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        ActionBar tb = getSupportActionBar();
        if (tb != null) {
            tb.setDisplayShowTitleEnabled(true);
            tb.setDisplayHomeAsUpEnabled(true);
            tb.setHomeButtonEnabled(true);
            // The navigation icon goes through onBackPressed, so a running session asks for
            // confirmation instead of leaving.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    private void initListener() {
        llMeasureSpeedStart.setOnClickListener(this);
        flMeasureSpeedRule.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        flTimingContain.setOnClickListener(this);
        tvLastMeasureSpeedTimeDesc.setOnClickListener(this);
        tvLastMeasureSpeedTime.setOnClickListener(this);
        tvMeasureSpeedTotalMileage.setOnClickListener(this);
        tvMeasureCount.setOnClickListener(this);
        tvTotalMileageDesc.setOnClickListener(this);
        tvMeasureCountDesc.setOnClickListener(this);
        llOffline.setOnClickListener(this);
        // 传感器数据、GPS数据、测速结果、开始测试
        AppLib.getInstance().trackMgr.register(GlobalMsgID.TRACK_G_SENSOR_CHANGE, this);
        // Each id registered here is handled in msgArrival; onDestroy unregisters all of them with
        // one unRegister call.
        AppLib.getInstance().trackMgr.register(720898, this);
        AppLib.getInstance().trackMgr.register(721159, this);
        AppLib.getInstance().trackMgr.register(721160, this);
        AppLib.getInstance().trackMgr.register(721158, this);
    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        ivLeftTag = findViewById(R.id.iv_left_tag);
        ivRightArrow = findViewById(R.id.iv_arrow_down);
        tvTitle = findViewById(R.id.tv_title);
        llMeasureSpeedStart = findViewById(R.id.fl_measure_speed_start);
        flMeasureSpeedRule = findViewById(R.id.fl_measure_speed_rule);
        tvLastMeasureSpeedTime = findViewById(R.id.tv_last_measure_speed_time);
        tvMeasureSpeedTotalMileage = findViewById(R.id.tv_measure_speed_total_mileage);
        tvMeasureCount = findViewById(R.id.tv_measure_count);
        tvMeasureSpeedDesc = findViewById(R.id.tv_measure_speed_desc);
        clSpeedDataContain = findViewById(R.id.cl_measure_speed_data_contain);
        tvLastMeasureSpeedTimeDesc = findViewById(R.id.tv_last_measure_speed_time_desc);
        tvTotalMileageDesc = findViewById(R.id.tv_measure_speed_total_mileage_desc);
        tvMeasureCountDesc = findViewById(R.id.tv_measure_count_desc);
        llOffline = findViewById(R.id.ll_offline);
        // Stores the layout's own visibility, so the entry looks the same as the layout until the
        // offline check decides.
        offlineVisibility = llOffline.getVisibility();
        flTimingContain = findViewById(R.id.fl_timing_contain);
        progressBar = findViewById(R.id.round_progress_bar);
        tvAutoTimingDesc = findViewById(R.id.tv_car_start_auto_timing);
        llLiveDataContain = findViewById(R.id.ll_measure_speed_live_data_contain);
        tvSpeedType = findViewById(R.id.tv_measure_speed_type);
        tvSpeedDuration = findViewById(R.id.tv_live_measure_speed_duration);
        tvMeasureAcceleration = findViewById(R.id.tv_measure_acceleration);
        tvMeasureSpeed = findViewById(R.id.tv_measure_speed);
        tvMeasureElevation = findViewById(R.id.tv_measure_elevation);
        VMapView mapView = findViewById(R.id.map_view);
        mapAdapter = mapView.getAdapter();
        // The map settings go in the callback given to initData instead of being applied directly
        // on the adapter.
        mapAdapter.initData(() -> {
            mapAdapter.showScaleControl(false);
            mapAdapter.showZoomControls(false); // 不显示缩放控件
            mapAdapter.setOverlookingGesturesEnabled(false); // 不可俯视
            mapAdapter.setRotateGesturesEnabled(true);
            mapAdapter.setMyLocationEnabled(true); // 可以定位显示
            mapAdapter.setMyLocationButtonEnabled(false);
            mapAdapter.setMyLocationConfigeration(MapConsts.VlocationMode.FOLLOWING, true, null);
        });
    }

    /**
     * Type 0 is the default choice; the doPost in loadLastMeasureSpeedData may replace it once
     * records load.
     */
    private void initData() {
        // 初始化设置数据
        CommonPopupData data = new CommonPopupData().setType(0).setLeftDrawableResultId(R.drawable.ic_measure_speed_1)
                .setContent(MeasureSpeedUtils.getMeasureSpeedString(0)).setRightDrawableResultId(R.drawable.ic_black_lock);
        updateMeasureSpeedTypeView(data);
        loadLastLocation();
        loadLastMeasureSpeedData();
    }

    /**
     * 读取记录并设置当前选项
     */
    private void loadLastMeasureSpeedData() {
        // The records are queried in doBackground, and the views are filled in doPost.
        new VTask<Object, List<MeasureSpeedInfo>>() {

            @Override
            protected List<MeasureSpeedInfo> doBackground(Object model) {
                return AppLib.getInstance().storyMgr.queryByDevBssidMeasureSpeedInfo(device.bssid, true);
            }

            @Override
            protected void doPost(List<MeasureSpeedInfo> result) {
                // On no records only the count is set, to "0"; the mileage and last-time labels
                // keep their layout text.
                if (isFinishing() || result == null || result.isEmpty()) {
                    tvMeasureCount.setText("0");
                    return;
                }
                // The count covers every record, but mileage, lastMeasureSpeedInfo and
                // maxMeasureType use only those with finish type 0.
                tvMeasureCount.setText(String.valueOf(result.size()));
                double totalDistance = 0;
                for (MeasureSpeedInfo info : result) {
                    if (info.getFinishType() == 0) {
                        if (lastMeasureSpeedInfo == null) {
                            lastMeasureSpeedInfo = info;
                        }
                        maxMeasureType = Math.max(maxMeasureType, info.getMeasureType());
                        totalDistance += info.getDistance();
                    }
                }
                // The distance sum is divided by 1000 before LengthUtils converts it; e.g. records
                // of 1500 and 2700 pass 4.2, shown with one decimal.
                tvMeasureSpeedTotalMileage.setText(StringUtils.getOnePointNum(LengthUtils.getKmOrMile(totalDistance / 1000)));
                if (lastMeasureSpeedInfo != null) {
                    // Milliseconds to seconds as a double; e.g. 4350 becomes 4.35 and the label
                    // reads "4.35s".
                    double measureDuration = lastMeasureSpeedInfo.getMeasureDuration() / (double) 1000;
                    String liveSpeedDuration = measureDuration + "s";
                    tvLastMeasureSpeedTime.setText(liveSpeedDuration);
                }
                // This local hides the field: the selection follows the type of the first record,
                // whatever its finish type, while the field keeps the maximum.
                int maxMeasureType = result.get(0).getMeasureType();
                // With -1 the list is used only to find the entry whose type matches; if none
                // matches, the current selection stays.
                List<CommonPopupData> commonPopupDataList = CommonPopupData.assemblyDropDownData(-1, true);
                for (CommonPopupData data : commonPopupDataList) {
                    if (data.getType() == maxMeasureType) {
                        updateMeasureSpeedTypeView(data);
                        break;
                    }
                }
            }
        };
    }

    /**
     * 读取最后一次的位置信息
     */
    private void loadLastLocation() {
        // Centres the map on the best known position at zoom 17; the offline check runs only for
        // the Baidu adapter.
        VLatLng location = getFirstLocation();
        mapAdapter.setMyLocationData(10, location, 0);
        mapAdapter.zoomTo(MapConsts.MAP_ZOOM_17, 300);
        if (mapAdapter instanceof BaiduMapAdapter) { // 检查离线地图信息
            updateBaiDuMapOffline();
        }
    }

    /**
     * Fallback order: the phone's last location if valid, then the connected device's last RMC fix
     * if valid, then the fixed MapConsts location.
     */
    private VLatLng getFirstLocation() {
        VLatLng location;
        VLocationInfo phoneLocation = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
        if (phoneLocation != null) {
            location = phoneLocation.getLatLng();
            if (location.isValid()) {
                return location;
            }
        }
        if (AppLib.getInstance().devMgr.getCurConnectDev() != null) {
            // Parses the device's stored lastGpsRmc; isValid decides whether the fix is used.
            GpsRmcInfo rmcInfo = new GpsRmcInfo(AppLib.getInstance().devMgr.getCurConnectDev().getCurOprDev().lastGpsRmc);
            if (rmcInfo.isValid) {
                return rmcInfo.getLatLng();
            }
        }
        return MapConsts.VYOU_BD_LOCATION;
    }

    // ========================================================百度地图离线地图处理 star============================================================================
    private void updateBaiDuMapOffline() {
        // A saved city id means the user already opened the offline page from here, so the entry
        // is shown and the search is skipped.
        int savedCityId = (Integer) VParams.getParam("not_download_offline_map_tagint", 0);
        if (savedCityId != 0) {
            offlineVisibility = View.VISIBLE;
            llOffline.setVisibility(View.VISIBLE);
            return;
        }
        // This instance lives only for the check; doPost or onDestroy destroys it, whichever comes
        // first.
        offlineMap = new MKOfflineMap();
        offlineMap.init((i, j) -> {
            // ignore
        });
        new VTask<Void, Integer>() {

            @Override
            protected Integer doBackground(Void param) {
                VLocationInfo info = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                // Result codes: -2 when there is no location, no city name or no search result, -1
                // when a city is not downloaded, 0 otherwise.
                int errCode = -2; // 失败
                if (info == null || StringUtils.isEmpty(info.city)) {
                    return errCode;
                }
                List<MKOLSearchRecord> list = offlineMap.searchCity(info.city);
                if (list == null) {
                    return errCode;
                }
                // Any downloaded record resets the id to 0 and stops the loop; otherwise the last
                // record's id is kept. E.g. records A and B with B downloaded give 0, two
                // undownloaded records give the second id, and an empty list gives 0.
                int cityId = 0;
                for (MKOLSearchRecord record : list) {
                    if (isOfflineMapDownloaded(record)) {
                        cityId = 0;
                        break;
                    }
                    cityId = record.cityID;
                }
                noDownloadCityId = cityId;
                errCode = cityId == 0 ? 0 : -1;
                return errCode;
            }

            @Override
            protected void doPost(Integer errCode) {
                VLog.d("VTask", "ErrCode=" + errCode + " noDownloadCityId=" + noDownloadCityId);
                // Any non-zero code shows the entry, so a failed lookup (-2) shows it too.
                offlineVisibility = errCode == 0 ? View.GONE : View.VISIBLE;
                llOffline.setVisibility(offlineVisibility);
                if (offlineMap != null) {
                    offlineMap.destroy();
                    offlineMap = null;
                }
            }
        };
    }

    /**
     * 离线地图是否已下载
     *
     * @return true-已下载, false-未下载
     */
    private boolean isOfflineMapDownloaded(MKOLSearchRecord record) {
        // Fetches the download list again for each record and matches on cityID; a null list
        // counts as not downloaded.
        List<MKOLUpdateElement> updateInfos = offlineMap.getAllUpdateInfo();
        if (updateInfos == null) {
            return false;
        }
        for (MKOLUpdateElement info : updateInfos) {
            if (record.cityID == info.cityID) {
                return true;
            }
        }
        return false;
    }
    // ========================================================百度地图离线地图处理 end============================================================================

    /**
     * 开始测速
     */
    private void startMeasureSpeed(int type) {
        // Setting STATUS_START before the background send makes a second tap return here until the
        // session ends or fails.
        if (currentMeasureStatus == STATUS_START) {
            return;
        }
        currentMeasureStatus = STATUS_START;
        new VTask<Object, Boolean>() {

            @Override
            protected Boolean doBackground(Object param) {
                // Sent with 1 here and 0 in endMeasureSpeed; only faultNo 0 counts as success.
                return devService.sendMeasureSpeed(device, 1, type).faultNo == 0;
            }

            @Override
            protected void doPost(Boolean isSuccess) {
                if (isSuccess) {
                    updateProgressBar();
                    return;
                }
                currentMeasureStatus = STATUS_END;
                // measureSpeedFail stops the timers, restores the idle layout and shows the
                // message.
                measureSpeedFail("启动测速失败，请稍后再试");
            }
        };
    }

    private void updateProgressBar() {
        // Cancels both timers first so a new countdown never runs next to an old one.
        stopCountDownTime();
        // Reset because endMeasureSpeed parses this label to get the session length.
        tvSpeedDuration.setText("0.0");
        countdownTime = new VTimer("countdown_time");
        countdownTime.schedule(new TimerTask() {
            // Counts down once per second from the bar's max. With max 60, runs set 60 down to 1,
            // and the run at about 60 s sees 0 and ends the session; later ticks return at once
            // because the status is already STATUS_END.
            int maxProgress = progressBar.getMax();

            @Override
            public void run() {
                runOnUi(() -> {
                    if (maxProgress <= 0) {
                        endMeasureSpeed("测试未完成，您可能超时或未完成测试要求，再测一次吧！");
                        return;
                    }
                    progressBar.setProgress(maxProgress);
                    maxProgress--;
                });
            }
        }, 0, 1000);
    }

    /**
     * 结束测速
     */
    private void endMeasureSpeed(String content) {
        // Ending twice is blocked; the countdown keeps ticking until measureSpeedFail in doPost
        // cancels it.
        if (currentMeasureStatus == STATUS_END) {
            return;
        }
        currentMeasureStatus = STATUS_END;
        new VTask<Object, Boolean>() {

            @Override
            protected Boolean doBackground(Object param) {
                long startTime = System.currentTimeMillis();
                long endTime = startTime;
                try {
                    // The label was written with the default locale, which may use a decimal
                    // comma; e.g. "12,3" becomes 12.3 s, so endTime is start plus 12300 ms. If
                    // parsing fails, endTime equals startTime.
                    endTime = startTime + (long) (Double.parseDouble((tvSpeedDuration.getText() + "").replace(',', '.')) * 1000);
                } catch (Exception e) {
                    VLog.e("VTask", e);
                }
                // The unfinished record uses the type selected now and is stored before the stop
                // command is sent; that command's result is ignored.
                MeasureSpeedInfo info = MeasureSpeedInfo.buildUnDoneInfo(currentSelectSpeedData.getType(), startTime, endTime, device);
                AppLib.getInstance().storyMgr.insertMeasureSpeedInfo(info);
                devService.sendMeasureSpeed(device, 0, currentSelectSpeedData.getType());
                return true;
            }

            @Override
            protected void doPost(Boolean result) {
                // Reloads so the count includes the record just stored, then returns to the idle
                // layout with the given message.
                loadLastMeasureSpeedData();
                measureSpeedFail(content);
            }
        };
    }

    /**
     * 显示测速结果
     */
    private void measureSpeedSuccess(List<MeasureSpeedTrack> measureSpeedTracks) {
        // The waiting dialog shown for message 721158 is closed first, whatever the result.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        VLog.d(TAG, "measureSpeedSuccess " + measureSpeedTracks);
        // Only the first track is checked; it must be fully downloaded, parse to info and have
        // finish type 0. Otherwise, including another finish type, the download-failure message is
        // shown.
        if (!measureSpeedTracks.isEmpty()) {
            MeasureSpeedTrack track = measureSpeedTracks.get(0);
            if (track.isDownFinish()) {
                MeasureSpeedInfo speedInfo = track.getMeasureSpeedInfo();
                if (speedInfo == null) {
                    measureSpeedFail("解析测速数据失败");
                    return;
                }
                if (speedInfo.getFinishType() == 0) {
                    // Saves a success flag in VParams before the result page opens, and this
                    // screen then closes.
                    VParams.putParam("measure_speed_success_flag_tagboolean", true);
                    MeasureSpeedResultActivity.navigationMeasureSpeedResult(MeasureSpeedActivity.this, speedInfo.getDbId(), device);
                    finish();
                    return;
                }
            }
        }
        measureSpeedFail("测速文件下载失败，请检查设备是否连接正常！");
    }

    /**
     * 测速失败，停止倒计时，并恢复页面
     */
    private void measureSpeedFail(String content) {
        // Shared by every failure and end path: status, both timers and the idle layout are reset
        // together.
        currentMeasureStatus = STATUS_END;
        stopCountDownTime();
        refreshMeasureView(false);
        VToast.makeLong(content);
    }

    /**
     * 停止倒计时
     */
    private void stopCountDownTime() {
        // Stops both the countdown and the elapsed-time timer and clears the references so they
        // can be created again.
        if (countdownTime != null) {
            countdownTime.cancel();
            countdownTime = null;
        }
        if (measureSpeedTime != null) {
            measureSpeedTime.cancel();
            measureSpeedTime = null;
        }
    }

    /**
     * 跳转到测速原理和规则页面
     */
    private void toNavigationMeasureSpeedRule() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("web_url", getString(R.string.url_test_play));
        intent.putExtra("title", getString(R.string.tips_measure_method));
        intent.putExtra("islocal", true);
        startActivity(intent);
    }

    /**
     * A disconnected device blocks the start. Once the risk dialog is confirmed, the flag in
     * VParams makes later starts skip it and go straight to the animation.
     */
    private void showRiskInfoDialog() {
        if (!device.isConnected) {
            VToast.makeShort(R.string.comm_other_decice_not_connected1);
            return;
        }
        boolean hasClickBtn = (Boolean) VParams.getParam("measure_speed_risk_info_flag_tagboolean", false);
        if (hasClickBtn) {
            circleZoomInAnimation();
            return;
        }
        if (riskInfoDialog == null) {
            // Made once and reused; closing it without confirming leaves the flag unset, so it
            // shows again on the next start.
            riskInfoDialog = new MeasureRiskInfoDialog(this);
            riskInfoDialog.setListener(new MeasureRiskInfoDialog.OnClickListener() {
                @Override
                public void onClose(MeasureRiskInfoDialog dialog) {
                    riskInfoDialog.dismiss();
                }

                @Override
                public void onConfirm(MeasureRiskInfoDialog dialog) {
                    VParams.putParam("measure_speed_risk_info_flag_tagboolean", true);
                    circleZoomInAnimation();
                    riskInfoDialog.dismiss();
                }
            });
        }
        if (!riskInfoDialog.isShowing()) {
            riskInfoDialog.show();
        }
    }

    /**
     * true swaps the idle widgets for the countdown and live data; false does the reverse and
     * clears the map overlays.
     */
    private void refreshMeasureView(boolean isStart) {
        appBarLayout.setVisibility(isStart ? View.GONE : View.VISIBLE);
        tvMeasureSpeedDesc.setVisibility(isStart ? View.GONE : View.VISIBLE);
        clSpeedDataContain.setVisibility(isStart ? View.GONE : View.VISIBLE);
        flMeasureSpeedRule.setVisibility(isStart ? View.GONE : View.VISIBLE);
        llOffline.setVisibility(isStart ? View.GONE : offlineVisibility);
        llMeasureSpeedStart.setVisibility(isStart ? View.GONE : View.VISIBLE);
        // Undoes the 5x scale and alpha left by circleZoomInAnimation, so the button looks normal
        // when shown again.
        llMeasureSpeedStart.setAlpha(1f);
        llMeasureSpeedStart.setScaleX(1f);
        llMeasureSpeedStart.setScaleY(1f);
        flTimingContain.setVisibility(isStart ? View.VISIBLE : View.GONE);
        tvAutoTimingDesc.setVisibility(isStart ? View.VISIBLE : View.GONE);
        llLiveDataContain.setVisibility(isStart ? View.VISIBLE : View.GONE);
        if (!isStart) {
            mapAdapter.clearOverlay();
        }
    }

    /**
     * 开始测速按钮动画
     */
    private void circleZoomInAnimation() {
        // 圆形动画
        llMeasureSpeedStart.animate().scaleX(5).scaleY(5).alpha(0.8f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 先重置start view的scale
                refreshMeasureView(true);
                // 再切换倒计时和实时数据view
                tvSpeedType.setCompoundDrawablesWithIntrinsicBounds(currentSelectSpeedData.getLeftDrawableResultId(), 0, 0, 0);
                tvSpeedType.setText(currentSelectSpeedData.getContent());
                startMeasureSpeed(currentSelectSpeedData.getType());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(300).start();
    }

    private void showEndSpeedDialog() {
        // The confirm button, labelled to keep measuring, only closes the dialog; the callback
        // ends the session with a short message.
        InfoSimpleDlg dlg = DialogUitls.createConfirmDlg(this, "您正在测速模式中，是否退出当前测速？");
        dlg.isBackCancel = false;
        dlg.setConfirmBtnText("继续测速");
        dlg.setCancelBtnText("退出");
        dlg.setCallback(() -> endMeasureSpeed("测速结束"));
        dlg.setConfirmListener(v -> dlg.dismiss());
        dlg.show();
    }

    /**
     * 展示下拉视图
     */
    private void showDropDownPopup() {
        // Made once; dismissing it turns the arrow back down, and a successful toggle turns it up.
        if (dropDownPopup == null) {
            dropDownPopup = new DropDownPopup(this);
            dropDownPopup.setOnClickItemListener(this);
            dropDownPopup.setOnDismissListener(() -> ivRightArrow.setImageResource(R.drawable.icon_arrow_down));
        }
        List<CommonPopupData> commonPopupDataList = CommonPopupData.assemblyDropDownData(currentSelectSpeedData.getType(), true);
        if (commonPopupDataList.isEmpty()) {
            return;
        }
        for (CommonPopupData data : commonPopupDataList) {
            // Locks options above the best finished type; e.g. with maxMeasureType 2, types 3 and
            // up are locked.
            data.setLock(data.getType() > maxMeasureType);
        }
        dropDownPopup.setData(commonPopupDataList);
        dropDownPopup.toggleDownView(appBarLayout, 0, 0);
        ivRightArrow.setImageResource(R.drawable.icon_arrow_up);
    }

    @Override
    protected void onResume() {
        // The map adapter gets lifecycle events before the superclass, in both onResume and
        // onPause.
        if (mapAdapter != null) {
            mapAdapter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapAdapter != null) {
            mapAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases dialogs, the map, the animation, the offline map instance and the timers, then
        // unregisters so msgArrival gets no more messages.
        if (dropDownPopup != null && dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
            dropDownPopup = null;
        }
        if (riskInfoDialog != null && riskInfoDialog.isShowing()) {
            riskInfoDialog.dismiss();
            riskInfoDialog = null;
        }
        if (mapAdapter != null) {
            mapAdapter.setMyLocationEnabled(false);
            mapAdapter.onDestroy();
        }
        if (llMeasureSpeedStart != null) {
            llMeasureSpeedStart.animate().cancel();
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        if (offlineMap != null) {
            offlineMap.destroy();
            offlineMap = null;
        }
        stopCountDownTime();
        AppLib.getInstance().trackMgr.unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_measure_speed_start) {     // 开始测速按钮
            showRiskInfoDialog();
        } else if (id == R.id.fl_measure_speed_rule) {  // 测速原理和规范
            toNavigationMeasureSpeedRule();
        } else if (id == R.id.toolbar) {            // 标题栏点击事件(显示快速选择测速选项弹框)
            showDropDownPopup();
        } else if (id == R.id.fl_timing_contain) {  // 点击倒计时时钟
            showEndSpeedDialog();
        } else if (id == R.id.tv_last_measure_speed_time_desc || id == R.id.tv_last_measure_speed_time) {    // 时间信息
            if (lastMeasureSpeedInfo != null) {
                MeasureSpeedResultActivity.navigationMeasureSpeedResult(MeasureSpeedActivity.this, lastMeasureSpeedInfo.getDbId(), device);
            }
        } else if (id == R.id.tv_measure_speed_total_mileage || id == R.id.tv_measure_count
                || id == R.id.tv_measure_speed_total_mileage_desc || id == R.id.tv_measure_count_desc) {    // 跳转到测速记录页面
            MeasureSpeedRecordActivity.navigationMeasureSpeedRecord(MeasureSpeedActivity.this);
        } else if (id == R.id.ll_offline) {     // 当前无离线地图的市，点击下载离线地图
            // The city id is saved before the offline page opens, so the next
            // updateBaiDuMapOffline shows the entry without searching.
            if (noDownloadCityId != 0) {
                VParams.putParam("not_download_offline_map_tagint", noDownloadCityId);
            }
            // GlobalConfig.IS_GOOGLE_MAP decides which offline map screen opens.
            Intent intent = new Intent(MeasureSpeedActivity.this, GlobalConfig.IS_GOOGLE_MAP ? GoogleMapOfflineActivity.class : MapOfflineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    @Override
    public void onSelectItem(CommonPopupData data) {
        // The selection becomes the type used for the next start, and the popup closes.
        updateMeasureSpeedTypeView(data);
        if (dropDownPopup != null && dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
        }
    }

    /**
     * @param data 更新当前测速选项
     */
    private void updateMeasureSpeedTypeView(CommonPopupData data) {
        // This field is read at animation end, in endMeasureSpeed and by the dropdown, so every
        // option change must go through here.
        currentSelectSpeedData = data;
        ivLeftTag.setImageResource(currentSelectSpeedData.getLeftDrawableResultId());
        tvTitle.setText(this.currentSelectSpeedData.getContent());
        // Puts the option name into the tip string shown under the start button.
        String content = String.format(getString(R.string.tips_click_into_measure_speed_desc), this.currentSelectSpeedData.getContent());
        tvMeasureSpeedDesc.setText(content);
    }

    // GPS 实时轨迹
    private void updateLiveTrack(VLatLng location) {
        if (location == null) {
            return;
        }
        // The first point draws both markers and a two-point line at that same spot; later points
        // move the end marker, extend the line and pan the map over 300 ms.
        if (endMarker == null || overlayLine == null) {
            initLocation(location, location);
        } else {
            endMarker.setPosition(location);
            overlayLine.addPoint(location);
            mapAdapter.animateMapStatus(location, 300, false);
        }
    }

    /**
     * 绘制起点和终点
     */
    private void initLocation(VLatLng startPoint, VLatLng endPoint) {
        // The start marker is green and the end marker black, joined by a 10-pixel line.
        OptionMarker options1 = new OptionMarker().iconDrawable(R.drawable.ic_green_marker).position(startPoint);
        OptionMarker options2 = new OptionMarker().iconDrawable(R.drawable.ic_black_marker).position(endPoint);
        ArrayList<VLatLng> latLngs = new ArrayList<>();
        latLngs.add(startPoint);
        latLngs.add(endPoint);
        OptionLine options = new OptionLine().color(getResources().getColor(R.color.color_10B209)).width(10).points(latLngs);
        // Old overlays are removed first so only one start, end and line set is on the map.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (overlayLine != null) {
            overlayLine.remove();
        }
        overlayLine = mapAdapter.addOption(options);
        startMarker = mapAdapter.addOption(options1);
        endMarker = mapAdapter.addOption(options2);
    }

    // ========================================================= IMsgObserver start =============================================================
    @Override
    public boolean msgArrival(int what, Object obj) {
        // Message handling: GPS points are ignored unless a session is running, and values are
        // read from the message before the UI work is posted. The method always returns false.
        if (what == 720898) {    // GPS数据
            if (currentMeasureStatus != STATUS_START) {
                return false;
            }
            GpsRmcInfo rmcInfo = (GpsRmcInfo) obj;
            VLatLng location = rmcInfo.getLatLng();
            int speed = rmcInfo.speed();
            double altitude = rmcInfo.elevation;
            runOnUi(() -> {
                updateLiveTrack(location);
                tvMeasureSpeed.setText(String.valueOf(speed));
                // 海拔不为无效值才显示
                if (altitude != 10000.0) {
                    String elevation = StringUtils.getOnePointNum(LengthUtils.getMeterOrFoot(altitude));
                    tvMeasureElevation.setText(elevation);
                }
            });
        } else if (what == 721158) {    // 正在连接WiFi
            runOnUi(() -> {
                // Timers stop while the wait dialog is up; 20 is passed to show.
                stopCountDownTime();
                if (waitingDialog == null) {
                    waitingDialog = WaitingDialog.createGeneralDialog(getContext(), getString(R.string.comm_waiting));
                }
                if (!waitingDialog.isShowing()) {
                    waitingDialog.show(20);
                }
            });
        } else if (what == 721160) {
            runOnUi(this::startMeasureTime); // 开始测试
        } else if (what == 721159) {
            // The message object is cast to the track list and checked in measureSpeedSuccess.
            runOnUi(() -> measureSpeedSuccess((List<MeasureSpeedTrack>) obj)); // 测试成功
        } else if (what == GlobalMsgID.TRACK_G_SENSOR_CHANGE) {
            runOnUi(() -> {
                SensorDatas sensorDatas = (SensorDatas) obj;
                // Acceleration text updates whenever sensor data arrives, even outside a session.
                tvMeasureAcceleration.setText(sensorDatas.getDesc()); // 实时加速度
            });
        }
        return false;
    }

    /**
     * 开始测试
     */
    private void startMeasureTime() {
        // A start message arriving after the session ended is ignored.
        if (currentMeasureStatus == STATUS_END) {
            return;
        }
        // 开车自动计时
        if (measureSpeedTime != null) {
            measureSpeedTime.cancel();
            measureSpeedTime = null;
        }
        VToast.makeShort("开始测试");
        tvAutoTimingDesc.setVisibility(View.GONE);
        measureSpeedTime = new VTimer("measure_speed_time");
        measureSpeedTime.schedule(new TimerTask() {
            final long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                // Ticks every 100 ms; e.g. 12345 ms elapsed shows "12.3", with the default
                // locale's decimal separator, which endMeasureSpeed handles.
                runOnUi(() -> tvSpeedDuration.setText(String.format(Locale.getDefault(), "%.1f", (System.currentTimeMillis() - startTime) / (double) 1000)));
            }
        }, 0, 100);
    }

    // ========================================================= IMsgObserver end =============================================================
    @Override
    public void onBackPressed() {
        // During a session Back asks for confirmation; otherwise it leaves normally.
        if (currentMeasureStatus == STATUS_START) {
            showEndSpeedDialog();
        } else {
            super.onBackPressed();
        }
    }

}
