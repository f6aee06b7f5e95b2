/*
 * Runs a ride device's control screen with two tabs over one shared lower area: ride records over
 * a map, and the camera over an RTSP live view. onCreate resolves the device from the devUuid and
 * bssid extras and exposes a few views and state fields publicly for the tab fragments. It then
 * builds the tabs, the map, the state-report listener and a one-off location lookup. Every tab
 * change, pause and user stop goes through stopLive, which bumps liveToken so that a stream start
 * still pending in the background gives up. startLive is re-entered on resume and on returning to
 * the camera tab while isPlayLive is set.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.device.utils.StateReportViewRefreshUtils;
import com.bririrex.app.ui.fragment.PiRideControlRecordFragment;
import com.bririrex.app.ui.fragment.PiRideControlVideoFragment;
import com.bririrex.app.ui.onroad.bean.CommonTab;
import com.bririrex.app.ui.pistore.adapter.TitleDotsNavigatorAdapter;
import com.bririrex.app.ui.widget.github.magicindicator.ViewPagerHelper;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityPiRideControlBinding;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;
import java.util.List;

/**
 * 骑行设备控制页（extras devUuid、bssid）：两个页签，骑行记录（PiRideControlRecordFragment，下面是地图）和拍摄
 * （PiRideControlVideoFragment，下面是实时画面）。页签的 Fragment 直接使用这里的公开视图和状态。
 */
public class PiRideControlActivity extends AbsActionbarActivity {
    private static final String TAG = "PiRideControlActivity";
    /**
     * Page indices of the two tabs; they match the order of the tabs list built in initTabs.
     */
    private static final int POSITION_RECORD = 0;
    private static final int POSITION_VIDEO = 1;

    public ProgressBar pbRideControl;
    public TextView tvRideControlTip;
    public TextView tvRideStartLivePlay;
    public ImageView ivPiRideControl;
    public View llReportStatus;
    /** 用户是否打开了实时画面（画面可能因设置弹窗暂停，关闭后据此恢复） */
    public boolean isPlayLive;
    /** 当前页签 */
    public int position = POSITION_RECORD;
    /** 锁屏骑行时保持屏幕常亮 */
    public PowerManager.WakeLock myWakeLockTag;

    private ActivityPiRideControlBinding binding;
    private Device device;
    /**
     * Null when the map view supplies no adapter; every use below checks for it.
     */
    private AbsMapAdapter mapAdapter;
    /**
     * Created lazily by the first startLive and kept across stops; onDestroy destroys it.
     */
    private AbsMediaPlayerLib playerLib;
    private PiRideControlRecordFragment recordFragment;
    /** 每次停止实时画面时加一，后台未执行的开流据此放弃 */
    private volatile int liveToken;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPiRideControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Bound before the device check: onPause (stopLive) runs after an early finish too.
        pbRideControl = binding.pbRideControl;
        tvRideControlTip = binding.tvProgressRideControlTip;
        tvRideStartLivePlay = binding.tvRideStartLivePlay;
        ivPiRideControl = binding.ivPiRideControl;
        llReportStatus = binding.llReportStatus;
        String uuid = getIntent().getStringExtra("devUuid");
        String bssid = getIntent().getStringExtra("bssid");
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        // Without a matching device the screen closes before the wake lock, tabs and map are set
        // up. Those fields then stay null, which is why onBackPressed and onDestroy check them.
        if (device == null) {
            VLog.e(TAG, "no device, uuid = " + uuid + ", bssid = " + bssid);
            finish();
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while held; it is only created here, not
        // acquired.
        myWakeLockTag = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bririrex:PiRideControl");

        binding.includeTitleBack.commonTitle.setText(device.getName());
        binding.includeTitleBack.commonBack.setOnClickListener(v -> onBackPressed());
        initTabs();
        initMap();
        tvRideStartLivePlay.setOnClickListener(v -> switchLive());
        // Reports posted under device_state_report refresh the status icons as they arrive, and
        // the device's cached report paints them straight away.
        LiveEventBusUtils.observeEvent(this, "device_state_report", StateReport.class, this::refreshStateReport);
        refreshStateReport(device.params.stateReport);
        // Starting on the record tab also stops any live view and shows the map.
        refreshViewVisible(POSITION_RECORD);
        loadLocation();
    }

