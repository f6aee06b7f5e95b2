package com.bririrex.app.ui.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;

public class RewardedVideoAdHandler extends ADHandler {
    public static final String TAG = "RewardedVideoAdHandler";

    /**
     * The caller only creates it: the video loads at once (on the main thread) and the close action,
     * the reward, would run when a watched video closes. No ad network is linked into this build, so
     * the load fails, no video plays and the close action is never run.
     */
    public RewardedVideoAdHandler(Activity context, VoidAction closeAction) {
        super(context, null);
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    @Override
    public void load() {
        VLog.v(TAG, "load: no ad network available");
        notifyLoadFail();
    }
}
