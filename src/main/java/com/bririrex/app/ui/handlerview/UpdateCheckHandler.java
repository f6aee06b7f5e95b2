/*
 * Decides when to offer app and device updates and routes the user to the matching update screen.
 * Built without a root view, it works in background mode: device connections, update checks from
 * the device manager and e-dog status messages may pop the confirm dialog. Built with a root view,
 * it shows a badge while updates are pending, and a click starts a manual check through
 * doVersionCheck. isUserOpt and checkBleDevice, set in doVersionCheck, tie that check to the later
 * result message. isViewPageShow follows onResume and onPause and gates the connect prompts. All
 * listener and message registrations made in init must be undone by onDestroy.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.IDeviceUpdateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.UpdateWarnActivity;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener, message observer and device state and update listener at once; each of
 * these roles is registered in initListener and removed in onDestroy.
 */
public class UpdateCheckHandler extends AbsHandler implements View.OnClickListener, IMsgObserver,
                                                          IDeviceStateListener, IDeviceUpdateListener {
    private static final String TAG = "UpdateCheckHandler";
    /**
     * Passed to WaitingDialog.show for both waiting dialogs in doVersionCheck, so a check that
     * never reports back is still bounded by whatever limit that method applies.
     */
    private static final int    DLG_SHOW_TIME           = 180;
    // 是否已经强制弹出更新对话框，只提示一次
    private static boolean      isAreadyForceShowOnBg = false;
    /**
     * Set to true just before doVersionCheck starts an async check. The 459011 handler acts on the
     * result only while it is true and then clears it, so results of checks started elsewhere
     * don't open result dialogs.
     */
    private boolean             isUserOpt              = false;
    /**
     * Starts false and only onResume sets it, so checkDevUpdate shows nothing until the hosting
     * page has resumed at least once.
     */
    private boolean             isViewPageShow         = false;
    /**
     * Stays true only when the handler is built without a root view; it gates both the
     * device-connect prompt and the e-dog status prompt.
     */
    private boolean             isCheckOnBg            = true;
    /**
     * checkBleDevice comes from the last doVersionCheck call and autoCheckBle from
     * setAutoCheckBle; when both are true, the "already newest" dialog is skipped, and
     * checkBleDevice together with device selects the direct device route in doGotoActivity.
     */
    private boolean             checkBleDevice,autoCheckBle;
    private UpdateMgr           updateMgr;
    private DeviceService       devMgr;
    /** 是否点击了确认更新 */
    public boolean              isClickConfirm;
    /**
     * Holds the most recent confirm dialog; showConfirmUpdateDlg replaces it and ignores new
     * requests while it is showing, and isShowUpdateDlg reports on it.
     */
    public SimpleDialog         updateInfo;
    private View                newestImg;
    /**
     * Only its post method is used here, to move manager callbacks onto the handler's thread
     * before touching views and dialogs; onDestroy destroys it.
     */
    private WeakHandler<UpdateCheckHandler> uiHandler        = new WeakHandler<UpdateCheckHandler>(this) {
                                                                @Override
                                                                public void handleMessage(Message msg) {
                                                                    int msgId = msg.what;
                                                                }
                                                            };
    /**
     * Device passed to the last doVersionCheck; doGotoActivity routes straight to it when the
     * check was flagged as BLE.
     */
    private Device device;

    public UpdateCheckHandler(Context context, View rootView) {
        // Calls init at once, so every listener is live as soon as construction returns; each
        // instance needs a matching onDestroy.
        super(context, rootView);
        init();
    }

    private void init() {
        // Both managers are fetched first because the badge, the startup prompt and initListener
        // all use them.
        devMgr = AppLib.getInstance().devMgr;
        updateMgr = AppLib.getInstance().updateMgr;
        if(rootView != null){
            this.isCheckOnBg = false;
            rootView.setOnClickListener(this);
            // The badge is visible exactly when updateMgr.allNeedDownInfos is non-empty; each
            // update message handler recomputes it the same way.
            newestImg = findViewById(R.id.personal_ver_new);
            if(newestImg != null)
                newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty()?View.GONE:View.VISIBLE);
        }

        // Startup prompt: runs at most once per process, only when config allows it and the app
        // itself needs an update; a null device asks getUpdateShowInfo for the general list.
        if (!isAreadyForceShowOnBg && GlobalConfig.isSupportUpdateShowDlg() && updateMgr.appNeedUpdate()) {
            isAreadyForceShowOnBg = true;
            // A showtime of 20 is passed to the dialog's timed show, but showConfirmUpdateDlg
            // turns it into an untimed show when any forced update applies.
            showConfirmUpdateDlg(20, null);
        }
        initListener();
    }

    private void initListener() {
        devMgr.addUpdateListener(context, this);
        devMgr.registerDeviceUpdateListener(this);
        // Registers for the same message ids that msgArrival switches on; onDestroy removes them
        // through updateMgr.unRegister.
        updateMgr.register(459009, this);
        updateMgr.register(459011, this);
        updateMgr.register(459266, this);
        devMgr.register(GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE, this);
    }

    @Override
    public void connected(final Device dev) {
        VLog.d(TAG, "connected device");
        // Connect events and checkDeviceUpdate calls go through the same gating in checkDevUpdate.
        checkDevUpdate(dev);
    }

    private void checkDevUpdate(final Device dev) {
        // Applies its early returns in order and prompts only when all of them pass. Example: a
        // parent device with no own update but a sub device that has update info passes the parent
        // check through hasAssociatedDeviceUpdate and gets the dialog.
        VLog.d(TAG, "UpdateCheckHandler connected:isViewPageShow:" + isViewPageShow + " isCheckOnBg:" + isCheckOnBg);
        // 当没有视图显示时，不提示对话框
        if(!isViewPageShow || !isCheckOnBg || updateMgr.isOnUpdateActivity)
            return;
        // 更新信息尚未下载完成，不提示更新
        if (!updateMgr.isAllUpdateFileReady()) {
            // Device prompts wait until every update file has been downloaded; the 459266 handler
            // covers the opposite case.
            VLog.d(TAG, "UpdateCheckHandler connected updateMgr.isAllUpdateFileReady():");
            return;
        }
        // 非关联设备无需更新时不提示
        if (!dev.isAssociated() && !updateMgr.isDevNedUpdate(dev)) {
            // Only unassociated devices return here; associated devices fall through to the parent
            // and child checks below.
            VLog.d(TAG, "UpdateCheckHandler connected !device.isAssociated():");
            return;
        }
        // 主设备及其关联设备均无需更新时不提示
        if (dev.isAssociaParentSelf() && !updateMgr.isDevNedUpdate(dev) && !hasAssociatedDeviceUpdate(dev)) {
            VLog.d(TAG, "UpdateCheckHandler device.isAssociaParentSelf():");
            return;
        }
        // 子设备无需更新时不提示
        if (dev.isAssociaChildSelf() && !updateMgr.isDevNedUpdate(dev)) {
            VLog.d(TAG, "UpdateCheckHandler connected device.isAssociaChildSelf():");
            return;
        }

        // The dialog is built on the handler's thread; the device list is told to refresh before
        // the dialog appears.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_LIST_DATA_CHANGE, null);
                showConfirmUpdateDlg(-1, dev);
            }
        });
    }

    private boolean hasAssociatedDeviceUpdate(Device dev) {
        // True when findAssociatedUpdateDevice finds any sub device with update info or an update
        // need; non-parent and null devices give false.
        return findAssociatedUpdateDevice(dev) != null;
    }

    @Override
    public void checkDeviceUpdate(Device current) {
        VLog.d(TAG, "checkDeviceUpdates");
        checkDevUpdate(current);
    }

    @Override
    public void disconnected(Device dev) {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    public boolean msgArrival(int what, final Object arg) {
        switch (what) {
            case 459009:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(newestImg != null)
                            newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty()?View.GONE:View.VISIBLE);
                    }
                });
                break;
            case 459011:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(newestImg != null)
                            newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty()?View.GONE:View.VISIBLE);
                        // Results from checks not started by doVersionCheck stop after the badge
                        // refresh.
                        if (!isUserOpt) {
                            return;
                        }
                        isUserOpt = false;
                        // 更新版本信息结束
                        WaitingDialog.dismissGeneralDialog();
                        boolean isSuccess = (boolean) arg;
                        // 检查失败
                        if (!isSuccess) {
                            VToast.makeLong(R.string.svr_network_err);
                            return;
                        }
                        // 发现新的版本
                        if (updateMgr.allNeedDownInfos.size() > 0) {
                            showConfirmUpdateDlg(-1, null);
                        }
                        // 无可用版本更新
                        else {
                            // Dismisses every dialog before showing the "already newest" dialog,
                            // so the waiting dialog or an older prompt is not left under it.
                            VDialog.dismissAll();
                            // During an automatic BLE check, a result with nothing to update stays
                            // silent.
                            if(autoCheckBle && checkBleDevice)
                                return;
                            SimpleDialog des = new SimpleDialog(context);
                            des.setSimpleCancelVisible(false);
                            des.setSimpleDes(R.string.about_con_version_newest);
                            des.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                                @Override
                                public void onConfirm(SimpleDialog dialog) {
                                    super.onConfirm(dialog);
                                }
                            });
                            des.show();
                        }
                    }
                });
                break;
            case 459266:
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(newestImg != null)
                            newestImg.setVisibility(updateMgr.allNeedDownInfos.isEmpty()?View.GONE:View.VISIBLE);
                        boolean isSuccess = (boolean) arg;
                        if (!isSuccess) {
                            VToast.makeLong(R.string.svr_network_err);
                            return;
                        }
                        // Prompts only when updates are listed but their files are not all ready,
                        // the reverse of the readiness check in checkDevUpdate; the dialog then
                        // shows the download size hint.
                        if (updateMgr.allNeedDownInfos.size() > 0 && !updateMgr.isAllUpdateFileReady()) {
                            showConfirmUpdateDlg(-1, null);
                        }
                    }
                });
                break;
            case GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE: {
                // arg must be a Device here; the prompt only appears in background mode and when
                // eDogStatus is 1, the same value needUpdate treats as needing an update.
                final Device updateDev = (Device) arg;
                if (isCheckOnBg && updateDev.eDogStatus == 1) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showConfirmUpdateDlg(-1, updateDev);
                        }
                    });
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // 清空未读更新信息，重新请求查询
        if (updateMgr.allNeedDownInfos != null) {
            // Clears the pending list before the new check, so the badge only shows what the fresh
            // results add; a null list means nothing happens on click.
            updateMgr.allNeedDownInfos.clear();
            doVersionCheck(false, null);
        }
    }

    @Override
    public void onPause() {
        isViewPageShow = false;
    }

    @Override
    public void onResume() {
        isViewPageShow = true;
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in initListener, then destroys uiHandler.
        devMgr.removeUpdateListener(context);
        updateMgr.unRegister(this);
        devMgr.unRegister(this);
        devMgr.unRegisterDeviceStateListener(this);
        devMgr.unRegisterDeviceUpdateListener(this);
        uiHandler.destroy();
    }

    /**
     * 向服务器请求是否有新固件和跟新版本
     */
    public void doVersionCheck(final boolean isBleDevice,final Device device) {
        // 正在下载更新文件
        if (updateMgr.isDownloading) {
            // While files are downloading, a new check is refused and no state below is changed.
            VToast.makeShort(R.string.update_file_downloading_later_retry);
            return;
        }
        // Stored before the network task starts; the 459011 handler and doGotoActivity read them
        // once the async check completes.
        checkBleDevice = isBleDevice;
        this.device = device;

        updateMgr.setCheckBle(isBleDevice);

        // networkMgr comes from the base class. onPreConn opens either the checking dialog or a
        // "waiting for internet" dialog, and onConnectResult either reports a network error or
        // starts the check and relabels that same waiting dialog.
        networkMgr.startInternetConnectTask(new NetworkConnectListener() {

            @Override
            public void onConnectResult(boolean isSuccess, boolean callTimeout) {
                if (!isSuccess) {
                    WaitingDialog.dismissGeneralDialog();
                    VToast.makeShort(R.string.svr_network_err);
                } else {
                    /**检查更新*/
                    isUserOpt = true;
                    // The dialog text changes only when asyncUpdateAllUpdateVerInfo reports that
                    // the check started.
                    if (updateMgr.asyncUpdateAllUpdateVerInfo(device)) {
                        WaitingDialog.updateGeneralDialogText(getString(R.string.about_con_version_check));
                    }
                }
            }

            @Override
            public boolean onPreConn(boolean isConned, boolean callTimeout) {
                String desStr = getString(R.string.about_con_version_check);
                // Clears any other dialog first so the waiting dialog is the only one shown.
                VDialog.dismissAll();
                if (isConned) {
                    isUserOpt = true;
                    if (updateMgr.asyncUpdateAllUpdateVerInfo(device)) {
                        WaitingDialog.createGeneralDialog(context, desStr).show(DLG_SHOW_TIME);
                    }
                } else {
                    desStr = getString(R.string.comm_con_wait_internet_switch);
                    WaitingDialog.createGeneralDialog(context, desStr).show(DLG_SHOW_TIME);
                }
                // Its value is handed back to the connect task.
                return isConned;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int why) {
            }

        });
    }

    /**
     * 设备或其关联设备是否需要强制更新
     */
    private boolean isDeviceNedForUpdateTip(Device device) {
        // 相机没有子设备 是强制更新 会直接弹出提示不能取消的
        if(device != null && !device.isAssociated() && device.isNeedForceUpdate()
                && updateMgr.isOnlyDevNedUpdate(device)) {
            // An unassociated device counts only when it is marked for forced update and
            // isOnlyDevNedUpdate also holds for it; a null device gives false in every branch.
            return true;
        }
        // 主设备或其关联设备需要强制更新
        Device associatedDev = findAssociatedForceUpdateDevice(device);
        // A parent device counts if it meets the same forced-update test itself, or if any of its
        // sub devices does.
        if(device != null && device.isAssociaParentSelf() && ((device.isNeedForceUpdate()
                && updateMgr.isOnlyDevNedUpdate(device)) || associatedDev != null)) {
            return true;
        }

        // A child device counts only on its own forced-update state; its parent is not consulted.
        if(device != null && device.isAssociaChildSelf() && device.isNeedForceUpdate()
                && updateMgr.isOnlyDevNedUpdate(device)) {
            return true;
        }
        return false;
    }

    private Device findAssociatedForceUpdateDevice(Device dev){
        // Returns the first sub device of a parent that is marked for forced update and passes
        // isOnlyDevNedUpdate; non-parents and null give null.
        if(dev != null) {
            if(dev.isAssociaParentSelf()) {
                for(Device subDev:dev.getAssociationDevList()) {
                    if(subDev != null
                            && subDev.isNeedForceUpdate()
                            && updateMgr.isOnlyDevNedUpdate(subDev))
                        return subDev;
                }
            }
        }
        return null;
    }
    private Device findAssociatedUpdateDevice(Device dev){
        // Makes two passes over the sub devices: first for one with update info from
        // findDeviceUpdateInfo, then for one with isDevNedUpdate. A sub device with update info
        // therefore wins over an earlier one that only reports a need.
        if(dev != null) {
            if(dev.isAssociaParentSelf()) {
                for(Device subDev:dev.getAssociationDevList()) {
                    if(subDev != null && updateMgr.findDeviceUpdateInfo(subDev) != null)
                        return subDev;
                }
                for(Device subDev:dev.getAssociationDevList()) {
                    if(subDev != null && updateMgr.isDevNedUpdate(subDev))
                        return subDev;
                }
            }
        }
        return null;
    }
    private boolean judgeDeviceEdogUpgrade(Device dev) {
        // Returns true when some pending info has exactly the e-dog model and a higher version
        // than the device's e-dog version. The model match here is case-sensitive, unlike the
        // lowercase lookup in findLastConnectByDevice.
        VLog.d(TAG, " dev.eDogModel :" + dev.eDogModel+"dev:"+dev.toString()+" dev.eDogModel"+dev.eDogModel);
        VLog.d(TAG, " updateMgr.allNeedDownInfos :" + updateMgr.allNeedDownInfos.toString());
        boolean flag = false;
        for (UpdateInfo ver : updateMgr.allNeedDownInfos) {
            if (ver.model.equals(dev.eDogModel)) {
                // 设备版本小于需要更新的版本
                if (UpdateMgr.isLower(dev.eDogVersion, ver.version)) {
                    flag = true;
                }
            }
        }
        return flag;
    }
    private boolean judgeAssociatedDeviceNeedUpdate(Device dev){
        // True as soon as any sub device of a parent passes judgeDeviceNeedUpdate; non-parents and
        // null give false.
        if(dev != null) {
            if(dev.isAssociaParentSelf()) {
                for(Device subDev:dev.getAssociationDevList()) {
                    if(subDev != null && updateMgr.judgeDeviceNeedUpdate(subDev))
                        return true;
                }
            }
        }
        return false;
    }

    private boolean needUpdate(Device dev, UpdateInfo updateInfo) {
        // Compares one info version against both the firmware and the e-dog version. Example:
        // firmware equal to info, e-dog lower gives true; an eDogStatus of 1 gives true regardless
        // of versions.
        return UpdateMgr.isLower(dev.version, updateInfo.version)
                || UpdateMgr.isLower(dev.eDogVersion, updateInfo.version) || dev.eDogStatus == 1;
    }

    /**
     *
     * @Title: doGotoActivity
     * @Description: 跳转到更新升级页面
     */
    private void doGotoActivity(final SimpleDialog dlg, UpdateInfo forceUpdateInfo) {
        // Picks one route in order: the app update, the flagged BLE device, the e-dog update, a
        // format warning, or a plain device update. Mode 0 is used for the app path, 2 for the
        // e-dog path and 1 otherwise.
        UpdateInfo updateApp = updateMgr.getAppUpdateInfo();
        // 应用需要更新时直接跳转到应用更新
        if ((forceUpdateInfo == null && updateApp.isNeedUpdate
                || (forceUpdateInfo != null && forceUpdateInfo.updateType == 0))) {
            // App first: taken when there is no forced device info and the app needs an update, or
            // when the forced info has updateType 0.
            DeviceKtIntents.routeToDeviceUpdate(VApplication.getApplication().curActivity, 0);
            dlg.dismiss();
            return;
        }
        AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getCameraWifiList();
        // This branch dismisses dlg after routing, like the other routes.
        if (checkBleDevice && device != null) {
            DeviceKtIntents.routeToDeviceUpdate(VApplication.getApplication().curActivity, 1, device.devUuid,
                    device.bssid);
            dlg.dismiss();
            return;
        }
        //找到要更新的最后一个设备
        Device lastDev;
        // 当前没有强制更新
        if (forceUpdateInfo == null) {
            // With no forced info, the target is the pending device, preferring the last logged-in
            // one.
            lastDev = findLastConnectByDevice();
        }
        // 强制更新固件
        else {
            // With forced info, the target is the device whose update info id matches it.
            lastDev = findDeviceByUpdateInfo(forceUpdateInfo);
        }
        // 没有需要更新的设备，提示用户
        if (lastDev == null) {
            // No target device: the dialog closes and the toast depends on whether location
            // services are on.
            dlg.dismiss();
            if (GpsService.isLocServiceEnable(VApplication.getApplication().curActivity))
                VToast.makeShort(R.string.device_title_nearby_nofound_device);
            else
                VToast.makeShort(R.string.mine_userinfo_open_gsp);
            return;
        }
        // 如果是设备强制更新，或者存在非强制设备更新跳转到设备更新界面

        boolean isUpdateEDog = false;
        // Forced info goes to the e-dog route only for updateType 2. Without forced info, an
        // associated device starts as e-dog when isDeviceNeedUpdate is false, but flips back to
        // firmware if judgeDeviceNeedUpdate holds for it or, for a parent, for any sub device.
        if(forceUpdateInfo != null){
            if(forceUpdateInfo.updateType == 2){
                isUpdateEDog = true;
            }
        }else if(forceUpdateInfo == null && lastDev.isAssociated()){
            boolean needEDogDevUpdate = !updateMgr.isDeviceNeedUpdate(lastDev);
            if(lastDev.isAssociaParentSelf() && (updateMgr.judgeDeviceNeedUpdate(lastDev) ||
                    judgeAssociatedDeviceNeedUpdate(lastDev))){
                needEDogDevUpdate = false;
            }
            if(lastDev.isAssociaChildSelf() && updateMgr.judgeDeviceNeedUpdate(lastDev)){
                needEDogDevUpdate = false;
            }
            isUpdateEDog = needEDogDevUpdate;
        }else{
                // Unassociated devices take the e-dog route exactly when their firmware reports no
                // update need.
                isUpdateEDog = !updateMgr.isDeviceNeedUpdate(lastDev);
        }
        VLog.d(TAG,"----isUpdateEDog---:"+isUpdateEDog);
        if (isUpdateEDog) {
            DeviceKtIntents.routeToDeviceUpdate(VApplication.getApplication().curActivity, 2, lastDev.devUuid, lastDev.bssid);
            dlg.dismiss();
        }else if(DevVerConst.isUpdateFormatSDCard(lastDev)) {
            final boolean forceUpdate = isDeviceNedForUpdateTip(lastDev);
            final Device tmp = lastDev;
            // The static callback is assigned before the activity starts. If the user agrees, the
            // dialog closes and the device route opens. If the user refuses, the dialog closes
            // only when the update is not forced, so a forced prompt stays up.
            UpdateWarnActivity.userChooseCallBack = new VCallBack() {
                @Override
                public Object callBack(Object param) {
                    if((Boolean) param){
                        dlg.dismiss();
                        DeviceKtIntents.routeToDeviceUpdate(VApplication.getApplication().curActivity, 1,
                                tmp.devUuid, tmp.bssid);
                    }else if(!forceUpdate){
                        dlg.dismiss();
                    }
                    return null;
                }
            };
            Intent intent=new Intent(VApplication.getApplication().curActivity,UpdateWarnActivity.class);
            intent.putExtra("action_warn_type", 1);
            context.startActivity(intent);
        } else {
            DeviceKtIntents.routeToDeviceUpdate(VApplication.getApplication().curActivity, 1, lastDev.devUuid, lastDev.bssid);
            dlg.dismiss();
        }
    }

    /**
     * Returns the first non-null entry whose suggest is 10, else null; a null list gives null.
     */
    private UpdateInfo findForceUpdateInfo(List<UpdateInfo> updateShowInfos) {
        if(updateShowInfos == null)
            return null;
        UpdateInfo updateInfo = null;
        for (UpdateInfo info : updateShowInfos) {
            if (info != null && info.suggest == 10) {
                updateInfo = info;
                break;
            }
        }
        return updateInfo;
    }

    /***
     * 根据更新信息的id和updateType查找对应的设备
     */
    private Device findDeviceByUpdateInfo(UpdateInfo forceUpdateInfo) {
        // Uses e-dog info for updateType 2 and device info otherwise, and matches by id. The first
        // match wins, in the order given by getUpdateCandidateDevices; no match is logged and
        // gives null.
        Device targetDev = null;
        UpdateInfo updateInfo = null;
        for (final Device sub : getUpdateCandidateDevices()) {
            if (forceUpdateInfo.updateType == 2) {
                updateInfo = updateMgr.getEdogUpdateInfo(sub);
            } else {
                updateInfo = updateMgr.getDevUpdateInfo(sub);
            }
            if (updateInfo != null && updateInfo.id == forceUpdateInfo.id) {
                targetDev = sub;
                VLog.d(TAG, "forceUpdateInfo:" + forceUpdateInfo + " targetDev:" + targetDev);
                break;
            }
        }
        if (targetDev == null) {
            VLog.w(TAG, "No device matches force update info:" + forceUpdateInfo);
        }
        return targetDev;
    }

    /**
     * 找到需要升级的设备，优先选择最后登录的设备
     */
    private Device findLastConnectByDevice() {
        // Keys the pending infos by lowercased model, so when two infos share a model the later
        // one wins.
        List<Device> availableDevList = new ArrayList<>();
        List<Device> candidates = getUpdateCandidateDevices();
        // Iterates over a copy of the pending list, not the manager's list itself.
        List<UpdateInfo> needCheckUpdateInfos = new ArrayList<>(updateMgr.allNeedDownInfos);
        Map<String,UpdateInfo> updateInfoMap = new ArrayMap<String,UpdateInfo>();
        for (UpdateInfo info : needCheckUpdateInfos) {
            updateInfoMap.put(info.model.toLowerCase(), info);
        }
        VLog.v(TAG, "tempDevs = " + candidates);
        VLog.v(TAG, "tempInfos = " + needCheckUpdateInfos);
        // 获取当前需要更新的设备信息
        for (Device dev : candidates) {
            UpdateInfo verInfo = null;
            // In Custom_DOD mode, devices are matched by their update source URL instead of a
            // model. Otherwise the device model is tried first and then the e-dog model, both
            // case-insensitively; for example, info model "ABC" matches device model "abc".
            if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD){
                verInfo = updateInfoMap.get(dev.updateSourceUrl.toLowerCase());
            }else {
                if (dev.model != null)
                    verInfo = updateInfoMap.get(dev.model.toLowerCase());
                if (verInfo == null && dev.eDogModel != null) {
                    verInfo = updateInfoMap.get(dev.eDogModel.toLowerCase());
                }
            }
            if (verInfo != null && needUpdate(dev, verInfo)) {
                availableDevList.add(dev);
            }
        }
        if (availableDevList.isEmpty()) {
            return null;
        }
        // Defaults to the first matching device and switches to the last logged-in device if it is
        // in the list.
        Device lastDev = availableDevList.get(0);
        Device lastConDev = AppLib.getInstance().devMgr.getLastLoginDev();
        // 优先选择最后登录的设备
        for (Device curDev : availableDevList) {
            if (curDev.equals(lastConDev)) {
                lastDev = curDev;
                VLog.d(TAG, "lastDev dev:" + lastDev);
                break;
            }
        }
        // 查找关联设备强制update设备, 或者是子设备或者父设备
        if(lastDev.isAssociated() && lastDev.isDeviceSettingSelect()) {
            Device assDev = findAssociatedUpdateDevice(lastDev);
            if(lastDev.isNeedForceUpdate() && updateMgr.isOnlyDevNedUpdate(lastDev)) {
                VLog.d(TAG, "Main device needs force update:" + lastDev);
                return lastDev;
            }
            if(assDev != null) {
                lastDev = assDev;
            }
        }
        VLog.d(TAG, "lastDev:" + lastDev);
        return lastDev;
    }

    /**
     * Only read by the 459011 handler, together with checkBleDevice.
     */
    public void setAutoCheckBle(boolean isCheck){
        this.autoCheckBle = isCheck;
    }
    public boolean isShowUpdateDlg() {
        // False when no confirm dialog has been created yet.
        if (updateInfo != null) {
            return updateInfo.isShowing();
        }
        return false;
    }

    /**
     * 显示确认更新对话框
     */
    private void showConfirmUpdateDlg(int showtime, Device dev) {
        LogcatUtils.printStack(TAG, "showConfirmUpdateDlg");
        // A null device asks for the general list. An empty list, or a confirm dialog already
        // showing, ends the call, so at most one confirm dialog is up at a time.
        List<UpdateInfo> updateList = updateMgr.getUpdateShowInfo(dev);
        if (updateList == null || updateList.isEmpty()) {
            return;
        }
        if (updateInfo != null && updateInfo.isShowing()) {
            return;
        }
        final UpdateInfo updateApp = updateMgr.getAppUpdateInfo();
        final boolean forceUpdate = isDeviceNedForUpdateTip(dev);
        boolean appForce = updateApp.isAppForceUpdate();
        final UpdateInfo forceUpdateInfo = findForceUpdateInfo(updateList);
        boolean existForce = forceUpdateInfo != null;
        // 未wifi时相关更新没有下载提示
        int dlgType = 3;
        // The plain dialog type 1 needs files ready or a Wi-Fi internet connection, and no forced
        // update of any kind; every other case keeps type 3 and may get the download size hint
        // below.
        if ((updateMgr.isAllUpdateFileReady() || networkMgr.isInternetWifiConnected()) && !forceUpdate && !appForce && !existForce) {
            dlgType = 1;
        }
        // 新版本提示的时候，顺便搜索WIFI
        if (!AppLib.getInstance().devMgr.getDevs().isEmpty()) {
            // Starts a Wi-Fi scan on the thread pool whenever any device is known, so the scan
            // runs alongside the prompt.
            VThreadPool.start(new VRunnable("startScan Runnable") {
                @Override
                public void vrun() {
                    AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();
                }
            });
        }
        // A fresh dialog is built on every call, replacing the previous reference.
        updateInfo = new SimpleDialog(context);
        updateInfo.setDesScrollable(true);
        updateInfo.setUpdateInfoList(updateList);
        updateInfo.getSimpleDes().setGravity(Gravity.START);
        updateInfo.getSimpleDes().setTextSize(13);
        updateInfo.getSimpleDes().getPaint().setFakeBoldText(false);
        updateInfo.setSimpleTitleBig(R.string.about_update_info);
        updateInfo.setSimpleCancelTxt(R.string.about_after_update);
        updateInfo.setSimpleConfirmTxt(R.string.about_goto_update);
        final boolean finalExistForce = existForce;
        updateInfo.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                isClickConfirm = true;
                VLog.d(TAG," showConfirmUpdateDlg updateMgr.isAllUpdateFileReady() = "+updateMgr.isAllUpdateFileReady());
                // While files are downloading, confirm only shows a toast and does not route.
                if (updateMgr.isDownloading) {
                    // 正在下载，提示稍后重试
                    VToast.makeShort(R.string.update_file_downloading_later_retry);
                } else {
                    // The forced info is passed only when one exists, which makes doGotoActivity
                    // look the device up by id instead of by model.
                    doGotoActivity(updateInfo, finalExistForce?forceUpdateInfo:null);
                }
            }
        });
        if (dlgType == 3) {
            long needDownFileSize = updateMgr.getAllNeedDownFileSize();

            // Integer division by 1024 twice truncates: 5,000,000 gives 4, and any size under
            // 1,048,576 gives 0, so no hint is set.
            needDownFileSize = (needDownFileSize / 1024) / 1024;
            if (needDownFileSize > 0) {
                String msg = MessageFormat.format(getString(R.string.about_update_hint), needDownFileSize);
                updateInfo.setSimpleHint(msg);
            }
        }
        // 应用或者设备需要强制更新
        if (forceUpdate || appForce || existForce) {
            // Picks the name and version for the forced notice. App force leaves the name empty
            // and uses the app info. Otherwise it tries, in order, a forced sub device, the device
            // itself and the forced list entry, and with none of these the info is null.
            UpdateInfo tmpInfo = updateApp;
            String forceTip = "";
            Device subDev = findAssociatedForceUpdateDevice(dev);
            if(appForce) {
                forceTip = "";
            }else {
                if (subDev != null) {
                    tmpInfo = updateMgr.getDevUpdateInfo(subDev);
                    forceTip = subDev.getName();
                }
                else if (dev != null && dev.isNeedForceUpdate() && updateMgr.isOnlyDevNedUpdate(dev)) {
                    tmpInfo = updateMgr.getDevUpdateInfo(dev);
                    forceTip = dev.deviceName;
                }
                else if(existForce){
                    tmpInfo = forceUpdateInfo;
                    forceTip = forceUpdateInfo.deviceName!=null?forceUpdateInfo.deviceName:"";
                }
                else {
                    tmpInfo = null;
                }
            }
            // Used when no info or no info version was found.
            String updateVersion = "v3.1.5.1";
            if (tmpInfo != null && tmpInfo.version != null) {
                updateVersion = tmpInfo.version;
            }
            // A forced prompt has no cancel button and ignores back, and showtime is set to -1 so
            // the dialog is shown untimed.
            updateInfo.setSimpleCancelVisible(false);
            updateInfo.setSimpleTitleSmall(forceTip);
            updateInfo.isBackCancel = false;
            updateInfo.setSimpleHint(getString(R.string.about_update_force_update_info,forceTip + " " + updateVersion));
            showtime = -1;
        }
        // 标记已提示用户有更新
        updateMgr.isInternetConnectedCheckUpdate = true;
        if (showtime > 0) {
            // A positive showtime gives a timed show; zero or negative shows the dialog with no
            // time limit.
            updateInfo.show(showtime);
        } else {
            updateInfo.show();
        }

    }

    private List<Device> getUpdateCandidateDevices() {
        // Lists each non-null known device, followed by its non-null sub devices that are not
        // already listed, using equals. Example: devices A (parent of B) and B give [A, B], not
        // [A, B, B]. Top-level devices are added without that check.
        List<Device> candidates = new ArrayList<>();
        // 收集所有设备及其关联设备
        for (final Device tdev : AppLib.getInstance().devMgr.getDevs()) {
            if (tdev == null)
                continue;
            candidates.add(tdev);
            if (tdev.isAssociaParentSelf()) {
                for (Device sub : tdev.getAssociationDevList()) {
                    if (sub != null && !candidates.contains(sub)) {
                        candidates.add(sub);
                    }
                }
            }
        }
        return candidates;
    }

}
