/*
 * Callback pair that reports whether a native ad load succeeded or failed.
 */
package com.bririrex.app.ui.ad;

public interface VYNativeAdLoadListener {

    void onSuccess();

    void onFail();
}
