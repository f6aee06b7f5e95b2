/*
 * Lets the user enter, or fill by scanning a QR code, a hotspot SSID and password for a car box,
 * then sends them to the camera device with a control command on a background task while a waiting
 * dialog is shown. When the view is created it pauses thumbnail, track and other local downloads
 * and turns on super download for the connected device; when the view is destroyed it reverses
 * this. Scan text and bind-status codes arrive through msgArrival after registering with devMgr
 * for two message ids. The scan path fills the fields and calls doSave, and the status path closes
 * the waiting dialog and shows a fail or result dialog. The shared flag devMgr.isChangingDevName
 * blocks a second save while one is running; doSave sets it, and dialog handlers and onDestroy
 * clear it.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.service.PlaybackMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.activity.ScanQRCodeActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.CountdownDlg;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceBindAMapFragment extends AbsFragment implements IMsgObserver{

    private static final String TAG = "SettingDeviceBindAMapFragment";
    private EditText mEtAmapSsid;
    private EditText mEtAmapPwd;
    private TextView mTvHotspotDetailMsg;
    /**
     * Created anew by each doSave. After a successful command it stays open until message 17825813
     * closes it or it is dismissed another way. Its dismiss listener is removed before any planned
     * dismissal, so the failure toast appears only on other dismissals.
     */
    private WaitingDialog  generalDialog;
    /**
     * Set only by setParameters. doSave dereferences it without a null check and writes the
     * third-device SSID, password and BSSID into it before persisting it.
     */
    private Device device;
    private ImageView scancodeIv;
    private CountdownDlg dlg;
    private TextView manualPairingTv;
    /**
     * Must be matched exactly, case included, at the start of the scan text for it to be treated
     * as a car box code.
     */
    private final String PRE_AMAP_CODE_VALUE = "WIFI:T:WPA;";
    private final int AMAP_CAR_HAS_BIND = 2;
    private final int AMAP_CAR_CANCEL_BIND = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_setting_device_bind_amap, container, false);
        mEtAmapSsid = (EditText) rootView.findViewById(R.id.et_bind_amap_ssid);
        mEtAmapPwd = (EditText) rootView.findViewById(R.id.et_bind_amap_pwd);
        mTvHotspotDetailMsg = (TextView) rootView.findViewById(R.id.tv_hotspot_detail_msg);
        scancodeIv = (ImageView) rootView.findViewById(R.id.iv_scan_code);
        manualPairingTv = (TextView)rootView.findViewById(R.id.tv_manual_pairing);

        mTvHotspotDetailMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotDetailMsgDialog();
            }
        });
        // 扫码结果通知
        AppLib.getInstance().devMgr.register(143368, this);
        // 车机盒子绑定状态通知
        AppLib.getInstance().devMgr.register(17825813, this);
        rootView.findViewById(R.id.ll_setting_fragment_device_bind_amap_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件
            }
        });
        scancodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty onActivityResult below ignores the scanner's result, so the fragment
                // acts on scanned text only when it arrives as message 143368 in msgArrival.
                new IntentIntegrator(getActivity()).setCaptureActivity(ScanQRCodeActivity.class).initiateScan();
            }
        });
        manualPairingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either field may hold focus, so the keyboard is hidden against both window
                // tokens after the save starts.
                doSave();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mEtAmapSsid.getWindowToken(), 0);
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mEtAmapPwd.getWindowToken(), 0);
            }
        });
        // Runs after the views are bound, because it writes saved values into the two EditTexts.
        initData();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what initData paused: restores device downloads and super download, then
        // re-enables track downloading.
        restoreOtherResourceDownloading();
        AppLib.getInstance().trackMgr.trackDownMgr.setEnableDown(true);
        //返回Wi-Fi配对界面时修改标题内容
        if (getContext() != null) {
            // getActivity is used here only after getContext is non-null, so the fragment is still
            // attached when the list fragment is looked up.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("DevicePairListFragment");
            if (fragment != null) {
                if (fragment instanceof DevicePairListFragment) {
                    ((DevicePairListFragment) fragment).updateTitle();
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return getStrings(R.string.amap_car_box);
    }

    /**
     * Validates the two fields, shows the waiting dialog, sets the busy flag, then runs the bind
     * command on an AsyncTask. The synchronized modifier together with the flag check means a
     * second tap returns early while a save is pending.
     */
    @SuppressLint("StaticFieldLeak")
    private synchronized void doSave(){
        // Returns quietly while an earlier save or other flagged operation is still running;
        // nothing is shown to the user.
        if(AppLib.getInstance().devMgr.isChangingDevName){
            VLog.v(TAG, "AppLib.getInstance().devMgr.isChangingDevName");
            return;
        }
        String amapSsid = mEtAmapSsid.getText().toString();
        String amapPwd = mEtAmapPwd.getText().toString();
        // Both fields are required; an empty SSID or password only shows a toast and sets no flag.
        if(StringUtils.isEmpty(amapSsid)
                || StringUtils.isEmpty(amapPwd)){
            VToast.makeLong(getString(R.string.comm_msg_input_cannot_blank));
            return;
        }

        generalDialog = WaitingDialog.createGeneralDialog(getActivity(),
                getStrings(R.string.title_amap_car_box_connecting));

        generalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppLib.getInstance().devMgr.isChangingDevName = false;
                VToast.makeLong(R.string.toast_connect_failure);
            }
        });
        generalDialog.show(30);
        // Set only after the dialog is shown. Every later exit path has to clear it, or doSave
        // stays blocked until onDestroy.
        AppLib.getInstance().devMgr.isChangingDevName = true;

        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Integer doInBackground(Object... args) {
                // Stores the raw field text, without the prefix added below, so initData can
                // prefill the fields the next time this screen opens.
                VParams.putParam("amap_bind_ssid_tagstring", mEtAmapSsid.getText().toString());
                VParams.putParam("amap_bind_pwd_tagstring", mEtAmapPwd.getText().toString());
                JSONObject jsonObject = new JSONObject();
                try {
                    // The SSID sent to the device is the R.string.tm text followed by the typed
                    // SSID. The same combined value is stored on the device and used to look up
                    // the BSSID.
                    String ssid = VApplication.getApplication().getString(R.string.tm) + mEtAmapSsid.getText().toString();
                    String pwd =  mEtAmapPwd.getText().toString();
                    jsonObject.put("ssid", ssid);
                    jsonObject.put("password", mEtAmapPwd.getText().toString());
                    device.thirdDeviceSsid = ssid;
                    device.thirdDevicePwd = pwd;
                    // Scans the camera Wi-Fi list for an exact SSID match. If several match, the
                    // last one's BSSID is kept; if none match, thirdDeviceBssid is left as it was.
                    for (WifiHandler.VWifi vWifi : AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getCameraWifiList()) {
                        if (vWifi.SSID.equals(ssid)) {
                            device.thirdDeviceBssid = vWifi.BSSID;
                        }
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, e.toString());
                }
                // A blocking call on the background thread. A faultNo of 0 means success, and only
                // then is the updated device written through devDao.
                int ret = RemoteOptor.synSendCtrlCmd(device,
                        AbsApi.DEV_GET_BANMASYNC,
                        jsonObject).faultNo;
                if (ret == 0) {
                    AppLib.getInstance().devMgr.devDao.update(device);
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // On success only the bind flag is set and the waiting dialog stays up for the
                // status message. On failure its listener is removed first so the fail dialog is
                // not paired with a failure toast, and the busy flag then stays set until that
                // dialog's confirm button clears it.
                if (ret == 0) {
                    device.params.iovIsBind = true;
                } else {
                    if (generalDialog != null) {
                        generalDialog.setOnDismissListener(null);
                        generalDialog.dismiss();
                    }
                    showPairingFailDlg();
                }
            }
        });
    }

    @Override
    public void setParameters(Object params) {
        // Cast without a check; a parameter that is not a Device throws ClassCastException.
        device = (Device) params;
    }

    private void initData() {
        // The returned lock-video flag is ignored, and no stop callback is given.
        stopOtherResourceDownloading(null, true);
        AppLib.getInstance().trackMgr.trackDownMgr.setEnableDown(false);
        String ssid = (String) VParams.getParam("amap_bind_ssid_tagstring", "");
        String pwd = (String) VParams.getParam("amap_bind_pwd_tagstring", "");
        if (!StringUtils.isEmpty(ssid)) {
            mEtAmapSsid.setText(ssid);
        }
        if (!StringUtils.isEmpty(pwd)) {
            mEtAmapPwd.setText(pwd);
        }
    }

    /**
     * Does nothing unless a device with a current connected device is set. It enables super
     * download on a pool thread and, if isAutoUpTime, stops thumbnail tasks for the connected
     * device and its hardware-associated partner. It stops all local downloads when the device is
     * not associated, then switches the current operating device's download manager, and the
     * partner's, to lock-video download. Returns true only when the operating device had a
     * download manager.
     */
    private boolean stopOtherResourceDownloading(DeviceDownloadMgr.OnDownLoadStopLitener callback, boolean isAutoUpTime) {
        boolean startLoockVideo = false;//是否已开始加锁视频下载
        if (device != null && device.getCurConnectDev() != null) {
            SuperDownloadRunnable runnable = new SuperDownloadRunnable("super_download_thread", device, true);
            VThreadPool.start(runnable);
            if (isAutoUpTime) {
                PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getCurConnectDev());
                if (playbackMgr != null) {
                    playbackMgr.stopDownloadThumbTask();
                }
                if (device.isAssociateByHard()) {
                    // The partner is the device itself when the operating device is the post
                    // camera, otherwise its slave device; the same choice is repeated below and in
                    // the restore method.
                    if (device.getCurOprDev().isPostCamDev()) {
                        playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device);
                    } else {
                        playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getSlaveDev());
                    }
                    if (playbackMgr != null) {
                        playbackMgr.stopDownloadThumbTask();
                    }
                }
            }

            if (!device.isAssociated()) {
                AppLib.getInstance().localResMgr.downMgr.stop(null);
            }
            DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device.getCurOprDev());
            if (deviceDownloadMgr != null) {
                deviceDownloadMgr.onStartDownLoadLockVideo(callback);
                startLoockVideo = true;

                if (device.isAssociateByHard()) {
                    if (device.getCurOprDev().isPostCamDev()) {
                        deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device);
                    } else {
                        deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device.getSlaveDev());
                    }
                    if (deviceDownloadMgr != null) {
                        deviceDownloadMgr.onStartDownLoadLockVideo(null);
                    }
                }
            }
        }
        return startLoockVideo;
    }

    /**
     * Mirror of stopOtherResourceDownloading, guarded on the current operating device. It turns
     * super download off, drops any pending stop listener, and, only if auto-download is allowed
     * and a manager exists, leaves lock-video mode. Thumbnail tasks restart whether or not
     * auto-download is allowed.
     */
    private void restoreOtherResourceDownloading() {
        if (device != null && device.getCurOprDev() != null) {
            SuperDownloadRunnable runnable = new SuperDownloadRunnable("super_download_thread", device, false);
            VThreadPool.start(runnable);
            DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device.getCurOprDev());
            if (deviceDownloadMgr != null) {
                deviceDownloadMgr.cancelDownLoadStopLitener();
            }
            if (device.getCurOprDev().canAutoDown() && null != deviceDownloadMgr) {
                deviceDownloadMgr.onStopDownLoadingLockVideo();
                if(device.isAssociateByHard()){
                    if(device.getCurOprDev().isPostCamDev()){
                        deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device);
                    } else {
                        deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device.getSlaveDev());
                    }
                    if (deviceDownloadMgr != null) {
                        deviceDownloadMgr.onStopDownLoadingLockVideo();
                    }
                } else {
                    // Without a hardware association there is no partner manager, so all local
                    // downloads are restarted instead; any exception is only logged.
                    VLog.i(TAG, "deviceDownloadMgr==null restart all");
                    try {
                        AppLib.getInstance().localResMgr.downMgr.start(null);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }
            PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getCurOprDev());
            if (playbackMgr != null) {
                playbackMgr.startDownloadThumbTask(device.getCurOprDev());
            }
            if(device.isAssociateByHard()){
                if(device.getCurOprDev().isPostCamDev()){
                    playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device);
                    if(playbackMgr != null) {
                        playbackMgr.startDownloadThumbTask(device);
                    }
                } else {
                    playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(device.getSlaveDev());
                    if(playbackMgr != null) {
                        playbackMgr.startDownloadThumbTask(device.getSlaveDev());
                    }
                }
            }
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private boolean isAMAPCode(String scanResult) {
        // Null or empty text returns false before the prefix test, so startsWith never runs on
        // null.
        return !TextUtils.isEmpty(scanResult) && scanResult.startsWith(PRE_AMAP_CODE_VALUE);
    }

    @Override
    public boolean msgArrival(int what, final Object arg) {
        switch (what) {
            case 143368:
                String scanResult = (String) arg;
                if (isAMAPCode(scanResult)) {
                    // Index 12 skips the 11-character prefix and one more character; the rest is
                    // split on the password marker.
                    String subCode = scanResult.substring(12);
                    if (!TextUtils.isEmpty(subCode)) {
                        String[] splitInfo = subCode.split(";P:");
                        // These minimum lengths keep substring(4) and the log's substring(5) on
                        // the first piece, and the two-character trim on the second, within
                        // bounds.
                        if(splitInfo.length >= 2 && splitInfo[0].length() >= 5 && splitInfo[1].length() >= 2) {
                            mEtAmapSsid.setText(splitInfo[0].substring(4));
                            // Drops the last two characters of the password piece, which are
                            // expected to be the trailing ";;" of the code. Pieces too short for
                            // these offsets get the format-error toast instead.
                            mEtAmapPwd.setText(splitInfo[1].substring(0, splitInfo[1].length() - 2));
                            VLog.v(TAG, "GlobalMsgID.AMAP_CAR_SCAN_CODE_NOTIFY;ssid=" + splitInfo[0].substring(5));
                            // A well-formed scan starts binding at once, without a tap on the
                            // manual pairing text.
                            doSave();
                        } else {
                            Toast.makeText(getContext(),R.string.title_qrcode_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Empty scan text gets its own message; any other text without the prefix gets
                    // the format-error toast.
                    if (TextUtils.isEmpty(scanResult)) {
                        Toast.makeText(getContext(),R.string.title_no_qrcode_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(),R.string.title_qrcode_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 17825813:
                // The listener is removed first so this planned dismissal does not also report
                // failure.
                if (generalDialog != null) {
                    generalDialog.setOnDismissListener(null);
                    generalDialog.dismiss();
                }
                int status = (int) arg;
                // Status 0 shows the fail dialog and 1 the result dialog; any other value only
                // closes the waiting dialog and leaves the busy flag set.
                if (status == 0) {
                    showPairingFailDlg();
                } else if (status == 1){
                    showIOVBindDlg(getContext().getString(R.string.banma_connect_note_title),
                            String.format(getString(R.string.banma_connect_note_content_ali),"TM-" + mEtAmapSsid.getText().toString()));
                }
                break;
        }
        return false;
    }

    private void showPairingFailDlg() {
        // Building the dialog is posted to the application's globalUiHanlder instead of running on
        // the caller's thread.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = VApplication.getApplication().getResources().getDisplayMetrics();
                // The dialog is sized from the screen: at 1080 by 2340 pixels this gives 864 by
                // 655, the fractions being truncated by the int casts.
                int width = (int) (dm.widthPixels * 0.8);
                int height = (int) (dm.heightPixels * 0.28);
                InfoSimpleDlg dlg = new InfoSimpleDlg(getContext(), getString(R.string.title_pairing_fail_tips),
                        width, height);
                dlg.setTileText(getContext().getString(R.string.connect_device_fail));
                dlg.isBackCancel = false;
                dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
                dlg.title.setTextSize(16);
                dlg.text.setTextSize(14);
                dlg.confirm.setTextSize(17);
                dlg.confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5d64));
                dlg.setCancelVisible(false);
                dlg.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // On failure paths the waiting dialog's listener was removed, so this
                        // confirm is what clears the busy flag.
                        dlg.dismiss();
                        AppLib.getInstance().devMgr.isChangingDevName = false;
                    }
                });

                dlg.show();

            }
        });
    }

    private void showIOVBindDlg(final String title, final String content) {
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = VApplication.getApplication().getResources().getDisplayMetrics();
                int width = (int) (dm.widthPixels * 0.8);
                int height = (int) (dm.heightPixels * 0.28);
                InfoSimpleDlg dlg = new InfoSimpleDlg(getContext(), content, width,
                        height);
                dlg.setTileText(title);
                dlg.isBackCancel = false;
                dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
                dlg.title.setTextSize(16);
                dlg.text.setTextSize(14);
                dlg.confirm.setTextSize(17);
                dlg.confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5d64));
                dlg.setCancelVisible(false);
                dlg.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming clears the busy flag, marks the device disconnected, and then
                        // posts message 143366 to devMgr observers.
                        dlg.dismiss();
                        AppLib.getInstance().devMgr.isChangingDevName = false;
                        AppLib.getInstance().devMgr.deviceDisconnected(device);
                        // 通知关闭设备相关界面
                        AppLib.getInstance().devMgr.notifyMessage(143366, null);
                    }
                });
                dlg.show();
            }
        });
    }

    private void showHotspotDetailMsgDialog() {
        // An info-only dialog: no cancel button, the back key allowed to close it, and an adapter
        // listener that adds no handling here.
        final SimpleDialog dialog = new SimpleDialog(getContext());
        dialog.setSimpleTitleBig(R.string.amap_box_detail_msg_tip);
        dialog.setSimpleDes(R.string.amap_hotspot_detail_title);
        dialog.getSimpleDes().setTextSize(14);
        dialog.setSimpleExplainImage(R.drawable.ic_amap_box_hotspot);
        dialog.setSimpleConfirmTxt(R.string.comm_btn_confirm1);

        dialog.setSimpleCancelVisible(false);
        dialog.isBackCancel = true;

        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter());
        dialog.show();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Clears the busy flag in case a save was still pending, and unregisters this observer
        // from devMgr so later scan or status messages no longer reach a destroyed fragment.
        super.onDestroy();
        AppLib.getInstance().devMgr.isChangingDevName = false;
        AppLib.getInstance().devMgr.unRegister(this);
    }

    /**
     * Runs the super-download switch on a VThreadPool thread. Being static, it keeps only the
     * Device it was given and reads that device's current connected device when it runs, not when
     * it was created.
     */
    private static final class SuperDownloadRunnable extends VRunnable {
        Device connectDevice;
        boolean isOpenSuperDownload = false;

        SuperDownloadRunnable(String name, Device device, boolean isOpenSuperDownload) {
            super(name);
            this.connectDevice = device;
            this.isOpenSuperDownload = isOpenSuperDownload;
        }

        @Override
        public void vrun() {
            // The boolean result is only logged; neither caller waits for it or acts on it.
            boolean result = AppLib.getInstance().devMgr.setSuperDownloadEnable(connectDevice.getCurConnectDev(), isOpenSuperDownload);
            VLog.v(TAG, "isOpenSuperDownload = " + isOpenSuperDownload + ", result = " + result);
        }
    }
}
