package com.bririrex.app.sdk.bz.livemgr;

/**
 * Told by LiveVideoService when the live stream's resolution ratio changes.
 */
public interface IResolutionRatioListenner {

    void resolutionRatioChanged(int ratio);
}
