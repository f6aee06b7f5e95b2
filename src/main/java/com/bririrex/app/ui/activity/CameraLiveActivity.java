package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.CameraLiveNewFragment;
import com.bririrex.app.ui.fragment.LiveTabFragment;
import com.bririrex.app.ui.fragment.PlaybackVideoFragment;
import com.bririrex.app.ui.fragment.SnapshotEventFragment;
import com.bririrex.app.ui.fragment.UrgentEventFragment;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.vcameraclient.R;

/**
 * A camera's live page: tabs for the live view, the recordings, the snapshots and the urgent
 * events, each a LiveTabFragment given the intent's extras (devUuid, bssid) as arguments.
 */
public class CameraLiveActivity extends AbsActionbarActivity implements View.OnClickListener,
        CameraLiveNewFragment.OnOrientationChangedListener {
    private static final String TAG = "CameraLiveActivity";
    /** changeTitleBar: the live view crops a clip, tabs and title hidden. */
    public static final int TITLE_BAR_CROP = 1;
    /** changeTitleBar: normal title and tabs. */
    public static final int TITLE_BAR_NORMAL = 2;

    private final LiveTabFragment[] fragments = new LiveTabFragment[4];
    private final int[] tabIds = {R.id.btn_live_menu, R.id.btn_live_playback, R.id.btn_snapshot_event, R.id.btn_urgent_event};
    private int curTab = -1;
    private View titleLayout;
    private View tabLayout;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_camera_live);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        titleLayout = findViewById(R.id.rl_title_layout);
        tabLayout = findViewById(R.id.ll_tab_layout);
        findViewById(R.id.btn_back_connect_device).setOnClickListener(this);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // This page has no separate tab for the live video events.
        findViewById(R.id.btn_playlive_video_event).setVisibility(View.GONE);
        findViewById(R.id.iv_has_new_urgent).setVisibility(View.GONE);
        readDevice(getIntent());
        selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readDevice(intent);
    }

    private void readDevice(Intent intent) {
        String uuid = intent.getStringExtra(DeviceExtras.DEV_UUID);
        String bssid = intent.getStringExtra(DeviceExtras.BSSID);
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "uuid = " + uuid + ", bssid = " + bssid + ", device = " + device);
        TextView title = findViewById(R.id.tv_live_title);
        if (title != null && device != null) {
            title.setText(device.getName());
        }
    }

    private LiveTabFragment createFragment(int index) {
        LiveTabFragment fragment;
        switch (index) {
            case 1:
                fragment = new PlaybackVideoFragment();
                break;
            case 2:
                fragment = new SnapshotEventFragment();
                break;
            case 3:
                fragment = new UrgentEventFragment();
                break;
            default:
                fragment = new CameraLiveNewFragment();
                break;
        }
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int index) {
        if (index == curTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (curTab >= 0 && fragments[curTab] != null) {
            fragments[curTab].tabFragmentAppear(false);
            ft.hide(fragments[curTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            ft.add(R.id.fl_camera_container, fragments[index]);
        } else {
            ft.show(fragments[index]);
            fragments[index].tabFragmentAppear(true);
        }
        ft.commitAllowingStateLoss();
        curTab = index;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    /** The tab shown now. */
    public Fragment getCurrentFragment() {
        return curTab >= 0 ? fragments[curTab] : null;
    }

    public boolean isLiveTab() {
        return curTab == 0;
    }

    /** TITLE_BAR_CROP hides the title and the tabs while a clip is cropped; TITLE_BAR_NORMAL shows them. */
    public void changeTitleBar(int state) {
        int visibility = state == TITLE_BAR_CROP ? View.GONE : View.VISIBLE;
        titleLayout.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        changeTitleBar(orientation == Configuration.ORIENTATION_LANDSCAPE ? TITLE_BAR_CROP : TITLE_BAR_NORMAL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_connect_device) {
            onBackPressed();
            return;
        }
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == id) {
                selectTab(i);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // In landscape or while cropping the live view takes the back key itself.
        if (fragment instanceof CameraLiveNewFragment && (tabLayout.getVisibility() != View.VISIBLE
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            ((CameraLiveNewFragment) fragment).onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
