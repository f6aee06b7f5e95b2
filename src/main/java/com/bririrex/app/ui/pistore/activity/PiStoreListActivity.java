/*
 * Handles applying or unlocking a store item on a device from a list screen. The entry points are
 * activeWare and unlockWare. Each either acts on a known device or first opens a bottom sheet
 * listing store-capable devices, filtered to the models in the item's device config. Picking a
 * device stores the item code in selectCode and pushes the device uuid into the view model.
 * Unlocking must pass a device-version check and then a skin-type check before the view model
 * creates an order, while applying uploads the item to a connected device. The selected uuid is
 * seeded from the launching intent in onCreate and written back on resume after a pause.
 */
package com.bririrex.app.ui.pistore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareDevConfigBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.pistore.adapter.BottomDeviceAdapter;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreListViewModel;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.Objects;

/**
 * Subclasses fix the view model type and receive list updates through onListDataChanged.
 */
abstract class PiStoreListActivity<T extends PiStoreListViewModel> extends PiStoreBaseActivity<T> {
    private BottomDialog bottomDialog;
    /**
     * Holds the item code from the intent's "code" extra, or the code of the item the user last
     * picked a device for; it is set before the device uuid is pushed to the view model.
     */
    protected String selectCode;
    /**
     * True between onPause and the next onResume; the instance initializer starts it false.
     */
    private boolean isPaused;
    
    {
        isPaused = false;
    }

    /**
     * A null device makes this a no-op, so nothing is uploaded without a resolved device.
     */
    private void activeWareFinal(WareDetailInfoBean wareDetailInfoBean, @Nullable Device targetDev) {
        if (targetDev == null) return;
        ((PiStoreListViewModel) viewModel).uploadWare(targetDev, wareDetailInfoBean);
    }

