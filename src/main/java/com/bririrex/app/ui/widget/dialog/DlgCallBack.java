package com.bririrex.app.ui.widget.dialog;

/** Callback of a waiting dialog: the result of the awaited step, or the user's cancel. */
public interface DlgCallBack {
    /** dto: the step's result; cancel: false when the wait was cancelled by the user. */
    boolean numCallBack(Object dto, boolean cancel);

    void isCancel();
}
