package com.bririrex.app.ui.ad;

import android.app.Activity;
import android.view.View;

import com.bririrex.app.sdk.bz.advertising.service.ADHandler;
import com.bririrex.app.sdk.utils.callback.ResultAction;

public class NativeAdHandler extends ADHandler {
    public static final String TAG = "NativeAdHandler";

    /**
     * The adView callback is accepted but not kept, and null is passed to the base handler in
     * place of a container.
     */
    public NativeAdHandler(Activity context, ResultAction<View> adView) {
        super(context, null);
    }

    @Override
    public void load() {
    }
}
