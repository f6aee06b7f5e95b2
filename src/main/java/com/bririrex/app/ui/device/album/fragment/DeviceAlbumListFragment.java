/*
 * Shows one device's album as a list of a given kind (playback, snapshot, urgent, radar or AI
 * recordings) inside a hosted list view, and relays selection changes to a parent listener.
 * newInstance stores the device identity and type, initVariants rebuilds the device from them,
 * initView picks the list view class, and loadData passes type-specific flags to the view before
 * setting its empty-state and top tips. While the list is in select mode, a back-press callback
 * steps out of select-all and then out of select mode. Two messages from the alarm manager close
 * the hosting activity.
 */
package com.bririrex.app.ui.device.album.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.device.home.adapter.AbsAlbumListDisplayListener;
import com.bririrex.app.ui.fragment.BaseAbsFragment;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.MStarPlaybackAlbumView;
import com.bririrex.app.ui.router.CommonIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.router.mine.MineIntents;
import com.bririrex.vcameraclient.R;

import java.util.List;

/***
 * 设备相册列表
 */
public class DeviceAlbumListFragment extends BaseAbsFragment implements IMsgObserver {

    /**
     * Launch type codes passed to newInstance; mLaunchType keeps 0 when no bundle is read, and 0
     * matches no switch case below.
     */
    public static final int TYPE_PLAYBACK        = 1; // 回放列表
    public static final int TYPE_SNAP            = 2; // 快照列表
    public static final int TYPE_URGENT          = 3; // 紧急录像列表
    public static final int TYPE_AI_RADAR        = 4; // 智能雷达
    public static final int TYPE_AI_ALBUM        = 5; // AI录像

    private AbsAlbumListDisplayListener mParentListener;
    private Device                      mDevice;
    private boolean                     mIsSelectAll         = false;
    private AlbumListDisplay            mPlaybackListView;
    private int                         mLaunchType;

