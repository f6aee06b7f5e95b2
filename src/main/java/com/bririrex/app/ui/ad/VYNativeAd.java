/*
 * Keeps the context it is given and offers show, resume, destroy and unbindView, each of which
 * returns at once without doing anything.
 */
package com.bririrex.app.ui.ad;

import android.content.Context;
import android.view.ViewGroup;

public class VYNativeAd {
    private static final String TAG = "VYNativeAd";

    private final Context context;

    public VYNativeAd(Context context) {
        this.context = context;
    }

    public void show(ViewGroup container) {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void unbindView() {
    }
}
