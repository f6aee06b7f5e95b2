package com.bririrex.app.sdk.bz.map.modle;

/** Options of a map shape, built for either map SDK. */
public interface VOption<Google, Baidu> {

    Baidu getBaidu();

    Google getGoogle();
}
