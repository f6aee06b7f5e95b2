/*
 * Shows two Wi‑Fi auto-download switches, one for video and one for photo, for one of two
 * categories picked by the "type" argument, and writes each toggle straight into the shared config
 * held by ConfigMgr. onCreateView reads the argument and binds the views. onActivityCreated sets
 * the category's texts and loads the switch states. onResume loads the states again, so the
 * switches follow any config change made while the screen was hidden. Each toggle sets one
 * per-media flag, recomputes the category's combined flag, persists the config, re-initialises the
 * device manager's auto-download setup and posts a message carrying the new state.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.confmgr.service.ConfigMgr;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

/*********************************************************
 * 自动下载设置界面（抓拍 / 紧急）
 **********************************************************/
public class AppAutoDownloadFragment extends AbsTabFragment implements CompoundButton.OnCheckedChangeListener {


    /**
     * Category codes read from the "type" fragment argument; every check below tests only for
     * TYPE_SNAPSHOT, so any other value is handled as the urgency category.
     */
    public static final int      TYPE_SNAPSHOT = 1;
    public static final int      TYPE_URGENCY  = 2;
    /**
     * Taken from AppLib in onCreateView; its config object is read and changed in place here, not
     * copied.
     */
    private             ConfigMgr mConfigMgr;
    private TextView     mTvDescription;
    private TextView     mTvVideoTitle;
    private TextView     mTvPhotoTitle;
    private SwitchButton mSwitchVideo;
    private SwitchButton mSwitchPhoto;

    /**{@link #TYPE_SNAPSHOT}/{@link #TYPE_URGENCY}*/
    private int       mType;

    /**
     * Uses views bound in onCreateView, so it must run after that (onActivityCreated guarantees
     * this).
     */
    private void initViews() {

        if (mType == TYPE_SNAPSHOT) {
            mTvDescription.setText(R.string.app_setting_auto_down_snapshot_des);
            mTvVideoTitle.setText(R.string.app_setting_auto_down_snapshot_video);
            mTvPhotoTitle.setText(R.string.app_setting_auto_down_snapshot_photo);
        } else {
            mTvDescription.setText(R.string.app_setting_auto_down_urgency_des);
            mTvVideoTitle.setText(R.string.app_setting_auto_down_urgency_video);
            mTvPhotoTitle.setText(R.string.app_setting_auto_down_urgency_photo);
        }
        refreshSwitchStates();
    }

    private void refreshSwitchStates() {
        // Listeners are detached first so the setChecked calls below do not fire onCheckedChanged,
        // which would persist the config and post a message for a change the user never made.
        mSwitchVideo.setOnCheckedChangeListener(null);
        mSwitchPhoto.setOnCheckedChangeListener(null);
        if (mType == TYPE_SNAPSHOT) {
            mSwitchVideo.setChecked(mConfigMgr.config.isAutoDownSnapshotVideoOnWifi);
            mSwitchPhoto.setChecked(mConfigMgr.config.isAutoDownSnapshotPhotoOnWifi);
        } else {
            mSwitchVideo.setChecked(mConfigMgr.config.isAutoDownUrgencyVideoOnWifi);
            mSwitchPhoto.setChecked(mConfigMgr.config.isAutoDownUrgencyPhotoOnWifi);
        }

        // Reattached only after both states are set, so later taps by the user are handled again.
        mSwitchVideo.setOnCheckedChangeListener(this);
        mSwitchPhoto.setOnCheckedChangeListener(this);
    }

    @Override
    public String getTitle() {
        return getString(mType == TYPE_SNAPSHOT ? R.string.app_setting_auto_down_snapshot : R.string.app_setting_auto_down_urgency);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean state) {
        // A button whose id is neither switch changes no per-media flag, but the combined flag is
        // still recomputed and the config saved.
        int key = buttonView.getId();
        if (mType == TYPE_SNAPSHOT) {
            if (key == R.id.switch_video) {
                mConfigMgr.config.isAutoDownSnapshotVideoOnWifi = state;
            } else if (key == R.id.switch_photo) {
                mConfigMgr.config.isAutoDownSnapshotPhotoOnWifi = state;
            }
            // The combined flag is an OR of the two: video on and photo off gives true; only both
            // off gives false.
            mConfigMgr.config.isAutoDownSnapshotOnWifi = mConfigMgr.config.isAutoDownSnapshotVideoOnWifi || mConfigMgr.config.isAutoDownSnapshotPhotoOnWifi;
        } else {
            if (key == R.id.switch_video) {
                mConfigMgr.config.isAutoDownUrgencyVideoOnWifi = state;
            } else if (key == R.id.switch_photo) {
                mConfigMgr.config.isAutoDownUrgencyPhotoOnWifi = state;
            }
            mConfigMgr.config.isAutoDownUrgencyOnWifi = mConfigMgr.config.isAutoDownUrgencyVideoOnWifi || mConfigMgr.config.isAutoDownUrgencyPhotoOnWifi;
        }

        // The config is saved first, then the device manager is re-initialised with false, then
        // the message is posted with the toggled state.
        mConfigMgr.configDao.update(mConfigMgr.config);
        AppLib.getInstance().devMgr.initAutoDwonConfig(false);
        //通知内部界面状态变更
        mConfigMgr.notifyMessage(393473, state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConfigMgr = AppLib.getInstance().configMgr;
        // With no arguments at all, mType stays 0, which is not TYPE_SNAPSHOT, so the urgency
        // texts and flags are used; the TYPE_SNAPSHOT default applies only when arguments exist
        // without a "type" key.
        if (getArguments() != null) {
            mType = getArguments().getInt("type", TYPE_SNAPSHOT);
        }
        View view = inflater.inflate(R.layout.fragment_app_auto_download, container, false);
        mTvDescription = view.findViewById(R.id.tv_description);
        mTvVideoTitle = view.findViewById(R.id.tv_video_title);
        mTvPhotoTitle = view.findViewById(R.id.tv_photo_title);
        mSwitchVideo = view.findViewById(R.id.switch_video);
        mSwitchPhoto = view.findViewById(R.id.switch_photo);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshSwitchStates();
    }

    @Override
    public void tabFragmentAppear(boolean appear) {

    }
}
