/*
 * Lets the user pick video files from a device's first storage and ask the device to copy them to
 * its second storage. onCreateView binds the views, resolves the device from the "devUuid" and
 * "bssid" arguments, and closes at once if none matches. Otherwise it registers for message 327953
 * and device state, then queries storage info and the file list off the UI thread behind a waiting
 * dialog. On success, the spare space and an estimated per-file size cap how many files may be
 * selected. Bottom operation 1 confirms and sends the copy command; a successful copy, message
 * 327953 or a disconnect closes the screen.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.DeviceStorageFileView;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceStorageMoveFileFragment extends AbsFragment implements IMsgObserver, View.OnClickListener, IDeviceStateListener {
    private final String TAG = getClass().getSimpleName();
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvSelect;
    private TextView tvSpaceNumber;
    private DeviceStorageFileView deviceStorageFileView;
    private Device device;
    private boolean mIsSelectAll;
    /**
     * Starts empty, so oneFileSpace returns its 40 MiB default until the file list query succeeds
     * and this is replaced with the device's list.
     */
    private List<DevFileInfo> fileInfoList = new ArrayList<>();
    private WaitingDialog waitingDialog;
    private InfoSimpleDlg copyFileDialog;

    /**
     * The view reports the selected count and whether everything is selected; mIsSelectAll is only
     * updated here, and updateSelectAll uses it to pick between select all and cancel.
     */
    private final AlbumListDisplay.IFileSelectListener mOnFileSelectListener = new AlbumListDisplay.IFileSelectListener() {
        @Override
        public void selectNumCallBack(int select, boolean isControl, boolean isSelectAll) {
            mIsSelectAll = isSelectAll;
            tvSelect.setText(getString(mIsSelectAll ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all));
            tvTitle.setText(String.format(getString(R.string.title_select_item_count), select));
        }
    };
    /**
     * Only operation 1 is handled. The dialog is built on first use and kept, so later calls only
     * refresh its content text with the new count before showing it again.
     */
    private final AlbumListDisplay.IFileBottomOperatingListener mOperatingListener = (operating, selectAlbumList) -> {
        if (operating == 1) {
            String content = String.format(getString(R.string.tips_copy_content_to_tf), selectAlbumList.size() + "");
            if (copyFileDialog == null) {
                copyFileDialog = DialogUitls.createConfirmDlg2(activity, content);
                copyFileDialog.setConfirmBtnText(getString(R.string.comm_ok));
                copyFileDialog.setCancelBtnText(getString(R.string.comm_cancel));
                copyFileDialog.setConfirmListener(v -> {
                    doCopyFile(selectAlbumList);
                    copyFileDialog.dismiss();
                });
                copyFileDialog.setCancleCallBack(o -> {
                    copyFileDialog.dismiss();
                    return null;
                });
            }else {
                copyFileDialog.updateContentText(content);
            }
            if (!copyFileDialog.isShowing()) {
                copyFileDialog.show();
            }
        }
    };

    /**
     * The set is copied into a list first, so the command and total_num use the same snapshot. On
     * faultNo 0, the device's resStatis is marked as running (status 1, 0 of N done), message
     * 2097154 is broadcast and the screen closes; any other faultNo only shows a failure toast.
     */
    private void doCopyFile(HashSet<VBaseFile> selectAlbumList) {
        List<VBaseFile> fileList = new ArrayList<>(selectAlbumList);
        AsyncUtils.execute(() -> {
            return RemoteOptor.synSendCtrlCmd(device, AbsApi.COPYFILE_TO_SECOND_STORAGE, fileList).faultNo;
        }, faultNo -> {
            if (faultNo == 0) {
                RemoteResStatis resStatis = device.resStatis;
                resStatis.status = 1;
                resStatis.success_num = 0;
                resStatis.total_num = fileList.size();
                VToast.makeLong(R.string.storage_file_space_tf_copying);
                AppLib.getInstance().devMgr.notifyMessage(2097154, null);
                finish();
            } else {
                VToast.makeLong(R.string.storage_file_space_copy_fial);
            }
        });
    }

    public static DeviceStorageMoveFileFragment getInstance(Bundle arguments) {
        DeviceStorageMoveFileFragment fragment = new DeviceStorageMoveFileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String devUuid = arguments.getString("devUuid");
        String bssid = arguments.getString("bssid");
        device = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid, bssid);
        VLog.v(TAG, "uuid: " + devUuid + "  ,bssid: " + bssid + " ,device isNull:" + (device == null));
    }

    private void initData() {
        tvTitle.setText(String.format(getString(R.string.title_select_item_count), 0));
        tvSpaceNumber.setText(MessageFormat.format(getString(R.string.storage_file_space), "0B"));
        if(waitingDialog == null){
            waitingDialog = WaitingDialog.createGeneralDialog(getContext(),getString(R.string.comm_loading));
        }
        if (!waitingDialog.isShowing()) {
            waitingDialog.show(20);
        }
        AsyncUtils.execute(() -> {
            boolean isQuerySuccess = false;
            // Storage info is retried once on a nonzero fault, but the retry's result is ignored;
            // success depends only on the file list query.
            if (RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GetStorageInfo, null).faultNo != 0) {
                RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GetStorageInfo, null);
            }
            if (RemoteOptor.synSendCtrlCmd(device, AbsApi.FIRSTSTORAGE_FILELIST_QUERY, null).faultNo == 0) {
                isQuerySuccess = true;
            }
            return isQuerySuccess;
        }, success -> {
            // onDestroy nulls deviceStorageFileView, so this check drops the result when it
            // arrives after the fragment is destroyed.
            if (deviceStorageFileView == null) {
                return;
            }
            waitingDialog.dismiss();
            if (success) {
                fileInfoList = AppLib.getInstance().liveMgr.getFirstDevVideoFiles(device);
                String size = FileUtils.showFileSize(device.resStatis.extSdSpare);
                // Keeps 512 MiB in reserve, then divides by the per-file estimate. Example: 2 GiB
                // spare leaves 1536 MiB; at the 40 MiB default that is 38.4, truncated to 38.
                // Spare below 512 MiB gives a negative value, clamped to 0.
                int freeNum = Math.max((int) ((device.resStatis.extSdSpare - 512 * 1024 * 1024) / oneFileSpace()), 0);
                tvSpaceNumber.setText(MessageFormat.format(getString(R.string.storage_file_space), size));
                deviceStorageFileView.setMaxAllowableSelectCount(freeNum);
                deviceStorageFileView.initData(false);
                VLog.v(TAG, "firstStorageFileListQuery size:" + fileInfoList.size() + " freeNum:" + freeNum);
            }
        });
    }

    private void initListener() {
        tvBack.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        AppLib.getInstance().alarmMgr.register(327953, this);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    private void initView(View view) {
        deviceStorageFileView = view.findViewById(R.id.device_storage_file_view);
        tvBack = view.findViewById(R.id.btn_album_back);
        tvTitle = view.findViewById(R.id.tv_album_title);
        tvSelect = view.findViewById(R.id.btn_album_select);
        tvSpaceNumber = view.findViewById(R.id.tv_space_num_text);

        deviceStorageFileView.setOnFileSelectListener(mOnFileSelectListener);
        deviceStorageFileView.setBottomOperatingListener(mOperatingListener);
        if (getArguments() != null) {
            deviceStorageFileView.init(new Intent().putExtras(getArguments()));
        }
        if (actionBar != null) actionBar.hide();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Five or fewer files give a fixed 40 MiB. Otherwise only the first five entries are sampled,
     * averaging those whose name contains "_0060.mp4" or "_0180.mp4". The average is multiplied by
     * 1024, so fileSize is treated as KiB; an average under 100 falls back to 40 * 1024, giving
     * the same 40 MiB. Example: matches of 60000 and 80000 average 70000, returning 71,680,000.
     */
    private long oneFileSpace() {
        if (fileInfoList.size() <= 5) {
            return 40 * 1024 * 1024;
        } else {
            long size = 0;
            int j = 0;
            for (int i = 0; i < 5; i += 1) {
                //选取时长不一致的视频统计大小;
                if (fileInfoList.get(i).name.contains("_0060.mp4") || fileInfoList.get(i).name.contains("_0180.mp4")) {
                    j += 1;
                    size += fileInfoList.get(i).fileSize;
                }
            }
            long k = NumUtil.saveDiv(size, j);
            if (k < 100) {
                k = 40 * 1024;
            }
            return k * 1024;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_storage_move_file, container, false);
        // initView runs before the device check, so the views exist even when the screen closes
        // straight away.
        initView(view);
        initArguments();
        // With no device, finish runs and listener registration and loading are skipped, since
        // every query needs the device.
        if (device == null) {
            finish();
            return view;
        }
        initListener();
        initData();

        return view;
    }

    @Override
    public void onResume() {
        deviceStorageFileView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        deviceStorageFileView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each dialog is dismissed before the view goes, but its field is only nulled when it was
        // showing.
        if(copyFileDialog != null && copyFileDialog.isShowing()){
            copyFileDialog.dismiss();
            copyFileDialog = null;
        }
        if(waitingDialog != null && waitingDialog.isShowing()){
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        deviceStorageFileView.onDestroy();
        // Nulling the view is what the initData callback checks to skip late results.
        deviceStorageFileView = null;
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().alarmMgr.unRegister(this);
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean msgArrival(int msgWhat, Object msgObj) {
        // 327953 is the id registered with alarmMgr in initListener; finish is routed through
        // runOnUi, and false is returned for every message.
        if (msgWhat == 327953) {
            runOnUi(() -> finish());
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_album_back) {
            finish();
        } else if (v.getId() == R.id.btn_album_select) {
            updateSelectAll();
        }
    }

    public void updateSelectAll() {
        if (mIsSelectAll) {
            deviceStorageFileView.selectCancel();
        } else {
            deviceStorageFileView.selectAll();
        }
    }

    @Override
    public void disconnected(Device device) {
        // Closes on any disconnect; the device argument is not compared with the one shown here.
        finish();
    }

    @Override
    public void connected(Device device) {

    }

}
