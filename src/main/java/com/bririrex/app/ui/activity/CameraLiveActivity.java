/*
 * Hosts four tab pages in one container, making each one the first time its tab is chosen and
 * afterwards only hiding and showing it. The shared state is curTab and the fragments array, which
 * selectTab keeps in step with the tab buttons' selected flags. readDevice resolves the camera
 * from the intent's uuid and bssid and writes its name into the title. onNewIntent rereads the
 * camera and, only when it differs, leaves select mode, removes every tab page and rebuilds the
 * tab that was showing. Event tabs report select mode and counts through the menu callbacks, which
 * swap the title text and the back button's label.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.fragment.CameraLiveNewFragment;
import com.bririrex.app.ui.fragment.LiveTabFragment;
import com.bririrex.app.ui.fragment.PlaybackVideoFragment;
import com.bririrex.app.ui.fragment.SnapshotEventFragment;
import com.bririrex.app.ui.fragment.UrgentEventFragment;
import com.bririrex.app.ui.fragment.listener.OnMenuClickListener;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * A camera's live page: tabs for the live view, the recordings, the snapshots and the urgent
 * events, each a LiveTabFragment given the intent's extras (devUuid, bssid) and what its list shows (the
 * camera's album, as the camera's album screen gives them) as arguments. While an event tab selects files, the
 * tabs are put away, the title counts the selected files and the back button selects all or none, as the local
 * album's does; back leaves select mode.
 */
