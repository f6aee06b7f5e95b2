package com.bririrex.app.sdk.utils;

import java.util.Timer;

/** A named daemon Timer that remembers whether it was cancelled. */
public class VTimer extends Timer {
    private volatile boolean cancelled;

    public VTimer(String name) {
        super(name, true);
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    public boolean isCancel() {
        return cancelled;
    }
}