    private void initTabs() {
        recordFragment = new PiRideControlRecordFragment();
        recordFragment.setDevice(device);
        PiRideControlVideoFragment videoFragment = new PiRideControlVideoFragment();
        videoFragment.setDevice(device);
        List<CommonTab> tabs = Arrays.asList(
                new CommonTab(R.string.riding, recordFragment),
                new CommonTab(R.string.pi_ride_tab_camera, videoFragment));
        ViewPager viewPager = binding.vpPiRideControl;
        CommonNavigator navigator = new CommonNavigator(this);
        // Tapping a title moves the pager to that index.
        navigator.setAdapter(new TitleDotsNavigatorAdapter(tabs, viewPager::setCurrentItem));
        binding.miPiRideControl.setNavigator(navigator);
        ViewPagerHelper.bind(binding.miPiRideControl, viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the off-screen tab's fragment below the
        // resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int index) {
                return tabs.get(index).getFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // refreshViewVisible always stops the live view first, so the start below is what
                // brings it back.
                refreshViewVisible(index);
                // Back on the camera tab, the live view the user had open comes back.
                if (index == POSITION_VIDEO && isPlayLive) {
                    startLive();
                }
            }
        });
    }

    private void initMap() {
        mapAdapter = binding.mapView.getAdapter();
        if (mapAdapter != null) {
            // My-location is enabled only from the callback given to initData.
            mapAdapter.initData(() -> mapAdapter.setMyLocationEnabled(true));
        }
    }

    /** 取手机位置：地图移到当前位置，骑行页显示地址 */
    private void loadLocation() {
        AsyncUtils.runOnBg(() -> {
            VLocationInfo info = AppLib.getInstance().gpsMgr.getLocation(10);
            AsyncUtils.runOnUiThread(() -> {
                // A null location, or an activity destroyed while the lookup ran, ends the work
                // with no change.
                if (isDestroy() || info == null) {
                    return;
                }
                // The record fragment may not have created its view yet, in which case the address
                // is skipped.
                if (recordFragment.getView() != null) {
                    recordFragment.setLocationAddress(info);
                }
                // Only a valid coordinate moves the map.
                if (mapAdapter != null && info.getLatLng().isValid()) {
                    mapAdapter.animateMapStatus(info.getLatLng(), 300, false);
                }
            });
        });
    }

    private void refreshStateReport(StateReport report) {
        StateReportViewRefreshUtils.refreshStateReport(report, device, binding.ivConnectedTipBle, binding.ivRecordStatus,
                binding.ivConnectedTipWifi, binding.ivConnectedTipGps, binding.ivConnectedTipTf, binding.tvConnectedTipTf,
                binding.ivConnectedTipBattery, binding.tvConnectedTipBattery, binding.ivConnectedTipRadar);
    }

    /**
     * 按页签切换下半部分：骑行页显示地图，拍摄页显示实时画面区域。实时画面先停下，由点击或页签切换再开。
     */
    public void refreshViewVisible(int position) {
        this.position = position;
        stopLive();
        boolean isVideo = position == POSITION_VIDEO;
        binding.mapView.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        binding.groupVideoLive.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (!isVideo) {
            // INVISIBLE rather than GONE keeps the progress bar and tip in the layout while they
            // are hidden on the record tab.
            pbRideControl.setVisibility(View.INVISIBLE);
            tvRideControlTip.setVisibility(View.INVISIBLE);
        }
    }

    private void switchLive() {
        // The toggle follows the player's actual playing state, not isPlayLive, so a player that
        // is not playing starts again on tap.
        if (playerLib != null && playerLib.isPlaying()) {
            isPlayLive = false;
            stopLive();
        } else {
            isPlayLive = true;
            startLive();
        }
    }

    private void startLive() {
        if (playerLib == null) {
            // Built once, with the RTSP type and hardware decoding, against the surface view.
            playerLib = MediaPlayerFactory.getMediaPlayerLib(binding.surfaceView, this, MediaPlayerFactory.MP_TYPE_RTSP, true);
            playerLib.init(binding.surfaceView);
            playerLib.setHwDecodeMode(true);
        }
        binding.surfaceView.setVisibility(View.VISIBLE);
        tvRideStartLivePlay.setText(R.string.pi_ride_stop_live);
        Device liveDevice = device;
        AbsMediaPlayerLib lib = playerLib;
        // The device, player and current token are captured on the main thread, so the task
        // compares against the token as it was when this start was requested.
        int token = liveToken;
        AsyncUtils.runOnBg(() -> {
            try {
                AppLib.getInstance().devMgr.setLogonInfo(liveDevice);
                AppLib.getInstance().liveMgr.setPlayMode(1);
                // A stopLive in between has bumped liveToken, so this start is abandoned before
                // any media path is set, though the logon and play-mode calls above have already
                // run. For example, token 4 is captured, the user switches tab, liveToken becomes
                // 5, and the task returns.
                if (token != liveToken) {
                    return;
                }
                lib.setMediaPath(liveDevice.getLiveUrl(), 0);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        });
    }

    private void stopLive() {
        // Incremented before the player stops, so any start still pending sees a changed token.
        liveToken++;
        if (playerLib != null) {
            playerLib.stop();
        }
        binding.surfaceView.setVisibility(View.INVISIBLE);
        tvRideStartLivePlay.setText(R.string.pi_ride_start_live);
    }

    public View getTitleLayout() {
        return binding.includeTitleBack.getRoot();
    }

    public void titleGone() {
        getTitleLayout().setVisibility(View.GONE);
    }

    public void titleVisible() {
        getTitleLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the ride screen is locked, back does nothing.
        if (recordFragment != null && recordFragment.onBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapAdapter != null) {
            mapAdapter.onResume();
        }
        // A resume restarts the stream only when the camera tab is current and the user had it on;
        // onPause stopped it without clearing isPlayLive.
        if (position == POSITION_VIDEO && isPlayLive) {
            startLive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapAdapter != null) {
            mapAdapter.onPause();
        }
        stopLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if something acquired it; the lock is null when onCreate finished early.
        if (myWakeLockTag != null && myWakeLockTag.isHeld()) {
            myWakeLockTag.release();
        }
        if (playerLib != null) {
            // The player exists only if startLive ran at least once.
            playerLib.destory();
        }
        if (mapAdapter != null) {
            mapAdapter.onDestroy();
        }
    }
}
