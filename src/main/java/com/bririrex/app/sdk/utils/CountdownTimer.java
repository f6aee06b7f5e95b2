package com.bririrex.app.sdk.utils;

import java.util.Timer;

/** A named daemon Timer for countdowns (ticks run on the timer's own thread). */
public class CountdownTimer extends Timer {

    public CountdownTimer(String name) {
        super(name, true);
    }
}
