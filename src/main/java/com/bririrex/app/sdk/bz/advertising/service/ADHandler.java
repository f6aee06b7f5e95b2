package com.bririrex.app.sdk.bz.advertising.service;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad of a third-party network shown in a container. Subclasses load it (load()) and report
 * through the listener; no ad network is linked in, so a handler that cannot load reports a load
 * failure and the screen goes on without it.
 */
public abstract class ADHandler {

    protected final Context context;
    protected final ViewGroup container;
    protected BelteTixADListener adListener;

    public ADHandler(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void setAdListener(BelteTixADListener adListener) {
        this.adListener = adListener;
    }

    public abstract void load();

    protected void notifyLoaded() {
        if (adListener != null) adListener.onAdLoaded();
    }

    protected void notifyLoadFail() {
        if (adListener != null) adListener.onLoadFail();
    }

    protected void notifyClose() {
        if (adListener != null) adListener.onClose();
    }

    /** Removes the ad from its container and stops reporting. */
    public void onDestroy() {
        if (container != null) {
            container.removeAllViews();
        }
        adListener = null;
    }
}
