package com.bririrex.app.sdk.bz.alarmmgr.model;

/**
 * A camera warning (storage full, card error, card life...) raised or cleared; the message id it is
 * sent under says which warning it is.
 */
public class Alarm {
    public static final int STATE_RAISED = 1;
    public static final int STATE_CLEARED = 2;

    public final int state;
    public final long time;

    public Alarm(int state) {
        this.state = state;
        this.time = System.currentTimeMillis();
    }

    public boolean isRaised() {
        return state == STATE_RAISED;
    }

    @Override
    public String toString() {
        return "Alarm{state=" + state + ", time=" + time + "}";
    }
}
