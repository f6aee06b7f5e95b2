/*
 * Shows one stored speed-measurement result: it loads the record by database id, fills the
 * figures, temperature, address and slogan, and plays the matching video. The video is the local
 * file if one exists, or else a playback URL on the connected device. When the proxy finishes
 * downloading a remote video, the file is moved into local storage, its path is written back to
 * the record, and the player is re-initialised on it. Car-type selection, a long screenshot built
 * from the content container, and video sharing all work on the same loaded record, so each of
 * them runs only after initData has delivered it.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.WeatherInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.report.model.CarSeries;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.WeatherUtil;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.MeasureSnapshotView;
import com.bririrex.app.ui.widget.StoryMeasureDataListView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Most work here needs mMeasureSpeedInfo, which stays null until the query in initData delivers a
 * record, so the UI actions depend on that load having finished.
 */
public class MeasureSpeedResultActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "MeasureSpeedResultActivity";
    /**
     * Intent extra key for the record's database id, written by navigationMeasureSpeedResult and
     * read in initBundle.
     */
    public static final String MEASURE_INFO_ID = "MEASURE_INFO_ID";
    /**
     * Request code for the car-type picker; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_SEL_CAR_TYPE = 1;

    /**
     * Null when the launch passed no device or no device matches the uuid/bssid pair; a connected
     * non-null device is what allows remote playback.
     */
    @Nullable
    private Device device;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView mIvSlogan;
    private TextView mTvSlogan;
    private TextView mTvMeasureType;
    private TextView mTvMeasureDuration;
    private TextView mTvAcceleration;
    private TextView mTvDistance;
    private TextView mTvDistanceTitle;

    private TextView mTvMeasureTemperature;
    private TextView mTvAltitude;
    private TextView mTvCarType;
    private TextView mTvVideoTime;
    private TextView mTvVideoAddress;
    private TextView mTvLongPicture;
    private TextView mTvShare;
    private TextView mTvVideoPlaceholder;

    private LinearLayout mllContentContainer;
    private VVideoView videoView;
    private StoryMeasureDataListView smdlvMeasureResult;

    private MeasureSnapshotView measureSnapshotView;
    /**
     * Database id of the record; stays -1 when the launching intent had no MEASURE_INFO_ID extra.
     */
    private long mInfoDbId;
    /**
     * The loaded record; it is also edited in place (address, weather, car type, base file path)
     * and then persisted.
     */
    private MeasureSpeedInfo mMeasureSpeedInfo;
    /**
     * Created lazily on the first snapshot and reused after that; dismissed and cleared in
     * onDestroy.
     */
    private WaitingDialog mWaitDlg;

    /**
     * Passes the device as its uuid and bssid strings rather than as an object; a null device is
     * sent as two empty strings, which initBundle hands to the device lookup.
     */
    public static void navigationMeasureSpeedResult(Context context, long infoId, @Nullable Device device) {
        Intent intent = new Intent(context, MeasureSpeedResultActivity.class);
        intent.putExtra(MEASURE_INFO_ID, infoId);

        String devUuid = device == null ? "" : device.getCurConnectDev().devUuid;
        intent.putExtra("devUuid", devUuid);

        String bssid = device == null ? "" : device.getCurConnectDev().bssid;
        intent.putExtra("bssid", bssid);

        context.startActivity(intent);
    }

    /**
     * Must run before initData, because the query there reads mInfoDbId.
     */
    private void initBundle() {
        Intent intent = this.getIntent();
        // finish() only marks the activity to close; onCreate still goes on to the later init
        // steps.
        if (null == intent) {
            finish();
            return;
        }

        String devUuid = intent.getStringExtra("devUuid");
        String bssid = intent.getStringExtra("bssid");

        // The device is found again by uuid and bssid, so the lookup can return null if that
        // device is no longer known.
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);

        mInfoDbId = intent.getLongExtra(MEASURE_INFO_ID, -1);
    }

    /**
     * Every view is bound here before initData starts, because doPost and the video setup write
     * into these fields.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mTvMeasureType = findViewById(R.id.tv_measure_type);
        mTvMeasureDuration = findViewById(R.id.tv_measure_duration);
        mTvAcceleration = findViewById(R.id.tv_acceleration);
        mTvDistance = findViewById(R.id.tv_distance);
        mTvMeasureTemperature = findViewById(R.id.tv_measure_temperature);
        mTvAltitude = findViewById(R.id.tv_altitude);
        mTvCarType = findViewById(R.id.tv_car_type);
        mTvVideoTime = findViewById(R.id.tv_video_time);
        mTvVideoAddress = findViewById(R.id.tv_video_address);
        mTvLongPicture = findViewById(R.id.tv_long_picture);
        mTvShare = findViewById(R.id.tv_share);
        mTvVideoPlaceholder = findViewById(R.id.tv_not_video_placeholder);
        mIvSlogan = findViewById(R.id.iv_slogan);
        mTvSlogan = findViewById(R.id.tv_result_slogan);
        mllContentContainer = findViewById(R.id.ll_content_container);
        smdlvMeasureResult = findViewById(R.id.smdlv_measure_result);
        videoView = findViewById(R.id.video_view);
        mTvDistanceTitle = findViewById(R.id.tv_distance_title);
        // Keeps the per-measurement data list always fully shown rather than expandable.
        smdlvMeasureResult.setExpandEnable(false);
    }

    private void initActionBar() {
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // Hook up toolbar navigation icon.
            mToolbar.setNavigationOnClickListener(view -> onBackPressed());

            // 设置背景色
            mToolbar.setBackgroundColor(getResources().getColor(R.color.color_555264));
            mToolbarTitle.setText("测速结果");
            // 设置标题颜色
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white_full));
            // 设置状态栏颜色
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_555264), false, 0.5f);
        }
    }

    /**
     * The three click targets all go to onClick, which tells them apart by view id.
     */
    private void initListener() {
        mTvCarType.setOnClickListener(this);
        mTvLongPicture.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_result);

        // Order matters: bundle first (id and device), then views, action bar and listeners, and
        // the data load last, since its callback fills the views.
        initBundle();

        initView();
        initActionBar();
        initListener();

        initData();
    }

    /**
     * The record is queried in doBackground and handed to doPost. A null result shows a toast and
     * closes the screen. Otherwise the field is set first, because location loading, video setup
     * and view filling all read it.
     */
    private void initData() {
        new VTask<Object, MeasureSpeedInfo>() {
            @Override
            protected MeasureSpeedInfo doBackground(Object object) {
                MeasureSpeedInfo measureSpeedInfo = AppLib.getInstance().storyMgr.queryByIdMeasureSpeedInfo(mInfoDbId);
                return measureSpeedInfo;
            }

            @Override
            protected void doPost(MeasureSpeedInfo measureSpeedInfo) {
                if (measureSpeedInfo != null) {
                    VLog.d("VTask", measureSpeedInfo.toString());
                    mMeasureSpeedInfo = measureSpeedInfo;
                    loadLocationAndTemperature();
                    updateVideoParams();
                    updateView();
                } else {
                    VToast.makeShort("查询测速数据失败！！！");
                    finish();
                }
            }
        };
    }

    /**
     * Sizes the player at 16:9 from its current size. The larger of width and height becomes the
     * width, and the height is width*9/16 in integer math, so 1080x300 becomes 1080x607. The
     * placeholder gets the same size so it can replace the player in place. The player is then
     * initialised with the GPS track path and play URL, and a download listener is installed.
     */
    private void updateVideoParams() {
        ViewGroup.LayoutParams vdParams = mTvVideoPlaceholder.getLayoutParams();
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // 16:9
        params.width = Math.max(videoView.getWidth(),videoView.getHeight());
        params.height = params.width * 9 / 16;
        videoView.setLayoutParams(params);
        videoView.setCoverImage(R.drawable.background_share_video);
        vdParams.width = params.width;
        vdParams.height = params.height;
        mTvVideoPlaceholder.setLayoutParams(vdParams);
        videoView.setSportViewLayout(params.width, params.height);
        videoView.setSRInfo(2);
        videoView.setMeasureSpeedInfo(mMeasureSpeedInfo);
        VideoOperateMgr.getInstance().registerVideoView(this, videoView);

        // getPlayUrl is read here, when the base file may be missing; onFinish calls this again
        // after the download so playback switches to the local copy.
        VideoOperateMgr.getInstance().reInitVideoView(videoView, getSportPath(), getPlayUrl(), 0, false, mMeasureSpeedInfo.getMeasureDuration(), getVideoCoverPath(), null, 1, params.width, params.height, false);
        videoView.setSkipCarRoad(true);
        // The listener keeps the announced size from onStart in fileSize, so onFinish can check
        // the length of the finished temp file.
        VideoOperateMgr.getInstance().setProxyDownListener(new HttpServer.ProxyDownListener() {
            long fileSize = 0;
            @Override
            public void onStart(String videoUrl, long size) {
                VToast.makeShort(R.string.download_msg_video_downing_wait);
                fileSize = size;
            }

            @Override
            public void onDownloadProgressChanged(String videoUrl, long download) {

            }

            @Override
            public void onFinish(String videoUrl, String tmpVideoPath, boolean isStop) {
                // Download callbacks can arrive after the screen has closed; they are ignored
                // then.
                if (isFinishing()) {
                    return;
                }
                VLog.d(TAG, "onFinish: videoUrl =" + videoUrl + " tempFilePath=" + tmpVideoPath);
                if (StringUtils.isEmpty(videoUrl) || StringUtils.isEmpty(tmpVideoPath)) {
                    VToast.makeLong(R.string.play_live_crop_down_video_error);
                    return;
                }
                File tempFile = new File(tmpVideoPath);
                VLog.v(TAG, "onFinish: fileSize =" + fileSize + " tempFile.length =" + tempFile.length());
                // Incomplete download: discard the temp file
                if (fileSize < 1000 || (tempFile.exists() && tempFile.length() != fileSize)) {
                    tempFile.delete();
                    runOnUi(() -> {
                        VToast.makeLong(R.string.tips_not_video_test_again);
                        showVideoLoadFailure();
                    });
                    return;
                }

                // The target is the device's storage directory plus the file name taken from the
                // video URL.
                String videoPath = StorageMgr.getTrunkPath(device, 1) + FileUtils.getFileName(videoUrl);
                File f = new File(videoPath);
                boolean isCopyOk = tempFile.renameTo(f);
                // If the first rename fails, any file already at the target is deleted and the
                // rename is tried once more; a second failure shows an error toast and stops.
                if (!isCopyOk) {
                    if (f.exists()) {
                        f.delete();
                    }
                    isCopyOk = tempFile.renameTo(f);
                }
                VLog.d(TAG, "onFinish: isCopyOk =" + isCopyOk);
                if (!isCopyOk) {
                    VToast.makeLong(R.string.play_live_crop_down_video_error);
                    return;
                }
                // Registers the moved file as a local resource; the returned video's localUrl
                // becomes the record's base file path.
                VVideo video = (VVideo) AppLib.getInstance().localResMgr.saveDownFile(f, true, 2, device);
                // The record is persisted with the new path and the player is re-initialised on
                // the UI thread, so that getPlayUrl now returns the local file.
                runOnUi(() -> {
                    mMeasureSpeedInfo.setBaseFilePath(video.localUrl);
                    AppLib.getInstance().storyMgr.updateMeasureSpeedInfo(mMeasureSpeedInfo);
                    VideoOperateMgr.getInstance().reInitVideoView(videoView, getSportPath(), getPlayUrl(), 0, false, mMeasureSpeedInfo.getMeasureDuration(), getVideoCoverPath(), null, 1, params.width, params.height, false);
                    VToast.makeLong(getString(R.string.title_download_finish));
                });
            }

            @Override
            public void onCanceled(String videoUrl) {
                VLog.d(TAG, videoUrl + "onCanceled");
            }

            @Override
            public void onDownError(String videoUrl) {
                VLog.e(TAG, videoUrl + "onDownError");
            }
        });
        // Same priority as getPlayUrl: a local base file that exists, then a connected device,
        // otherwise the placeholder instead of the player.
        if (!TextUtils.isEmpty(mMeasureSpeedInfo.getBaseFilePath()) && new File(mMeasureSpeedInfo.getBaseFilePath()).exists()) {
            videoView.clickPlayBtn();
        } else if (device != null && device.isConnected) {
            videoView.clickPlayBtn();
        }else {
            showVideoLoadFailure();
        }
    }

    /**
     * Swaps the player out for the placeholder text; it does nothing once the activity is
     * finishing.
     */
    private void showVideoLoadFailure() {
        if (isFinishing()) {
            return;
        }
        mTvVideoPlaceholder.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
    }

    /**
     * Persists the record from a named VRunnable rather than on the calling thread; used after the
     * car type changes.
     */
    private void updateMeasureSpeedInfo(MeasureSpeedInfo measureSpeedInfo) {
        new VRunnable("updateMeasureSpeedInfo") {
            @Override
            public void vrun() {
                AppLib.getInstance().storyMgr.updateMeasureSpeedInfo(measureSpeedInfo);
            }
        }.start();
    }

    /**
     * Fills every field from the loaded record. Types 0 and 3 show distance in metres; every other
     * type shows maximum speed in km/h under the same view. Duration is stored in milliseconds and
     * shown in seconds to one decimal. Acceleration is shown to two decimals.
     */
    private void updateView() {
        int type = mMeasureSpeedInfo.getMeasureType();
        mTvMeasureType.setText(MeasureSpeedUtils.getMeasureSpeedString(type));
        mTvMeasureType.setCompoundDrawablesWithIntrinsicBounds(MeasureSpeedUtils.getMeasureSpeedResId(type), 0, 0, 0);
        mTvMeasureDuration.setText(NumUtil.roundDecimalStr(mMeasureSpeedInfo.getMeasureDuration() / 1000.0, 1));
        mTvAcceleration.setText(NumUtil.roundDecimalStr(mMeasureSpeedInfo.getMaxAcceleration(), 2));
        if (type != 0 && type != 3) {
            mTvDistance.setText(NumUtil.roundDecimalStr(mMeasureSpeedInfo.getMaxSpeed(), 1));
            mTvDistanceTitle.setText("最大时速(km/h)");
        }else {
            mTvDistance.setText(NumUtil.roundDecimalStr(mMeasureSpeedInfo.getDistance(), 1));
            mTvDistanceTitle.setText("距离(m)");
        }

        WeatherInfo weatherInfo = mMeasureSpeedInfo.getWeatherInfo();
        // Expects a non-empty temperature to contain ℃ and shows the text before it, so "23℃"
        // becomes "23"; without weather the value is "0.0".
        if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getTemperature())) {
            mTvMeasureTemperature.setText(
                    weatherInfo.getTemperature().substring(0, weatherInfo.getTemperature().indexOf("℃")));
        } else {
            mTvMeasureTemperature.setText("0.0");
        }
        // Elevation goes through LengthUtils.getMeterOrFoot before rounding to one decimal.
        mTvAltitude.setText(NumUtil.roundDecimalStr(LengthUtils.getMeterOrFoot(mMeasureSpeedInfo.getMaxElevation()), 1));
        mTvCarType.setText(mMeasureSpeedInfo.getCarType());
        // Shows the day and the start and end clock times as "yyyy-MM-dd HH:mm-HH:mm", formatted
        // in the app's language locale.
        Locale lc = LanguageUtils.getAppLanguage();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", lc);
        String videoDay = dateFormatter.format(mMeasureSpeedInfo.getMeasureStartTime());
        SimpleDateFormat startTimeFormatter = new SimpleDateFormat("HH:mm", lc);
        String startTime = startTimeFormatter.format(mMeasureSpeedInfo.getMeasureStartTime());
        String endTime = startTimeFormatter.format(mMeasureSpeedInfo.getMeasureEndTime());
        mTvVideoTime.setText(new StringBuilder(videoDay).append(" ").append(startTime).append("-").append(endTime));

        VLocationInfo locationInfo = mMeasureSpeedInfo.getLocationInfo();
        mTvVideoAddress.setText(
                locationInfo == null || TextUtils.isEmpty(locationInfo.address) ? "未知地点" : locationInfo.address);
        smdlvMeasureResult.updateView(mMeasureSpeedInfo);
        // The slogan picture and text both use the duration in seconds and the measure type, so
        // they always fall into the same level.
        double measureDuration = mMeasureSpeedInfo.getMeasureDuration() / 1000.0d;
        String sloganDesc = getSloganDesc(measureDuration, type);
        mTvSlogan.setText(sloganDesc);
        mIvSlogan.setImageResource(getSloganResId(measureDuration, type));
    }

    /**
     * Type 1 uses limits of 3/4/7 s, type 2 uses 6/8/12 s, type 3 uses 3/5/9 s, and every other
     * type uses 2/3/6 s. These must match the limits in getSloganDesc.
     */
    private int getSloganResId(double durtaion, int type) {
        switch (type) {
            case 1:
                return getSloganResIdByLevel(durtaion, 3d, 4d, 7d);
            case 2:
                return getSloganResIdByLevel(durtaion, 6d, 8d, 12d);
            case 3:
                return getSloganResIdByLevel(durtaion, 3d, 5d, 9d);
            default:
                return getSloganResIdByLevel(durtaion, 2d, 3d, 6d);
        }
    }

    /**
     * Shorter is better. Below level1 gives picture 1, and each limit passed moves one picture up.
     * For example, type 2 at 7.5 s is at least 6 but under 8, so it gets bg_slogan_2.
     */
    private int getSloganResIdByLevel(double durtaion, double level1, double level2, double level3) {
        if (durtaion < level1) {
            return R.drawable.bg_slogan_1;
        } else if (durtaion < level2) {
            return R.drawable.bg_slogan_2;
        } else if (durtaion < level3) {
            return R.drawable.bg_slogan_3;
        } else {
            return R.drawable.bg_slogan_4;
        }
    }

    /**
     * Same type-to-limit table as getSloganResId, so a given duration gets a text of the same
     * level as its picture.
     */
    private String getSloganDesc(double durtaion, int type) {
        switch (type) {
            case 1:
                return getSloganDescByLevel(durtaion, 3d, 4d, 7d);
            case 2:
                return getSloganDescByLevel(durtaion, 6d, 8d, 12d);
            case 3:
                return getSloganDescByLevel(durtaion, 3d, 5d, 9d);
            default:
                return getSloganDescByLevel(durtaion, 2d, 3d, 6d);
        }
    }

    /**
     * Uses the same strict less-than comparisons as getSloganResIdByLevel; a duration exactly
     * equal to a limit falls into the next, lower level.
     */
    private String getSloganDescByLevel(double durtaion, double level1, double level2, double level3) {
        if (durtaion < level1) {
            return "非常棒！高性能动力超跑非您莫属";
        } else if (durtaion < level2) {
            return "太棒了！高性能汽车非您莫属";
        } else if (durtaion < level3) {
            return "不错呦！性能汽车非您莫属";
        } else {
            return "加油呀！再接再厉！";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SEL_CAR_TYPE:
                CarSeries carSeries = (CarSeries) data.getSerializableExtra("extra_car_series");
                mTvCarType.setText(carSeries.name);
                mMeasureSpeedInfo.setCarType(carSeries.name);
                updateMeasureSpeedInfo(mMeasureSpeedInfo);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_car_type) {
            doSelectCarType();
        } else if (id == R.id.tv_long_picture) {
            // Repeat taps within 1500 ms are dropped before the logon check runs.
            if (TouchUtils.debounce(1500)) {
                return;
            }
            ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isLogon) {
                    // The snapshot runs whatever isLogon reports.
                    snapshotLongPicture();
                }
            });
        } else if (id == R.id.tv_share) {
            shareVideo();
        }
    }

    /**
     * The picker result comes back through onActivityResult under REQUEST_CODE_SEL_CAR_TYPE.
     */
    private void doSelectCarType() {
        Intent intent = new Intent(this, CarTypeSelectedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQUEST_CODE_SEL_CAR_TYPE);
    }

    /**
     * Builds the long screenshot. A frame is grabbed from the player and set as its cover, then
     * the content container is rendered to a bitmap inside the snapshot view. That view is
     * measured and laid out by hand, saved as a JPEG, and opened in the detail screen.
     */
    private void snapshotLongPicture() {
        if (mWaitDlg == null) {
            mWaitDlg = WaitingDialog.createGeneralDialog(MeasureSpeedResultActivity.this,
                    getString(R.string.device_con_upgrade_bar_tip));
        }
        if (!mWaitDlg.isShowing()) {
            mWaitDlg.show(20);
        }
        // The snapshot view is created once and reused; it is never attached to a window.
        if (measureSnapshotView == null) {
            measureSnapshotView = new MeasureSnapshotView(this);
        }
        AsyncUtils.execute(() -> videoView.getOneFrameBitmap(), (bitmap) -> {
            if (null != bitmap) {
                // The grabbed frame is set as the player's cover before the container is drawn, so
                // the drawn bitmap has a picture where the video is.
                videoView.setSurfaceCover(bitmap);
            }
            measureSnapshotView.updateUserInfo(AppLib.getInstance().userMgr.getUser());

            measureSnapshotView.updateContentImage(ImgUtils.loadBitmapFromView(mllContentContainer));
            // Because the snapshot view is detached, it is given the container's exact width and
            // an unspecified height, then laid out at its measured size; without this it has no
            // size to draw into a bitmap.
            measureSnapshotView.measure(
                    View.MeasureSpec.makeMeasureSpec(mllContentContainer.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            measureSnapshotView.layout(0, 0, measureSnapshotView.getMeasuredWidth(),
                    measureSnapshotView.getMeasuredHeight());
            AsyncUtils.execute(() -> {
                // The cache name is the device BSSID plus the start time, trimmed by
                // forceTrimFileName, so the same measurement always maps to the same file.
                String fileName = FileUtils.forceTrimFileName(mMeasureSpeedInfo.getDevBSSID() + "_" + mMeasureSpeedInfo.getMeasureStartTime()) + ".jpg";
                VSingleFile.SFResult sfResult = VSingleFile.getSingle(VSingleFile.SFKey.snapshot_measure_speed, fileName);
                // Earlier files for this key are deleted before the new bitmap is written to
                // targetPath.
                sfResult.delHistorys(true);
                ImgUtils.saveBitmapToFile(ImgUtils.loadBitmapFromView(measureSnapshotView), sfResult.targetPath);
                return sfResult;
            }, sfResult -> {
                // The waiting dialog is closed whether or not the save worked; only a file that
                // exists opens the detail screen.
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }

                if (sfResult.isTargetExist()) {
                    navigationSnapshotDetailActivity(sfResult);
                } else {
                    VToast.makeShort("生成截图失败，请稍候!!!");
                }
            });
        });
    }

    /**
     * Passes two paths to the detail screen: the cached JPEG, and a save path named ST_ plus the
     * start time as yyyyMMddHHmmss. The save path is under the BSSID's storage directory when
     * VAlbum contains that BSSID, otherwise under the default one chosen with null.
     */
    private void navigationSnapshotDetailActivity(VSingleFile.SFResult sfResult) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String fileName = "ST_" + sdf.format(mMeasureSpeedInfo.getMeasureStartTime()) + ".jpg";

        String localFilePath = null;
        if (VAlbum.isContain(mMeasureSpeedInfo.getDevBSSID())) {
            localFilePath = StorageMgr.getTrunkPathBySsid(mMeasureSpeedInfo.getDevBSSID(), 0) + fileName;
        } else {
            localFilePath = StorageMgr.getTrunkPathBySsid(null, 0) + fileName;
        }
        Intent intent = new Intent(this, TrackDetailSnapshotActivity.class);
        intent.putExtra("bitmap_save_local_url", localFilePath);
        intent.putExtra("bitmap_cache_path", sfResult.targetPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Sharing needs a loaded record, a base video file that exists and a car type that is set;
     * each failed check shows a toast and stops. With community support enabled, the file path,
     * duration and record id go to the measure video filter. Otherwise a content Uri goes to the
     * share sheet.
     */
    private void shareVideo() {
        if (mMeasureSpeedInfo == null) {
            return;
        }
        String path = mMeasureSpeedInfo.getBaseFilePath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            VToast.makeShort("视频不存在");
            return;
        }

        if (TextUtils.isEmpty(mMeasureSpeedInfo.getCarType())) {
            VToast.makeShort("未添加测试车型信息，请添加后再分享");
            return;
        }

        long duration = VideoOperateService.getVideoDuration(path);
        Uri videoUri = FileCompatUtils.getContentUri(this, path, true);
        if (!GlobalConfig.isSupportBeltetixCommunity()) {
            ShareUtils.getInstance().showShare(this, false, "", videoUri, duration, ShareUtils.SHARE_TYPE_VIDEO);
        } else {
            OnRoadKtIntents.routeToVideoFilterMeasure(this , path, duration, mInfoDbId);
            VLog.v(TAG, "测速分享视频，path = " + path + "，videoUriStr = " + videoUri.toString());
        }
    }

    /**
     * Always empty, so the player is set up without a cover path from here.
     */
    private String getVideoCoverPath() {
        return "";
    }

    /**
     * The record's GPS file path is passed to the player as its sport data.
     */
    private String getSportPath() {
        return mMeasureSpeedInfo.getGpsFilePath();
    }

    /**
     * Picks the source in order: the local base file if it exists, then a playback URL from a
     * connected device, otherwise "". The remote name is "L_" + start time as yyyyMMddHHmmss + "_"
     * + whole seconds + ".mp4", and 12500 ms becomes 12 through long division.
     */
    private String getPlayUrl() {
        if (!TextUtils.isEmpty(mMeasureSpeedInfo.getBaseFilePath()) && new File(mMeasureSpeedInfo.getBaseFilePath()).exists()) {
            return mMeasureSpeedInfo.getBaseFilePath();
        } else if (device != null && device.isConnected) {
            String time = TimeUtils.format(mMeasureSpeedInfo.getMeasureStartTime(), "yyyyMMddHHmmss", true);
            String srcMp4Name = "L_" + time + "_" + (mMeasureSpeedInfo.getMeasureDuration() / 1000L) + ".mp4";
            return device.getCurOprDev().getPlayBackFileUrl(srcMp4Name,true);
        } else {
            return "";
        }
    }

    /**
     * Runs only when the record has a location and is missing either the address or the weather.
     * The background step reverse-geocodes the coordinates to fill the address. Weather is fetched
     * only when none is stored and the measurement started on the current day. The record is
     * persisted even when geocoding returns null.
     */
    private void loadLocationAndTemperature() {
        VLocationInfo locationInfo = mMeasureSpeedInfo.getLocationInfo();
        if (locationInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(locationInfo.address) && mMeasureSpeedInfo.getWeatherInfo() != null) {
            return;
        }
        VLog.d(TAG, "loadLocationAndTemperature");

        new VTask<Object, MeasureSpeedInfo>() {

            @Override
            protected MeasureSpeedInfo doBackground(Object extParam) {
                VLocationInfo locationInfo = mMeasureSpeedInfo.getLocationInfo();
                VLocationInfo newLocationInfo = GpsUtils.transLocation(locationInfo.getLatLng());

                if (newLocationInfo != null) {
                    locationInfo.address = newLocationInfo.getAddress();
                    long startTime = mMeasureSpeedInfo.getMeasureStartTime();
                    long currentTime = System.currentTimeMillis();
                    if (mMeasureSpeedInfo.getWeatherInfo() == null && TimeUtils.isSameDay(currentTime, startTime)) {
                        WeatherInfo weatherInfo = WeatherUtil.fetchWeatherInfoByAddress(VApplication.getContext(), newLocationInfo);
                        // 当不是当天天气不需要显示.
                        mMeasureSpeedInfo.updateWeatherInfo(weatherInfo);
                    }
                }
                mMeasureSpeedInfo.updateLatLng(locationInfo);
                AppLib.getInstance().storyMgr.updateMeasureSpeedInfo(mMeasureSpeedInfo);
                return mMeasureSpeedInfo;
            }

            @Override
            protected void doPost(MeasureSpeedInfo result) {
                // Reads the shared field rather than result; both are the same object, since
                // doBackground returns mMeasureSpeedInfo.
                WeatherInfo weatherInfo = mMeasureSpeedInfo.getWeatherInfo();
                if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getTemperature())) {
                    mTvMeasureTemperature.setText(weatherInfo.getTemperature().substring(0,
                            weatherInfo.getTemperature().indexOf("℃")));
                } else {
                    mTvMeasureTemperature.setText("0.0");
                }

                VLocationInfo locationInfo = mMeasureSpeedInfo.getLocationInfo();
                mTvVideoAddress.setText(
                        locationInfo == null || TextUtils.isEmpty(locationInfo.address) ? "未知地点" : locationInfo.address);
            }
        };
    }

    /**
     * Closes a dialog that is still open and releases the player before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
        videoView.destroy();
        super.onDestroy();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * The video manager is told about pause and resume before the base class handles them.
     */
    @Override
    protected void onPause() {
        VideoOperateMgr.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        VideoOperateMgr.getInstance().onResume(this);
        super.onResume();
    }

    /**
     * Rebuilds a record from the GPS file of the given record and only logs it.
     * MeasureSpeedInfo.debug is a static flag: it is set only around the build and reset right
     * after. The rebuilt record is neither stored nor shown.
     */
    public void testAnalyzeGpxFile(final MeasureSpeedInfo measureSpeedInfo) {
        new VTask<Object, MeasureSpeedInfo>() {

            @Override
            protected MeasureSpeedInfo doBackground(Object extParam) {
                MeasureSpeedTrack track = new MeasureSpeedTrack(measureSpeedInfo.getRemoteSlogName(),
                        measureSpeedInfo.getMeasureStartTime());
                MeasureSpeedInfo.debug = true;
                File gpxFile = new File(measureSpeedInfo.getGpsFilePath());
                track.updateGpsRmcInfo(MapUtils.getRoutesByFlie(device, gpxFile, new ArrayList()));
                MeasureSpeedInfo speedInfo = MeasureSpeedInfo.build(device, track);
                MeasureSpeedInfo.debug = false;
                return speedInfo;
            }

            @Override
            protected void doPost(MeasureSpeedInfo result) {
                VLog.d("VTask", result.toString());
            }
        };
    }

}
