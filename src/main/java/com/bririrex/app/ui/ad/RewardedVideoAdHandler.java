package com.bririrex.app.ui.ad;

import android.app.Activity;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.utils.callback.VoidAction;

public class RewardedVideoAdHandler extends ADHandler {
    public static final String TAG = "RewardedVideoAdHandler";

    /**
     * The close action is accepted but not kept, so it is never run.
     */
    public RewardedVideoAdHandler(Activity context, VoidAction closeAction) {
        super(context, null);
    }

    @Override
    public void load() {
    }
}
