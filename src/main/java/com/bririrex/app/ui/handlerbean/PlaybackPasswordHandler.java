/*
 * Shows a dialog that pushes the user to change a device's default password, and opens the device
 * settings screen from either of its two choices. Both choices start DeviceSettingNewActivity with
 * the device UUID, BSSID, a force-modify flag and a name built from the device name. The
 * default-password choice also passes the value from getDefaultPwd. destroy sets a finish flag
 * that the dialog entry points check, clears the references and dismisses any open dialogs, so it
 * must be the last call on an instance.
 */
package com.bririrex.app.ui.handlerbean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.widget.dialog.ForceModifyPwdDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;

public class PlaybackPasswordHandler {
    private static final String TAG = "PlaybackPasswordHandler";
    private Activity activity;
    private Device device;
    private PasswordCallback callback;
    private ForceModifyPwdDialog forceModifyPwdDialog;
    private SimpleDialog dialog;
    /**
     * Set only by destroy. Once true, showing the dialog and both dialog choices return at once,
     * because activity and device are null by then.
     */
    private boolean isFinish = false;

    public PlaybackPasswordHandler(Activity activity, Device device,
            PasswordCallback callback) {
        this.activity = activity;
        this.device = device;
        this.callback = callback;
    }
    public void destroy() {
        isFinish = true;
        activity = null;
        device = null;
        callback = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (forceModifyPwdDialog != null) {
            forceModifyPwdDialog.dismiss();
        }
    }
    public void setDevice(Device device) {
        this.device = device;
    }

    /** 强制修改默认密码 */
    public void showForceModifyDialog() {
        if (isFinish)
            return;
        // Returns while the dialog is on screen so repeated calls don't stack dialogs. A dismissed
        // dialog is replaced by a new instance.
        if (forceModifyPwdDialog != null && forceModifyPwdDialog.isShowing()) {
            return;
        }
        forceModifyPwdDialog = new ForceModifyPwdDialog(activity,
                new ForceModifyPwdDialog.ForceModifyPwdCallBack() {

                    @Override
                    public void onUseDefault(Dialog dialog) {
                        if (isFinish)
                            return;
                        Intent intent = new Intent(activity, DeviceSettingNewActivity.class);
                        intent.putExtra("devUuid", device.devUuid);
                        intent.putExtra("bssid", device.bssid);
                        intent.putExtra("key_force_modify_password", true);
                        // The name is the fixed prefix plus the device name with surrounding
                        // whitespace trimmed. A null name would throw here.
                        intent.putExtra("key_default_name",
                                "HiLink-DASHCAM-" + device.getName().trim());
                        intent.putExtra("key_default_pwd", getDefaultPwd());
                        activity.startActivity(intent);
                        // Dismisses the dialog passed to the callback. The parameter hides the
                        // SimpleDialog field of the same name.
                        dialog.dismiss();
                    }

                    @Override
                    public void onSetCustom(Dialog dialog2) {
                        if (isFinish)
                            return;
                        Intent intent = new Intent(activity, DeviceSettingNewActivity.class);
                        intent.putExtra("devUuid", device.devUuid);
                        intent.putExtra("bssid", device.bssid);
                        intent.putExtra("key_force_modify_password", true);
                        intent.putExtra("key_default_name",
                                "HiLink-DASHCAM-" + device.getName().trim());
                        activity.startActivity(intent);
                        // Same extras as onUseDefault except the default password, so the settings
                        // screen gets no preset password.
                        dialog2.dismiss();
                    }

                    @Override
                    public String getDefaultPwd() {
                        return "1234567890";
                    }
                });
        forceModifyPwdDialog.show();
    }

    /**
     * Callback supplied by the owner. The handler keeps it only until destroy clears it.
     */
    public static abstract class PasswordCallback {
        public abstract boolean isPreview();

        public abstract void onCancel();

    }
}
