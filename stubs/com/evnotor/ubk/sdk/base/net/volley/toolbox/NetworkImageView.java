// Stand-in for the ad SDK's copy of Volley's NetworkImageView (not served): an ImageView that shows a URL's image via an ImageLoader.
package com.evnotor.ubk.sdk.base.net.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnotor.ubk.sdk.base.net.volley.VolleyError;

public class NetworkImageView extends ImageView {
    private String url;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, ImageLoader loader) {
        this.url = url;
        // This stub asks for the full-size image, while Volley's NetworkImageView passes the
        // view's width and height as limits.
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (url != null && url.equals(NetworkImageView.this.url)) setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (url == null || url.equals(NetworkImageView.this.url)) setImageDrawable(null);
            }
        });
    }
}
