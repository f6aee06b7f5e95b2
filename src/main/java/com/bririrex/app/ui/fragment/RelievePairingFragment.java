/*
 * Removes the pairing between a Device and its car unit. The Device arrives through setParameters
 * and is read in onCreateView and getTitle, so it must be set before the view is built.
 * onCreateView shows the pairing image and hotspot name, and for some deviceType 2 devices a
 * button that opens a rebinding fragment. The menu's done item opens a confirmation dialog, and
 * confirming runs doSave: an AsyncTask sends the unbind command and, on success, clears the
 * pairing and third-party hotspot fields, saves the device and marks it disconnected. When the
 * view is destroyed, a DevicePairListFragment found by tag is asked to update its title.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;

/**
 * 解除配对
 * */
public class RelievePairingFragment extends AbsFragment {
    private static final String TAG          = "RelievePairingFragment";
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task.
     */
    private WaitingDialog generalDialog;
    /**
     * Used without a null check everywhere except the rebind click handler.
     */
    private Device mDevice;

    private void doSave() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                generalDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.banma_connecting));
                generalDialog.show();
            }

            @Override
            protected Integer doInBackground(Object... params) {
                // ret becomes -1 if the command throws, so onPostExecute reports a failure.
                int ret = 0;
                try {
                    // The faultNo of the synchronous command becomes the task result, and
                    // onPostExecute reads it.
                    ret = RemoteOptor.synSendCtrlCmd(mDevice, AbsApi.DEV_GET_BANMAUNBIND,
                            null).faultNo;
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = -1;
                }
                if (ret != -1) {
                    // Any result that did not come from an exception, failure codes included,
                    // waits 2 seconds on the background thread, which keeps the waiting dialog up
                    // at least that long.
                    TimeUtils.sleep(2000);
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                generalDialog.dismiss();
                // Fault 0 and 4115 both count as success; any other value, including -1 from an
                // exception, only shows the failure toast and changes nothing on the device.
                if (result == 4115 || (result == 0)) {
                    mDevice.params.iovIsBind = false;
                    // Only devices whose SSID starts with the IOV prefix are swapped.
                    if (IOVWifiUtils.isSsidStartsWithIOV(mDevice)) {
                        IOVWifiUtils.swap(mDevice);
                    }
                    //恢复默认ip，清除第三方热点信息
                    mDevice.ipAddrStr = "193.168.0.1";
                    mDevice.thirdDeviceSsid = null;
                    mDevice.thirdDevicePwd = null;
                    mDevice.thirdDeviceBssid = null;
                    // The device is saved after its fields are reset and before it is marked
                    // disconnected, so the stored record already holds the unpaired state; message
                    // 143366 is then sent through devMgr.
                    AppLib.getInstance().devMgr.devDao.update(mDevice);
                    AppLib.getInstance().devMgr.deviceDisconnected(mDevice);
                    VToast.makeShort(getStrings(R.string.unbind_banma_pair_success));
                    AppLib.getInstance().devMgr.notifyMessage(143366, null);
                } else {
                    VToast.makeShort(getStrings(R.string.unbind_banma_pair_fail));
                }
            }
        });
    }

    /**
     * 获取配对图片
     * */
    private int getPairingImage() {
        // deviceType 2 gets the AMap image; 0, 1 and any other value get the Banma image.
        int deviceType = mDevice.params.pairInfo.deviceType;
        if (deviceType == 0) {
            return R.drawable.ic_pairing_banma;
        }
        if (deviceType == 1) {
            return R.drawable.ic_pairing_banma;
        } else if (deviceType == 2) {
            return R.drawable.ic_pairing_amap;
        }
        return R.drawable.ic_pairing_banma;
    }

    private void showRelievePairingDialog() {
        SimpleDialog simpleDialog = new SimpleDialog(getContext());
        simpleDialog.setSimpleTitleBig(R.string.dialog_title_relieve_pairing);
        // iovIsBind chooses which name fills the {0} placeholder that MessageFormat replaces in
        // the dialog text.
        String name = mDevice.params.iovIsBind ? getStrings(R.string.dialog_content_car_machine) : getStrings(R.string.dialog_content_car_box);
        Object[] objects = {name};
        String message = MessageFormat.format(getStrings(R.string.dialog_content_relieve_pairing), objects);
        simpleDialog.setSimpleDes(message);
        simpleDialog.getSimpleDes().setTextSize(14);
        simpleDialog.setSimpleCancelTxt(R.string.comm_btn_cancel);
        simpleDialog.setSimpleConfirmTxt(R.string.relieve_pairing);
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog simpleDialog) {
                super.onConfirm(simpleDialog);
                // The unbind runs only on confirm; cancelling leaves the device untouched.
                doSave();
            }
        });
        simpleDialog.show();
    }

    @Override
    public String getTitle() {
        return getStrings(mDevice.params.iovIsBind ? R.string.banma_car_machine : R.string.amap_car_box);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        MenuItem item = menu.findItem(R.id.action_done);
        SpannableString spannableString = new SpannableString(getStrings(R.string.relieve_pairing));
        // The span covers index 0 to the full length, so the whole menu title is drawn black.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), 0);
        item.setTitle(spannableString);
        showTittle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View pairView = inflater.inflate(R.layout.fragment_relieve_pairing, container, false);
        ImageView ivPairingHotspot = pairView.findViewById(R.id.iv_pairing_hotspot);
        ivPairingHotspot.setBackgroundResource(getPairingImage());
        TextView tvHotspotName = pairView.findViewById(R.id.tv_hotspot_name);
        //勾选配对热点
        String hotspotName;
        // The name comes from pairInfo.deviceSsid when it is non-empty; otherwise from the
        // device's own ssid for IOV-prefixed SSIDs, else from thirdDeviceSsid.
        if (!StringUtils.isEmpty(mDevice.params.pairInfo.deviceSsid)) {
            // 获取pairInfo中的值
            hotspotName = mDevice.params.pairInfo.deviceSsid;
        } else {
            if (IOVWifiUtils.isSsidStartsWithIOV(mDevice)) {
                hotspotName = mDevice.ssid;
            } else {
                hotspotName = mDevice.thirdDeviceSsid;
            }
        }
        tvHotspotName.setText(MessageFormat.format(getStrings(R.string.paring_hotspot_name), hotspotName));

        // 仅拦截点击
        pairView.findViewById(R.id.ll_relieve_pairing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 重新生成配对信息
        pairView.findViewById(R.id.btn_update_bind_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevice == null) {
                    return;
                }
                // Only deviceType 1 and 2 have a rebinding fragment, and the switch happens only
                // when the host is DeviceSettingNewActivity; otherwise the click does nothing.
                AbsFragment fragment = null;
                int deviceType = mDevice.params.pairInfo.deviceType;
                if (deviceType == 1) {
                    fragment = new SettingDeviceBindIOVFragment();
                } else if (deviceType == 2) {
                    fragment = new SettingDeviceBindAMapFragment();
                }
                if (fragment != null) {
                    if (activity instanceof DeviceSettingNewActivity) {
                        fragment.setParameters(mDevice);
                        ((DeviceSettingNewActivity) activity).switchFragmentInFragment(fragment);
                    }
                }

            }
        });
        View updateBtn = pairView.findViewById(R.id.btn_update_bind_info);
        // Shown only for deviceType 2 when the SSID does not start with the AMap prefix, so the
        // click handler's type 1 branch is never reached from this button.
        updateBtn.setVisibility((mDevice.params.pairInfo.deviceType == 2 && !IOVWifiUtils.isSsidStartsWithAmap(mDevice)) ? View.VISIBLE : View.GONE);
        return pairView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // The list fragment is found by the tag "DevicePairListFragment", so it must have been
            // added under that exact tag to get the title update.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("DevicePairListFragment");
            if (fragment != null && (fragment instanceof DevicePairListFragment)) {
                ((DevicePairListFragment) fragment).updateTitle();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            showRelievePairingDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // The done item is handled and false is returned; every other item goes to the superclass.
        return false;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void setParameters(Object parameters) {
        // Cast without a check, so any parameter that is not a Device throws ClassCastException
        // here.
        mDevice = (Device) parameters;
    }
}
