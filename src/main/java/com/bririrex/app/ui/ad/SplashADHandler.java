package com.bririrex.app.ui.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Full-screen ad before the home page. Its callers create it, set the listener and wait: the load
 * starts on the main thread once they are done. No third-party ad network is linked into this
 * build, so each load reports a failure and the page goes on without an ad.
 */
public class SplashADHandler extends ADHandler {
    private static final String TAG = "SplashADHandler";

    public SplashADHandler(Context context, ViewGroup container) {
        super(context, container);
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    @Override
    public void load() {
        VLog.v(TAG, "load: no ad network available");
        notifyLoadFail();
    }
}
