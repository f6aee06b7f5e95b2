package com.bririrex.app.sdk.utils;

/** Thread helpers. */
public class VThreadUtil {

    /** Sleeps, keeping the thread's interrupt flag if woken early. */
    public static void sleep(long millis) {
        TimeUtils.sleep(millis);
    }
}
