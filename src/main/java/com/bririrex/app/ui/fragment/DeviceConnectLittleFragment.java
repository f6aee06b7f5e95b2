/*
 * Shows a compact panel for a discovered device with its name, logo and a connect button, and
 * reports the outcome through resultAction. setParameters must supply a Device before
 * createContentView runs, or the panel shows "null" and the button only closes it with false.
 * Depending on OSUtils' EMUI checks, a click either starts firstAddHicarDevice at once or first
 * asks HicarUtils whether the channel is enabled, falling back to a WiFi connection handled by
 * DeviceConnectLittleFragment$1. firstAddHicarDevice does discovery, routing and privacy
 * validation in AsyncUtils.execute, then connects step by step or asks for the privacy password
 * and retries. Success opens CameraLiveActivity, or notifies the device manager for car devices,
 * then closes with true.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.OSUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.hicar.HicarUtils;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DeviceUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.dialog.PrivacyPasswordDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

/**
 * 设备搜索到时的精简 WiFi 连接页。<br/>
 */
public class DeviceConnectLittleFragment extends SingleCancelFragment<Boolean> {

    private final String TAG = "DeviceConnectLittleFragment";

    /**
     * Set only by setParameters; the WiFi callback reads it through getDevice.
     */
    private Device mDevice;

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_device_connect_little, null);

        TextView title = contentView.findViewById(R.id.tv_device_connect_little_name);
        TextView btn = contentView.findViewById(R.id.tv_device_connect_little_btn);

        Context context = getContext();

        GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
        if (globalViewModel != null) {
            // Bound to the view lifecycle; only an explicit false closes the panel, while null or
            // true are ignored.
            globalViewModel.hicarConnected.observe(getViewLifecycleOwner(), connected -> {
                if (connected != null && !connected) {
                    VToast.makeShort(R.string.hicar_disconnected_please_reconnect);
                    dismiss(false);
                }
            });
        }

        if (null == context || null == mDevice) {
            title.setText("null");
            btn.setOnClickListener((v) -> dismiss(false));
            return contentView;
        }

        String devName = mDevice.getName();
        title.setText(devName);

        // The product logo for the device model loads asynchronously and is then set as the
        // title's top drawable.
        DrawableUtils.loadImageFromNetworkAsync(AppLib.getInstance().productService.getProductBigLogoUrl(mDevice.model), drawable -> DrawableUtils.updateTopDrawable(title, drawable));

        btn.setOnClickListener(v -> {
            // When isEMUIHigherThan(11) holds the channel check is skipped; when only
            // isEMUIHigherThan(10) holds it runs first; otherwise the click has no effect.
            if (OSUtils.isEMUIHigherThan(11)) {
                firstAddHicarDevice(context, mDevice);
            } else if (OSUtils.isEMUIHigherThan(10)) {
                // The first lambda runs when the channel is enabled; the second shows a disconnect
                // prompt whose action connects by WiFi, and dismiss(false) runs as soon as
                // showDisconnectHicar returns.
                HicarUtils.judgeHicarChannelEnable(context, () -> firstAddHicarDevice(context, mDevice), () -> {
                    HicarUtils.showDisconnectHicar(context, devName, () -> {
                        DeviceConnectUtils.connectToDeviceByWiFi(context, mDevice, new DeviceConnectLittleFragment$1(this, context));

                        return true;
                    });

                    dismiss(false);
                });
            }
        });

        return contentView;
    }

    @Override
    public void setParameters(Object o) {
        // Arguments that are not a Device are ignored, keeping any device set earlier.
        if (o instanceof Device) {
            this.mDevice = (Device) o;
        }
    }

    /**
     * 首次添加 Hicar 设备
     */
    private void firstAddHicarDevice(Context context, Device device) {
        VLog.d(HicarUtils.TAG_HICAR_CONNECT, "开始初次连接 Hicar");

        // The device is flagged before the background work so later steps see it as a HiCar
        // connection.
        device.setConnectByHicar(true);

        // The waiting dialog stays up until stepConnect or showPrivacyPasswordDialog closes it.
        WaitingDialog.createGeneralDialog(context, context.getString(R.string.comm_con_wait_camera_network_switch)).show(20);

        // The work lambda returns the same device it was given, which the second lambda receives
        // as connectedDevice.
        AsyncUtils.execute(() -> {
            DeviceRouterService deviceRouterService = DeviceRouterService.getInstance();

            // 同步一下设备信息
            deviceRouterService.deviceDiscovery(device);
            deviceRouterService.getDeviceRouter(device);

            // 通知当前连接的设备已断开
            AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());

            // 隐私验证
            AppLib.getInstance().devMgr.privacyValidate(device);

            if (device.isPrivacyModePass()) {
                // 后台进行连接
                deviceRouterService.connectToDevWhenAdd(device);
            } else {
                VLog.v(TAG, "Privacy failure");
            }

            return device;
        }, connectedDevice -> {
            // Re-reads the flag set by privacyValidate in the work lambda, so both lambdas take
            // the same branch.
            if (device.isPrivacyModePass()) {
                stepConnect(context, connectedDevice);
            } else {
                showPrivacyPasswordDialog(context, connectedDevice);
            }
        });
    }

    /**
     * 显示隐私密码框
     */
    private void showPrivacyPasswordDialog(Context context, Device device) {
        // Closes the waiting dialog so the password dialog is not hidden; confirming reruns the
        // whole firstAddHicarDevice sequence, including a new waiting dialog.
        WaitingDialog.dismissGeneralDialog();

        PrivacyPasswordDialog dialog = new PrivacyPasswordDialog(context, device, () -> {
            firstAddHicarDevice(context, device);
        });
        dialog.show();
    }

    /**
     * 分步连接设备
     */
    private void stepConnect(Context context, Device connectedDevice) {
        DeviceConnectUtils.connAndCallback(connectedDevice, o -> {
            VLog.v(TAG, "connectDevice" + connectedDevice);

            // Car devices are handed to devMgr.notifyMessage instead of opening the live screen.
            if (DeviceUtils.isCarDevice(connectedDevice)) {
                AppLib.getInstance().devMgr.notifyMessage(143409, connectedDevice);
            } else {
                Device curDev = connectedDevice.getCurConnectDev();
                Intent intent = new Intent(context, CameraLiveActivity.class);
                // Null uuid or bssid become empty strings here.
                intent.putExtra("devUuid", null == curDev.devUuid ? "" : curDev.devUuid);
                intent.putExtra("bssid", null == curDev.bssid ? "" : curDev.bssid);
                intent.putExtra("is_from_device_search", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }

            // Both branches close the waiting dialog and then finish with true.
            WaitingDialog.dismissGeneralDialog();
            dismiss(true);
            return null;
        });
    }

    /**
     * 关闭并反馈结果
     */
    private void dismiss(boolean result) {
        // Every close path in this class ends here, handing the result to resultAction from
        // SingleCancelFragment.
        resultAction.invoke(result);
    }

    // 供 WiFi 连接回调访问当前设备
    static Device getDevice(DeviceConnectLittleFragment fragment) {
        return fragment.mDevice;
    }

    // 供 WiFi 连接回调关闭页面
    static void dismissFragment(DeviceConnectLittleFragment fragment, boolean result) {
        fragment.dismiss(result);
    }
}
