package com.beltetix.filecache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** Entry of the file cache: keeps the application context and the shared image loader. */
public class VCacheSDK {
    private static Context context;
    public static RequestQueue requestQueue;
    public static ImageLoader imageLoader;

    public static synchronized void initSDK(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, VCacheBitmap.getInstance());
    }

    public static Context getContext() {
        return context;
    }

    /** Disk file of a loaded image: the key is the one ImageLoader.get(url, listener) caches under (no size, centre-inside). */
    public static String getDiskPath(ImageLoader.ImageContainer container) {
        if (container == null || container.getRequestUrl() == null) {
            return null;
        }
        String key = "#W0#H0#S" + android.widget.ImageView.ScaleType.CENTER_INSIDE.ordinal() + container.getRequestUrl();
        return VCacheBitmap.getInstance().getDiskPaht(key);
    }
}
