// Stand-in for the ad SDK's copy of Volley's ImageLoader (not served): fetches a bitmap over HTTP off the main thread
// and answers on the main thread, scaled down to the requested size.
package com.evnotor.ubk.sdk.base.net.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evnotor.ubk.sdk.base.net.volley.VolleyError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    /** A request's bitmap once loaded. */
    public static class ImageContainer {
        private volatile Bitmap bitmap;
        private final String url;

        ImageContainer(String url) {
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return url;
        }
    }

    public ImageContainer get(String url, ImageListener listener) {
        return get(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Unlike Volley's ImageLoader, this stub keeps no cache, accepts calls from any thread and
     * never calls onResponse with isImmediate true from inside get. Volley throws off the main
     * thread and, before returning, calls onResponse(container, true) with a cached bitmap or with
     * none.
     */
    public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        ImageContainer container = new ImageContainer(url);
        if (TextUtils.isEmpty(url)) {
            main.post(() -> listener.onErrorResponse(new VolleyError("no image url")));
            return container;
        }
        pool.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                Bitmap bmp;
                try (InputStream in = conn.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
                if (bmp == null) throw new java.io.IOException("not an image: " + url);
                if (maxWidth > 0 && maxHeight > 0 && (bmp.getWidth() > maxWidth || bmp.getHeight() > maxHeight)) {
                    float s = Math.min(maxWidth / (float) bmp.getWidth(), maxHeight / (float) bmp.getHeight());
                    bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * s)), Math.max(1, (int) (bmp.getHeight() * s)), true);
                }
                container.bitmap = bmp;
                main.post(() -> listener.onResponse(container, false));
            } catch (Exception e) {
                main.post(() -> listener.onErrorResponse(new VolleyError(e)));
            } finally {
                if (conn != null) conn.disconnect();
            }
        });
        return container;
    }
}