    private boolean checkDeviceVersionLimit(WareDetailInfoBean w, Device targetDev) {
        if (targetDev == null) return false;
        // Runs only when the view model says the item must match a device. It looks for a config
        // entry with the device's model for which UpdateMgr.isLower reports the device version
        // lower than the configured one. If one is found, it shows a one-button dialog and returns
        // true so the caller stops.
        if (((PiStoreListViewModel) viewModel).needMatchDev(w)) {
            WareDevConfigBean mWareDevConfigBean = CollectionUtils.findOrNull(w.getDevConfig(), c ->
                    Objects.equals(targetDev.model, c.getModel()) && UpdateMgr.isLower(targetDev.version, c.getVersion()));
            if (mWareDevConfigBean != null) {
                SimpleDialog dialog = new SimpleDialog(getContext());
                dialog.setSimpleDes(targetDev.getName() + "当前版本过低，请将设备升级至最新版本");
                dialog.setSimpleCancelVisible(false);
                dialog.setSimpleConfirmTxt(R.string.comm_btn_confirm1);
                dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                    @Override
                    public void onConfirm(SimpleDialog dialog) {
                        super.onConfirm(dialog);
                    }
                });
                dialog.show();
                return true;
            }
        }
        return false;
    }

    // 校验 srSkin 资源的扩展类型
    private boolean checkSRTypeLimit(WareDetailInfoBean w, Device targetDev) {
        if (targetDev == null) return false;
        String groupCode = w.getGroupCode();
        int sdkType = w.getExtendType();
        // Only srSkin items are checked. Extend types 0 through 4 pass, while any other value, for
        // example 5 or -1, shows a dialog asking to update the app and returns true.
        if (Objects.equals(groupCode, "srSkin") && sdkType != 0 && sdkType != 1 && sdkType != 2 && sdkType != 3 && sdkType != 4) {
            SimpleDialog dialog = new SimpleDialog(getContext());
            dialog.setSimpleDes("使用前请将示例相机APP更新至最新版本");
            dialog.setSimpleCancelVisible(false);
            dialog.setSimpleConfirmTxt(R.string.comm_btn_confirm1);
            dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    super.onConfirm(dialog);
                }
            });
            dialog.show();
            return true;
        }

        return false;
    }

    private void deviceJudge(WareDetailInfoBean w) {
        List<Device> piStoreList = PiStoreUtils.getPiStoreDeviceList();
        List<WareDevConfigBean> devConfig = w.getDevConfig();
        // With no device config, every store device is offered.
        if (devConfig == null || devConfig.isEmpty()) {
            showDeviceSelectDialog(piStoreList, w);
            return;
        }
        // Only devices whose model appears among the config models remain: config models [A, B]
        // keep a device of model B and drop one of model C. An empty result ends in a toast inside
        // showDeviceSelectDialog.
        List<String> match = CollectionUtils.map(w.getDevConfig(), WareDevConfigBean::getModel);
        if (match != null && !match.isEmpty()) {
            List<Device> devices = CollectionUtils.filter(piStoreList, d -> match.contains(d.model));
            showDeviceSelectDialog(devices, w);
        } else {
            showDeviceSelectDialog(piStoreList, w);
        }
    }

    /**
     * Lets the anonymous dialog listener below reach the private activeWareFinal on the given
     * activity.
     */
    static void activeWareOnDevice(PiStoreListActivity<?> activity, WareDetailInfoBean w, Device targetDev) {
        activity.activeWareFinal(w, targetDev);
    }

    /**
     * @param w WareDetailInfoBean
     * @param targetUuid 目标设备的uuid
     */
    private void showConnectConfirmDialog(WareDetailInfoBean w, String targetUuid) {
        // A device that is found and already connected gets the item immediately, with no prompt.
        Device targetDev = AppLib.getInstance().devMgr.getDevByUuid(targetUuid);
        if (targetDev != null && targetDev.isConnected) {
            activeWareFinal(w, targetDev);
        } else {
            boolean isTargetUuidEmpty = targetUuid == null || targetUuid.isEmpty();
            String groupCode = w.getGroupCode();
            // False for avatarPendant, for srSkin and for a null group code.
            boolean isNotCommonSkin = groupCode != null &&
                    !(groupCode.equals("avatarPendant") || groupCode.equals("srSkin"));
            // With no target uuid, items outside those groups go to device selection instead of
            // the WiFi prompt. Confirming the prompt passes the looked-up device to
            // activeWareFinal, which does nothing if the lookup returned null.
            if (isTargetUuidEmpty && isNotCommonSkin) {
                deviceJudge(w);
                return;
            }
            SimpleDialog dialog = new SimpleDialog(getContext());
            dialog.setSimpleDes("启用请先连接设备 WiFi");
            dialog.setSimpleCancelTxt(R.string.delete_cancel_text);
            dialog.setSimpleConfirmTxt(R.string.connect_device);
            dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    activeWareOnDevice(PiStoreListActivity.this, w, targetDev);
                    super.onConfirm(dialog);
                }
            });
            dialog.show();
        }
    }

    private void showDeviceSelectDialog(List<Device> piStoreList, WareDetailInfoBean wareDetailInfoBean) {
        if (CollectionUtils.isNullOrEmpty(piStoreList)) {
            VToast.makeLong("请先添加支持π-store设备，再来解锁设备资源哦！");
            return;
        }
        View mDeviceChangeView = VViewInflate.inflate(R.layout.dialog_bottom_device_select, null);

        // Both click listeners read bottomDialog only when clicked, by which time it holds the
        // dialog created below.
        mDeviceChangeView.findViewById(R.id.tv_cancel).setOnClickListener(v -> bottomDialog.dismiss());

        RecyclerView mBottomDevRV = mDeviceChangeView.findViewById(R.id.rv_dialog_bottom_device);
        mBottomDevRV.setLayoutManager(new LinearLayoutManager(this));
        mBottomDevRV.setAdapter(new BottomDeviceAdapter(this, piStoreList, dev -> {
            // A pick only records the item code and the device uuid; no upload or order is started
            // from here.
            if (dev == null) return;
            selectCode = wareDetailInfoBean.getCode();
            ((PiStoreListViewModel) viewModel).setSelectedDevUUid(dev.devUuid);
            bottomDialog.dismiss();
        }));

        bottomDialog = new BottomDialog(PiStoreListActivity.this, mDeviceChangeView, true);
        bottomDialog.setOutsideTouchDismiss(true);
        bottomDialog.setFocusable(true);
        bottomDialog.show();
    }

    // 校验设备版本和皮肤类型，通过后再创建订单
    private void unlockJudgeNet(WareDetailInfoBean w, @Nullable Device targetDev) {
        // The version check runs first, and short-circuit evaluation skips the type check once it
        // shows a dialog. So at most one dialog appears, and no order is created when either check
        // fails.
        if (!checkDeviceVersionLimit(w, targetDev) && !checkSRTypeLimit(w, targetDev)) {
            ((PiStoreListViewModel) viewModel).doCreateWareOrder();
        }
    }

    /**
     * Receives each list update from the observer registered in onCreate.
     */
    abstract void onListDataChanged(List<WareDetailInfoBean> data);

    protected void activeWare(WareDetailInfoBean wareDetailInfoBean, @Nullable String targetUuid) {
        showConnectConfirmDialog(wareDetailInfoBean, targetUuid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PiStoreListViewModel) viewModel).observeList(PiStoreListActivity.this, this::onListDataChanged);
        Intent intent = getIntent();
        if (intent != null) {
            selectCode = intent.getStringExtra("code");
            String targetUuid = intent.getStringExtra("devUuid");
            ((PiStoreListViewModel) viewModel).setSelectedDevUUid(targetUuid == null ? "dev_all" : targetUuid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            DeviceConnectUtils.onResumeSystemConnect();
        }
        // After a pause, the view model's current uuid is written back into it, and the flag is
        // then cleared.
        if (isPaused) ((PiStoreListViewModel) viewModel).setSelectedDevUUid(((PiStoreListViewModel) viewModel).getSelectedUuid());
        isPaused = false;
    }

    @Override
    protected void unlockWare(WareDetailInfoBean w, String targetUuid) {
        boolean isTargetUuidEmpty = targetUuid == null || targetUuid.isEmpty();
        // An explicit target uuid, or an item needing no device match, goes straight to the checks
        // with the view model's selected device. Only an empty uuid combined with a
        // device-matching item opens device selection first.
        if (!isTargetUuidEmpty || !(((PiStoreListViewModel) viewModel).needMatchDev(w))) unlockJudgeNet(w, ((PiStoreListViewModel) viewModel).getSelectDevice());
        else deviceJudge(w);
    }
}