    /**
     * Created disabled; only mFileSelectListener turns it on, and only while the list reports
     * select mode, so ordinary back presses pass through.
     */
    private final OnBackPressedCallback mBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            // With everything selected, the first back press clears the selection and the next one
            // leaves select mode.
            if (mIsSelectAll) {
                toggleSelectAll();
            } else {
                toggleSelectMode();
            }
        }
    };

    /**
     * Records the select-all state the back callback relies on, then forwards the counts when a
     * parent listener was set.
     */
    private final AlbumListDisplay.IFileSelectListener     mFileSelectListener     = (int selectNum, boolean isSelectMode, boolean allSelect) -> {
        mIsSelectAll = allSelect;
        mBackPressedCallback.setEnabled(isSelectMode);
        if (null != mParentListener) {
            mParentListener.selectNumCallBack(selectNum, isSelectMode, allSelect);
        }
    };
    private final AlbumListDisplay.IFileSelectTypeListener mFileSelectTypeListener = (int selectNum, int photoSelectCount, int videoSelectCount) -> {
        if (null != mParentListener) {
            mParentListener.selectFileType(selectNum, photoSelectCount, videoSelectCount);
        }
    };

    /**
     * The listener is set on the instance and not stored in the bundle, so an instance built any
     * other way has no parent listener; the callbacks check for null.
     */
    public static DeviceAlbumListFragment newInstance(int type, Device dev, AbsAlbumListDisplayListener listener) {
        DeviceAlbumListFragment fragment = new DeviceAlbumListFragment();
        Bundle                  bundle   = new Bundle();
        bundle.putString("devUuid", dev.devUuid);
        bundle.putString("bssid", dev.bssid);
        bundle.putInt("launch_type", type);
        fragment.setParentListener(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For playback on an external-eMMC device, the empty view is changed only when the card is
     * unplugged; otherwise the view keeps its own defaults.
     */
    private void updateEmptyTips() {
        // 初始化空界面
        switch (mLaunchType) {
            case TYPE_PLAYBACK:
                if (mDevice.isExtEmmc()) {
                    if (mDevice.isSdcardUnPlugin()) {
                        mPlaybackListView.setEmptyImg(R.drawable.pic_album_empty_no_sdcard);
                        mPlaybackListView.setEmptyTitle(getString(R.string.tf_error_tips_emmc_un_plugin));
                        mPlaybackListView.setEmptyDes("");
                    }
                } else {
                    mPlaybackListView.setEmptyImg(R.drawable.pic_story_list_empty);
                    mPlaybackListView.setEmptyTitle(getString(R.string.title_video_no_data_title));
                }
                break;
            case TYPE_SNAP:
                mPlaybackListView.setEmptyTitle(getString(R.string.title_snap_no_data_title));
                mPlaybackListView.setEmptyDes(getString(R.string.title_snap_no_data_des));
                mPlaybackListView.setEmptyBottomDes(getString(R.string.title_snap_no_data_bottom_des));
                break;
            case TYPE_URGENT:
                mPlaybackListView.setEmptyTitle(getString(R.string.title_urgent_no_data_title));
                mPlaybackListView.setEmptyDes(getString(R.string.title_urgent_no_data_des));
                break;
            case TYPE_AI_RADAR:
                mPlaybackListView.setEmptyTitle(getString(R.string.title_ai_radar_no_data_title));
                mPlaybackListView.setEmptyDes(getString(R.string.title_ai_radar_no_data_des));
                break;
            case TYPE_AI_ALBUM:
                mPlaybackListView.setEmptyTitle(getString(R.string.title_no_ai_album_title));
                mPlaybackListView.setEmptyDes("");
                break;
        }
    }

    private void updateTopTips() {
        Context context = getContext();
        if (context == null)
            return;

        // 设置顶部提示
        String devUuid = mDevice.devUuid;

        // key and autoDownTVWarn are declared in the snapshot case but scoped to the whole switch,
        // so later cases reassign them before use.
        switch (mLaunchType) {
            case TYPE_PLAYBACK:
                break;
            case TYPE_SNAP:
                String key           = VParams.getDeviceBooleanParams(devUuid, "device_never_show_auto_down_snap");
                Boolean autoDownTVWarn = (Boolean) VParams.getParam(key, false);
                // Once the auto-download never-show flag is set, the tip changes to the
                // cannot-find-file hint, passed an empty key.
                if (autoDownTVWarn) {
                    mPlaybackListView.updateTopTips(getString(R.string.cant_find_file_tips), getString(R.string.cant_find_file_tips_highlight),"", () -> {
                        Bundle bundle = new Bundle();
                        // 3 is TYPE_URGENT, so in this snapshot branch the flag is always false.
                        bundle.putBoolean("index_urgent", mLaunchType == 3);
                        CommonIntents.toAlbum(getActivity(), bundle);
                    }, () -> updateTopTips());
                } else {
                    // Each tip receives its never-show key, a click action, and a call back into
                    // this method so the flags are read again and the next tip is chosen.
                    mPlaybackListView.updateTopTips(getString(R.string.auto_download_snap_tips), getString(R.string.auto_download_highlight), key, () ->  MineIntents.routeToAppSetting(context), () -> updateTopTips());
                }
                break;
            case TYPE_URGENT:
                key = VParams.getDeviceBooleanParams(devUuid, "device_never_show_auto_down_urgent");
                autoDownTVWarn = (Boolean) VParams.getParam(key, false);
                // Urgent tips form a chain: auto-download tip, then the G-sensor tip, then the
                // cannot-find-file hint. For example, with the auto-download flag true and the
                // G-sensor flag false, the G-sensor tip appears with the G-sensor key; once that
                // flag is true, re-running gives the hint.
                if (autoDownTVWarn) {
                    key = VParams.getDeviceBooleanParams(devUuid, "device_never_show_g_sensor");
                    Boolean gsensorWarn = (Boolean) VParams.getParam(key, false);
                    if (gsensorWarn) {
                        mPlaybackListView.updateTopTips(getString(R.string.cant_find_file_tips), getString(R.string.cant_find_file_tips_highlight),"", () -> {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("index_urgent", mLaunchType == 3);
                            CommonIntents.toAlbum(getActivity(), bundle);
                        }, () -> updateTopTips());
                    } else {
                        mPlaybackListView.updateTopTips(getString(R.string.current_gsensor_tips), getString(R.string.current_gsensor_tips_highlight), key, () -> DeviceKtIntents.routeToDeviceGSensor(context, devUuid, mDevice.bssid), () -> updateTopTips());
                    }
                } else {
                    mPlaybackListView.updateTopTips(getString(R.string.auto_download_urgent_tips), getString(R.string.auto_download_highlight), key, () ->  MineIntents.routeToAppSetting(context), () -> updateTopTips());
                }
                break;
            case TYPE_AI_RADAR:
                key = VParams.getDeviceBooleanParams(devUuid, "device_never_show_ai_radar_sensitivity");
                Boolean aiRadarWarn = (Boolean) VParams.getParam(key, false);
                // Radar shows a single tip, only until its flag is set; playback and AI album get
                // no top tip.
                if (!aiRadarWarn) {
                    mPlaybackListView.updateTopTips(getString(R.string.ai_radar_sensitivity_tips), getString(R.string.ai_radar_sensitivity_tips_highlight), key, () -> DeviceKtIntents.routeToDeviceAiRadarSensitivity(context, devUuid, mDevice.bssid), () -> updateTopTips());
                }
                break;
            case TYPE_AI_ALBUM:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_album_list;
    }

    @Override
    public void initListener() {
        mPlaybackListView.setOnFileSelectListener(mFileSelectListener);
        mPlaybackListView.setOnFileSelectTypeListener(mFileSelectTypeListener);
        // Both message ids close the activity in msgArrival; registration lasts until
        // onDestroyView.
        AppLib.getInstance().alarmMgr.register(327953, this);
        AppLib.getInstance().alarmMgr.register(327937, this);

        // Tied to the view lifecycle owner, so the callback is dropped when the view is destroyed
        // and added again with a new view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackPressedCallback);
    }

    @Override
    public void initVariants(final @Nullable Bundle savedInstanceState) {
        // Reads the same three keys newInstance writes; with a null bundle mDevice stays null, and
        // later methods that use it would fail.
        if (savedInstanceState != null) {
            String uuid = savedInstanceState.getString("devUuid");
            String bssid = savedInstanceState.getString("bssid");
            mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
            mLaunchType = savedInstanceState.getInt("launch_type");
        }
    }

    @Override
    public void initView(View view) {
        // The MStar view is used only for the playback type on a device without concurrent
        // support; every other case uses the generic display.
        if (VerConstant.isSupportConcurrentDevice(mDevice) || mLaunchType != TYPE_PLAYBACK) {
            mPlaybackListView = new AlbumListDisplay(getActivity());
        } else {
            mPlaybackListView = new MStarPlaybackAlbumView(getActivity());
        }
        ViewGroup videoPlayerParent = view.findViewById(R.id.fl_album_list);
        videoPlayerParent.addView(mPlaybackListView);
    }

    @Override
    public void loadData() {
        // The file-list key is derived from the device before the context check, so the device
        // must already be resolved here.
        int    fileListKey = VAlbum.getIdByDevice(mDevice);
        Intent intent      = new Intent();
        if (getContext() == null) return;
        intent.putExtra("devUuid", mDevice.devUuid);
        intent.putExtra("bssid", mDevice.bssid);
        intent.putExtra("file_list_key", fileListKey);
        // The flags tell the list view which files to fetch; TYPE_AI_ALBUM adds none beyond the
        // device identity and file-list key.
        switch (mLaunchType){
            case TYPE_PLAYBACK:
                intent.putExtra("play_back_list", true);
                intent.putExtra("is_trip_video", mDevice.isSupportPiRide());
                break;
            case TYPE_SNAP:
                intent.putExtra("is_from_snapshot_or_urgent", true);
                intent.putExtra("is_snapshot_event", true);
                break;
            case TYPE_URGENT:
                intent.putExtra("is_from_snapshot_or_urgent", true);
                intent.putExtra("is_urgent_event", true);
                break;
            case TYPE_AI_RADAR:
                // Radar devices that record radar video are treated as an event list, others as a
                // playback list; both are marked as radar.
                if (mDevice.isRadarVideo()){
                    intent.putExtra("is_from_snapshot_or_urgent", true);
                    intent.putExtra("is_radar_event", true);
                }else{
                    intent.putExtra("play_back_list", true);
                }
                intent.putExtra("is_ar_radar", true);
                break;
        }

        // The empty and top tips are applied only after the view is initialised with the intent.
        mPlaybackListView.init(intent);
        updateEmptyTips();
        updateTopTips();
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Returns false whatever the message, and finishes the activity on the UI thread only if
        // the fragment is still attached.
        if (what == 327937 || what == 327953) {
            runOnUi(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        return false;
    }

    /**
     * Can be called before initView or after the view is gone, so a missing list view is ignored.
     */
    public void notifyUpdateThumb(List<PlaybackMgr.ThumbInfo> thumbInfos) {
        if (mPlaybackListView == null) return;
        mPlaybackListView.notifyUpdateThumb(thumbInfos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters every message this fragment subscribed to, matching initListener; the list
        // view is destroyed but the field keeps its reference.
        AppLib.getInstance().alarmMgr.unRegister(this);
        mPlaybackListView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaybackListView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current album list is handed to an action-bar host on each resume, so the visible
        // fragment's list is the one it holds.
        Activity activity = this.activity;
        if (activity instanceof AbsActionbarActivity) {
            ((AbsActionbarActivity) activity).setAlbumListDisplay(mPlaybackListView);
        }
        mPlaybackListView.onResume();
        // Reloads the list on every resume, after the view's own resume handling.
        refreshData();
    }

    public void refreshData() {
        if (mPlaybackListView == null) return;
        mPlaybackListView.initData(false);
    }

    public void setParentListener(AbsAlbumListDisplayListener parentListener) {
        this.mParentListener = parentListener;
    }

    /**
     * Uses the select-all state last reported by the list rather than asking the view.
     */
    public void toggleSelectAll() {
        if (mPlaybackListView == null) return;
        if (mIsSelectAll) mPlaybackListView.selectCancel();
        else mPlaybackListView.selectAll();
    }

    public void toggleSelectMode() {
        if (mPlaybackListView == null) return;
        if (mPlaybackListView.isSelectMode()) {
            mPlaybackListView.exitSelectMode();
        } else {
            // Enters select mode with no item preselected.
            mPlaybackListView.intoSelectMode(null);
        }
    }

}
