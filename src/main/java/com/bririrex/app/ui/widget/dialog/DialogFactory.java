package com.bririrex.app.ui.widget.dialog;

import android.content.Context;

/** Makes the app's common dialogs. */
public class DialogFactory {

    /** A confirm dialog with confirm and cancel buttons for the given question. */
    public static ConfirmDialog createConfirmDialog(Context context, String message) {
        ConfirmDialog dialog = new ConfirmDialog(context, message, 2);
        dialog.outsideCancelable = true;
        return dialog;
    }

    public static ConfirmDialog createConfirm(Context context, String message) {
        return createConfirmDialog(context, message);
    }

    public static ConfirmDialog create(Context context, String message) {
        return createConfirmDialog(context, message);
    }
}
