/*
 * Shows a confirm/cancel dialog saying storage is full and needs formatting, and calls the
 * supplied VCallBack with null when the user confirms. destroy must be called when the owning
 * screen goes away: it dismisses any open dialog, drops the activity and callback, and turns later
 * show requests and confirm clicks into no-ops.
 */
package com.bririrex.app.ui.handlerbean;

import android.app.Activity;

import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

public class FormatStorageHandler {
    private Activity     activity;
    private VCallBack    callBack;
    private boolean      isFinish = false;
    private SimpleDialog dialog;
    private boolean      hadTip;

    public FormatStorageHandler(Activity activity, VCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * isFinish is never reset, so the handler cannot be reused after this.
     */
    public void destroy() {
        isFinish = true;
        activity = null;
        callBack = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isAlreadyShow() {
        return hadTip;
    }

    public void showFormatStorageDialog() {
        if (isAlreadyShow()) {
            return;
        }
        if (isFinish) {
            return;
        }

        // Keeps a second dialog from stacking on one still on screen; a dismissed dialog is
        // replaced by a new one.
        if (dialog != null && dialog.isShowing()){
            return;
        }
        dialog = new SimpleDialog(activity);
        dialog.setSimpleDes(R.string.tips_storage_full_need_format);
        dialog.setSimpleConfirmTxt(R.string.dialog_device_exception_confirm);
        dialog.setSimpleCancelTxt(R.string.comm_cancel);
        dialog.setDesScrollable(false);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onCancel(SimpleDialog dialog) {
                super.onCancel(dialog);
            }

            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                // Skips the callback if destroy has already run when the click arrives.
                if (isFinish){
                    return;
                }
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        });
        dialog.show();
    }
}
