/*
 * Collects an SSID, a password and a verification code, sends them to the device as a control
 * command on a background task, and on success shows a confirmation dialog. The device comes in
 * through setParameters and must be set before the user saves, because the background task both
 * sends the command to it and writes the new SSID, password and BSSID onto it. The shared
 * devMgr.isChangingDevName flag is raised when the task starts and is lowered by the confirmation
 * dialog's button or by onDestroy. The SSID and password are kept in VParams, so initData can
 * prefill them the next time the view is created.
 */
package com.bririrex.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.InfoSimpleDlg;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 单独的配对页面
 */
public class SettingDeviceBindIOVFragment extends AbsFragment{
    /**
     * Root view inflated in onCreateView; initView looks up every field through it.
     */
    private View mView;
    private EditText etSsid, etPassword, etVerCode;
    /**
     * Assigned only by setParameters; doSave and the dialogs use it without a null check.
     */
    private Device device;
    public static final String TAG = "SettingDeviceBindIOVFragment";
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the save task.
     */
    private WaitingDialog generalDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item starts a save, but the keyboard below is hidden for any item
        // selected.
        if (item.getItemId() == R.id.action_iov_done) {
            doSave();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSsid.getWindowToken(),0);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(),0);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the done item visible each time the menu is prepared.
        menu.findItem(R.id.action_iov_done).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the done item as the only entry in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_iov_done, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_iov_done), MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem menuItem = menu.findItem(R.id.action_iov_done);
        SpannableString spanString=new SpannableString(getStrings(R.string.device_pair));
        // The span covers the whole title, from 0 to its length, so the full label is drawn black.
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
        menuItem.setTitle(spanString);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("StaticFieldLeak")
    private void doSave() {
        String ssid = etSsid.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String verCode = etVerCode.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as blank; if any of the
        // three is blank, no task starts and no dialog appears.
        if (StringUtils.isEmpty(ssid) || StringUtils.isEmpty(password) || StringUtils.isEmpty(verCode)) {
            VToast.makeLong(getString(R.string.comm_msg_input_cannot_blank));
            return;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // The unprefixed values are stored here; initData reads them back to refill the
                // fields.
                VParams.putParam("iov_bind_ssid_tagstring",etSsid.getText().toString().trim());
                VParams.putParam("iov_bind_pwd_tagstring",etPassword.getText().toString().trim());
                JSONObject jsonObject = new JSONObject();
                try {
                    // The SSID sent and stored gets an "IOV_" prefix, so typing "car01" sends
                    // "IOV_car01".
                    String wifiSsid = "IOV_" + etSsid.getText().toString().trim();
                    String wifiPassword =  etPassword.getText().toString().trim();
                    jsonObject.put("ssid", wifiSsid);
                    jsonObject.put("password", wifiPassword);
                    jsonObject.put("verification",etVerCode.getText().toString().trim());
                    device.thirdDeviceSsid = wifiSsid;
                    device.thirdDevicePwd = wifiPassword;
                    List<WifiHandler.VWifi> wifiList = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getCameraWifiList();
                    // Looks for the sent SSID among the camera Wi-Fi networks. If several match,
                    // the last one's BSSID is kept; if none match, thirdDeviceBssid keeps its old
                    // value.
                    for (WifiHandler.VWifi wifi : wifiList) {
						if (wifi.SSID.equals(wifiSsid)) {
							device.thirdDeviceBssid = wifi.BSSID;
						}
					}
                } catch (JSONException e) {
                    // The error is only logged, and the command below is still sent with whatever
                    // fields were put before the failure.
                    VLog.e(TAG, e.toString());
                }
                // A faultNo of 0 means success; any other value is returned to onPostExecute as a
                // failure.
                int errno = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_GET_BANMASYNC, jsonObject).faultNo;
                if (errno == 0) {
                    // The device, now holding the new third-device fields, is saved only on
                    // success, and the 2000 ms sleep delays the result before the dialog appears.
                    AppLib.getInstance().devMgr.devDao.update(device);
                    TimeUtils.sleep(2000);
                }
                return errno;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Dismissed before either branch, so the waiting dialog closes on success and on
                // failure.
                generalDialog.dismiss();
                if (result == 0) {
                    // Set on the in-memory device after the devDao.update call in doInBackground
                    // has already run.
                    device.params.iovIsBind = true;
                    showIOVBindDlg();
                } else {
                    // On failure isChangingDevName stays true until onDestroy.
                    VToast.makeShort(getStrings(R.string.setting_msg_camera_match_pair_fail));
                }
            }
            @Override
            protected void onPreExecute() {
                generalDialog = WaitingDialog.createGeneralDialog(getActivity(), getStrings(R.string.banma_connecting));
                generalDialog.show();
                // Raised before the background work starts; cleared by the confirm button in
                // showIOVBindDlg or by onDestroy.
                AppLib.getInstance().devMgr.isChangingDevName = true;
            }
        });
    }
    private void initData() {
        // Both default to "", so on first use the fields stay empty; the verification code is
        // never remembered.
        String iov_ssid = (String)VParams.getParam("iov_bind_ssid_tagstring", "");
        String iov_pwd = (String)VParams.getParam("iov_bind_pwd_tagstring", "");
        if (!StringUtils.isEmpty(iov_ssid)) {
            etSsid.setText(iov_ssid);
        }
        if (!StringUtils.isEmpty(iov_pwd)) {
            etPassword.setText(iov_pwd);
        }
    }
    /**
     * 初始化views
     */
    private void initView(){
        etSsid = (EditText) mView.findViewById(R.id.et_bind_banma_ssid);
        etPassword = (EditText) mView.findViewById(R.id.et_bind_banma_psd);
        etVerCode = (EditText) mView.findViewById(R.id.et_bind_banma_verification_code);

        mView.findViewById(R.id.tv_banma_bind_first_step_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBindFirstTipDlg();
            }
        });
        mView.findViewById(R.id.tv_banma_bind_second_step_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBindSecondTipDlg();
            }
        });
        // An empty listener makes the root layout clickable, so taps on blank areas are consumed
        // here.
        mView.findViewById(R.id.ll_setting_fragment_device_bind_iov_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * 显示已正常接入IOV的提示
     */
    private void showIOVBindDlg() {
        // Posted to the global UI handler, so the dialog is built and shown on the main thread.
        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = VApplication.getApplication().getResources().getDisplayMetrics();
                // The dialog takes 80% of the screen width and 28% of its height; on a 1080x1920
                // screen that is 864x537.
                int width = (int) (0.8 * dm.widthPixels);
                int height = (int) (0.28 * dm.heightPixels);
                final InfoSimpleDlg dlg = new InfoSimpleDlg(getActivity(), getString(R.string.banma_connect_note_content), width, height);
                dlg.setTileText(getActivity().getString(R.string.banma_connect_note_title));
                // Back cannot close this dialog, so the confirm button is the only way out of it.
                dlg.isBackCancel = false;
                dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
                dlg.title.setTextSize(16);
                dlg.text.setTextSize(14);
                dlg.confirm.setTextSize(17);
                dlg.confirm.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5d64));
                dlg.setCancelVisible(false);
                dlg.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        // The flag is cleared before deviceDisconnected is called for the bound
                        // device.
                        AppLib.getInstance().devMgr.isChangingDevName = false;
                        AppLib.getInstance().devMgr.deviceDisconnected(device);
                    }
                });
                dlg.show();
            }
        });

    }

    /**
     * Same 80% by 28% sizing as the success dialog, but back may close it; opened by the
     * first-step tips text.
     */
    public void createBindFirstTipDlg() {
        DisplayMetrics dm = VApplication.getApplication().getResources().getDisplayMetrics();
        int width = (int) (0.8 * dm.widthPixels);
		int height = (int) (0.28 * dm.heightPixels);
		final InfoSimpleDlg dlg = new InfoSimpleDlg(getActivity(), getString(R.string.banma_frequency_note_content), width, height);
        dlg.setTileText(getStrings(R.string.banma_first_note));
		dlg.isBackCancel = true;
        dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
        dlg.title.setTextSize(16);
        dlg.text.setTextSize(14);
        dlg.confirm.setTextSize(17);
        dlg.confirm.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5d64));
        dlg.setCancelVisible(false);
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
		dlg.show();
    }

    /**
     * Opened by the second-step tips text; its height is 32% of the screen, so 614 px on a 1920 px
     * tall screen.
     */
    public void createBindSecondTipDlg() {
        DisplayMetrics dm = VApplication.getApplication().getResources().getDisplayMetrics();
        int width = (int) (0.8 * dm.widthPixels);
        int height = (int) (0.32 * dm.heightPixels);
        final InfoSimpleDlg dlg = new InfoSimpleDlg(getActivity(), getString(R.string.banma_hotspot_note_content), width, height);
        dlg.setTileText(getStrings(R.string.banma_hotspot_note_title));
        dlg.isBackCancel = true;
        dlg.setConfirmBtnText(getString(R.string.comm_btn_confirm1));
        dlg.title.setTextSize(16);
        dlg.text.setTextSize(14);
        dlg.confirm.setTextSize(17);
        dlg.confirm.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5d64));
        dlg.setCancelVisible(false);
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }
    @Override
    public void setParameters(Object obj) {
        // obj must be a Device, or the cast throws ClassCastException.
        this.device = (Device)obj;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Answers false to the base fragment's isAutoRestoreAPDeviceWifi check for this screen.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent. initView must run before initData, because initData writes into
        // the EditText fields that initView looks up.
        mView = inflater.inflate(R.layout.setting_fragment_device_bind_iov_layout, null);
        initView();
        initData();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lowers the flag even if the user left before tapping the confirmation button, or after a
        // failed pairing.
        AppLib.getInstance().devMgr.isChangingDevName = false;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // When this view is torn down, the fragment tagged "DevicePairListFragment" is asked
            // to refresh its title; nothing happens if it is absent or of another type.
            Fragment pairListFragment = getActivity().getSupportFragmentManager().findFragmentByTag("DevicePairListFragment");
            if (pairListFragment != null && pairListFragment instanceof DevicePairListFragment) {
                ((DevicePairListFragment) pairListFragment).updateTitle();
            }
        }
    }

    @Override
    public String getTitle() {
        // Title comes from the banma_car_machine string resource.
        return getStrings(R.string.banma_car_machine);
    }
}