public class CameraLiveActivity extends AbsActionbarActivity implements View.OnClickListener,
        CameraLiveNewFragment.OnOrientationChangedListener, OnMenuClickListener {
    private static final String TAG = "CameraLiveActivity";
    /** changeTitleBar: the live view crops a clip, tabs and title hidden. */
    public static final int TITLE_BAR_CROP = 1;
    /** changeTitleBar: normal title and tabs. */
    public static final int TITLE_BAR_NORMAL = 2;

    /**
     * One slot per tab, indexed like tabIds. A slot stays null until its tab is first chosen, and
     * onNewIntent empties every slot when the camera changes.
     */
    private final LiveTabFragment[] fragments = new LiveTabFragment[4];
    /**
     * Tab button ids in tab index order (0 live, 1 playback, 2 snapshot, 3 urgent), matching the
     * cases in createFragment and the loop in onClick.
     */
    private final int[] tabIds = {R.id.btn_live_menu, R.id.btn_live_playback, R.id.btn_snapshot_event, R.id.btn_urgent_event};
    /**
     * -1 means no tab is shown yet, so the first selectTab call never returns early and
     * getCurrentFragment returns null.
     */
    private int curTab = -1;
    private View titleLayout;
    private View tabLayout;
    private Device device;
    private TextView backView;
    /**
     * Written only by onMenuClickCallback; while true, the back button selects all and the back
     * key leaves select mode instead of closing.
     */
    private boolean isSelectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after the superclass's onCreate, no layout is set
        // and no tab is made.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_camera_live);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        titleLayout = findViewById(R.id.rl_title_layout);
        tabLayout = findViewById(R.id.ll_tab_layout);
        backView = findViewById(R.id.btn_back_connect_device);
        backView.setOnClickListener(this);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // This page has no separate tab for the live video events.
        findViewById(R.id.btn_playlive_video_event).setVisibility(View.GONE);
        findViewById(R.id.iv_has_new_urgent).setVisibility(View.GONE);
        // The camera must be read before selectTab, because createFragment puts the camera's album
        // id and ids into the new tab's arguments.
        readDevice(getIntent());
        selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, in createFragment and in onMenuClickCallback's readDevice, must
        // see the new extras.
        setIntent(intent);
        // The previous camera is kept so it can be compared after readDevice replaces the field.
        Device shown = device;
        readDevice(intent);
        // The same camera keeps its tabs; another one gets new tabs made for it.
        if (shown != null && shown.equals(device)) {
            return;
        }
        // Select mode is left first so the tab row and the back label are restored before the
        // event tab is removed.
        if (isSelectMode) {
            onMenuClickCallback(false, false);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                ft.remove(fragments[i]);
                fragments[i] = null;
            }
        }
        ft.commitAllowingStateLoss();
        // curTab is reset so selectTab does not return early when the same index is chosen again.
        // For example, with curTab 2 the snapshot tab is rebuilt for the new camera.
        int tab = curTab < 0 ? 0 : curTab;
        curTab = -1;
        selectTab(tab);
    }

    private void readDevice(Intent intent) {
        String uuid = intent.getStringExtra(DeviceExtras.DEV_UUID);
        String bssid = intent.getStringExtra(DeviceExtras.BSSID);
        // device can be null when no known camera matches. The title is then left unchanged, and
        // tabs are still built.
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
        VLog.v(TAG, "uuid = " + uuid + ", bssid = " + bssid + ", device = " + device);
        TextView title = findViewById(R.id.tv_live_title);
        if (title != null && device != null) {
            title.setText(device.getName());
        }
    }

    private LiveTabFragment createFragment(int index) {
        LiveTabFragment fragment;
        // The extras are copied into a new Bundle, so the keys added below go into the tab's
        // arguments and not into the intent's own bundle.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putInt(PlaybackVideoFragment.FILE_LIST_KEY, VAlbum.getIdByDevice(device));
        // Indexes 1 to 3 are the event tabs. Any other index, 0 included, gives the live view.
        switch (index) {
            case 1:
                fragment = new PlaybackVideoFragment();
                args.putBoolean("play_back_list", true);
                // The playback tab gets the extra_uuid and extra_bssid keys only when a camera was
                // resolved.
                if (device != null) {
                    args.putString("extra_uuid", device.devUuid);
                    args.putString("extra_bssid", device.bssid);
                }
                break;
            case 2:
                fragment = new SnapshotEventFragment();
                args.putBoolean("is_from_snapshot_or_urgent", true);
                args.putBoolean("is_snapshot_event", true);
                break;
            case 3:
                fragment = new UrgentEventFragment();
                args.putBoolean("is_from_snapshot_or_urgent", true);
                args.putBoolean("is_urgent_event", true);
                break;
            default:
                fragment = new CameraLiveNewFragment();
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int index) {
        if (index == curTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The outgoing tab is told it is leaving before it is hidden.
        if (curTab >= 0 && fragments[curTab] != null) {
            fragments[curTab].tabFragmentAppear(false);
            ft.hide(fragments[curTab]);
        }
        // A newly added tab gets no tabFragmentAppear(true) call; only a tab shown again does.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            ft.add(R.id.fl_camera_container, fragments[index]);
        } else {
            ft.show(fragments[index]);
            fragments[index].tabFragmentAppear(true);
        }
        ft.commitAllowingStateLoss();
        curTab = index;
        // Exactly one tab button is marked selected: the one at the chosen index.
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
        // Any state other than TITLE_BAR_CROP shows both rows.
        int visibility = state == TITLE_BAR_CROP ? View.GONE : View.VISIBLE;
        titleLayout.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Landscape hides the title and the tabs; any other orientation shows them again.
        changeTitleBar(orientation == Configuration.ORIENTATION_LANDSCAPE ? TITLE_BAR_CROP : TITLE_BAR_NORMAL);
    }

    @Override
    public void onMenuClickCallback(boolean isSelectMode, boolean isSelectAll) {
        this.isSelectMode = isSelectMode;
        // INVISIBLE, unlike GONE, keeps the tab row's space, so the content below does not move in
        // select mode.
        tabLayout.setVisibility(isSelectMode ? View.INVISIBLE : View.VISIBLE);
        // Outside select mode the label is the normal back text. Inside, it reads as unselect when
        // all files are selected and as check all otherwise.
        backView.setText(!isSelectMode ? R.string.btn_back_connect_device
                : isSelectAll ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all);
        // Leaving select mode puts the camera's name back in the title, replacing the count that
        // onItemClickCallback wrote.
        if (!isSelectMode) {
            readDevice(getIntent());
        }
    }

    /** The event tab's selected files: how many, and of which kind. */
    @Override
    public void onItemClickCallback(int selectNum, int imageNum, int videoNum) {
        // For example, 2 images and 1 video give the project title; 3 images and 0 videos give the
        // image title; 0 and 0 give an empty kind. selectNum and kind fill the format's arguments
        // 0 and 1.
        String kind = imageNum != 0 && videoNum != 0 ? getString(R.string.select_file_project_title)
                : imageNum != 0 ? getString(R.string.select_file_image_title)
                : videoNum != 0 ? getString(R.string.select_file_video_title) : "";
        ((TextView) findViewById(R.id.tv_live_title)).setText(MessageFormat.format(getString(R.string.select_file_title), selectNum, kind));
    }

    /** The event tab's menu: select all (or none when all are), or leave select mode. */
    private void eventTabMenu(boolean selectAll) {
        // Only the snapshot and urgent tabs react; on any other tab the call does nothing.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof SnapshotEventFragment) {
            if (selectAll) {
                ((SnapshotEventFragment) fragment).updateSelectAll();
            } else {
                ((SnapshotEventFragment) fragment).updateSelectMode();
            }
        } else if (fragment instanceof UrgentEventFragment) {
            if (selectAll) {
                ((UrgentEventFragment) fragment).updateSelectAll();
            } else {
                ((UrgentEventFragment) fragment).updateSelectMode();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_connect_device) {
            if (isSelectMode) {
                eventTabMenu(true);
            } else {
                onBackPressed();
            }
            return;
        }
        // Any other id is matched against tabIds, and an id not found there is ignored.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == id) {
                selectTab(i);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode the back key only tells the event tab to leave select mode.
        if (isSelectMode) {
            eventTabMenu(false);
            return;
        }
        Fragment fragment = getCurrentFragment();
        // In landscape or while cropping the live view takes the back key itself.
        if (fragment instanceof CameraLiveNewFragment && (tabLayout.getVisibility() != View.VISIBLE
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            ((CameraLiveNewFragment) fragment).onBackPressed();
            return;
        }
        // The normal back handling runs only outside select mode and when the live view is not
        // taking the key.
        super.onBackPressed();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
