package com.bririrex.app.ui.widget.dialog;

/** Callback of a check behind a dialog: checkData is the check's result. */
public interface DialogCallback {
    boolean onConfirm(Object checkData, boolean isChecked);
}
