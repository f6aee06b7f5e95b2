package com.bririrex.app.sdk.utils.callback;

/** An action without arguments or result. */
public interface VoidAction {
    void invoke();
}
