/*
 * Decides whether to prompt for ADAS validation of a device and shows a reusable confirm/cancel
 * dialog. On confirm, the dialog opens CommonFragmentActivity with the device's bssid and devUuid.
 * isNeedShow combines the device's AI params, an in-memory shown flag and a VParams flag keyed by
 * devUuid. destroy sets isFinish and drops the activity and device, so later show calls and
 * confirms return early.
 */
package com.bririrex.app.ui.handlerbean;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.ui.activity.CommonFragmentActivity;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

public class AdasValidateHandler{

    /**
     * Only destroy sets this; showAdasValidateDialog and the confirm handler check it.
     */
    private boolean isFinish=false;
    private Device device;
    private Activity activity;
    private SimpleDialog simpleDialog;

    public AdasValidateHandler(Activity activity, Device device) {
        this.activity=activity;
        this.device=device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isNeedShow(){
        // Validation is skipped only when sensitivity is below zero and the switch is at most
        // zero; sensitivity -1 with switch 0 gives false, while 0 with 0 gives true.
        boolean isNeedValidate = !(device.params.aiAlgorithmSensitivity < 0 && device.params.aiAlgorithmSwitch <= 0);
        return isNeedValidate && !device.isHasShowAdasValidateDialog
                && !(Boolean) VParams.getParam(String.format("remind_modify_camera_adas_validate%s_tagboolean", device.devUuid),false);
    }
    public void showAdasValidateDialog(){
        if(isFinish || !isNeedShow()){
            return;
        }
        // The dialog is built once and reused; later calls only show it again when it is not
        // already showing.
        if(simpleDialog==null){
            simpleDialog = new SimpleDialog(activity);
            simpleDialog.setSimpleDes(activity.getString(R.string.tips_now_validate_location_camera_desc));
            simpleDialog.setSimpleConfirmTxt(activity.getString(R.string.label_now_validate));
            simpleDialog.setSimpleCancelTxt(activity.getString(R.string.label_next_talk_about));
            simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                @Override
                public void onConfirm(SimpleDialog dialog) {
                    dialog.dismiss();
                    // A confirm that arrives after destroy only dismisses the dialog and navigates
                    // nowhere.
                    if(isFinish){
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putString("bssid", device.bssid);
                    args.putString("devUuid", device.devUuid);
                    CommonFragmentActivity.navigationByLaunchType(activity, args, 1);
                }

                @Override
                public void onCancel(SimpleDialog dialog) {
                    super.onCancel(dialog);
                    // Cancel marks only the in-memory Device, not the VParams flag, so the prompt
                    // can return once setDevice supplies a Device whose flag is unset.
                    device.isHasShowAdasValidateDialog=true;
                }
            });
        }
        if(!simpleDialog.isShowing()){
            simpleDialog.show();
        }
    }
    public void destroy() {
        isFinish=true;
        activity=null;
        device=null;
        // Only a showing dialog is dismissed and released; a built but hidden one keeps its
        // reference.
        if(simpleDialog!=null && simpleDialog.isShowing()){
            simpleDialog.dismiss();
            simpleDialog=null;
        }
    }
}
