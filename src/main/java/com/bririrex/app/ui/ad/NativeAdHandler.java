package com.bririrex.app.ui.ad;

import android.app.Activity;
import android.view.View;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;

public class NativeAdHandler extends ADHandler {
    public static final String TAG = "NativeAdHandler";

    /**
     * The adView callback would get the loaded ad's view; null is passed to the base handler in
     * place of a container. No ad network is linked into this build, so no view is ever handed on.
     */
    public NativeAdHandler(Activity context, ResultAction<View> adView) {
        super(context, null);
    }

    @Override
    public void load() {
        VLog.v(TAG, "load: no ad network available");
        notifyLoadFail();
    }
}
