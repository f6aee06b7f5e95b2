// Stand-in for the ad SDK's AdContext (not served): the app context and the image loader an ad view uses.
package com.evnotor.ubk.sdk.core;

import android.content.Context;

import com.evnotor.ubk.sdk.base.net.volley.toolbox.ImageLoader;

public class AdContext {
    private final Context appContext;
    private final ImageLoader mImageLoader = new ImageLoader();

    public AdContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }
}
