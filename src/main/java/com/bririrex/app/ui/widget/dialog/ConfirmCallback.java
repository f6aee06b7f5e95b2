package com.bririrex.app.ui.widget.dialog;

/** Result of a confirm step: attach carries the outcome, checkState whether it was confirmed. */
public interface ConfirmCallback {
    boolean onResult(Object attach, boolean checkState);
}
