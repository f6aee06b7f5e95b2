/*
 * Shows a picture fetched by URL with Glide, with a placeholder taken from a colour string or a
 * default resource. Both setImageUrl forms lead into load. load records the URL and skips all work
 * while the hosting Activity is finishing or destroyed. For an empty URL it clears the view and
 * shows the placeholder; otherwise it builds a Glide request that subclasses may extend through
 * decorate. The stored url is checked again in the load callback, so OnLoadedListener hears only
 * about the picture last asked for. A small map keyed by string keeps extra values on the view.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView that loads its picture from a URL (through Glide), showing the default image while
 * loading or when there is no URL, and the error image when loading fails.
 */
public class VNetworkImageView extends AppCompatImageView {
    private static final String TAG = "VNetworkImageView";

    private String url;
    private int defaultImageResId;
    private int errorImageResId;
    private OnLoadedListener onLoadedListener;
    private java.util.Map<String, Object> tagObjs;

    public VNetworkImageView(Context context) {
        super(context);
    }

    public VNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
        // Shows the resource only when no URL is set, so setting a default while a picture is
        // loading does not cover it. A value of 0 means no default.
        if (TextUtils.isEmpty(url) && defaultImage != 0) {
            setImageResource(defaultImage);
        }
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    public void setOnLoadedListener(OnLoadedListener listener) {
        onLoadedListener = listener;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String url) {
        // No colour is given here, so the placeholder is the default resource, or null when none
        // is set.
        load(url, defaultImageResId != 0 ? getContext().getDrawable(defaultImageResId) : null);
    }

    /** Loads the URL, showing the given "#RRGGBB" colour (the picture's average colour) meanwhile. */
    public void setImageUrl(String url, String averageColor) {
        Drawable holder = null;
        if (!TextUtils.isEmpty(averageColor)) {
            try {
                // Color.parseColor needs the leading '#', so one is added: "A1B2C3" becomes
                // "#A1B2C3". A bad string throws IllegalArgumentException, which is logged and
                // leaves holder null.
                holder = new ColorDrawable(Color.parseColor(averageColor.startsWith("#") ? averageColor : "#" + averageColor));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad colour " + averageColor);
            }
        }
        // Falls back to the default resource when the colour was missing or could not be parsed.
        if (holder == null && defaultImageResId != 0) {
            holder = getContext().getDrawable(defaultImageResId);
        }
        load(url, holder);
    }

    private boolean canLoad() {
        Context c = getContext();
        // A context that is not an Activity always allows loading. An Activity context allows it
        // only while the Activity is neither finishing nor destroyed.
        return !(c instanceof Activity) || !(((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }

    private void load(String newUrl, @Nullable Drawable placeholder) {
        // The URL is stored before the canLoad check, so getImageUrl reports it even when the load
        // is skipped.
        url = newUrl;
        if (!canLoad()) {
            return;
        }
        if (TextUtils.isEmpty(newUrl)) {
            // Clearing cancels any request still running for this view, so a picture from an older
            // URL cannot land over the placeholder shown next.
            Glide.with(this).clear(this);
            if (placeholder != null) {
                setImageDrawable(placeholder);
            } else if (defaultImageResId != 0) {
                setImageResource(defaultImageResId);
            }
            return;
        }
        RequestBuilder<Drawable> request = decorate(Glide.with(this).load(newUrl)).placeholder(placeholder);
        // The error image is the error resource, else the default resource, else none.
        if (errorImageResId != 0) {
            request = request.error(errorImageResId);
        } else if (defaultImageResId != 0) {
            request = request.error(defaultImageResId);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.w(TAG, "load failed " + model);
                // Returning false lets Glide go on to show the error drawable as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Compares the model of the finished request with the current url, so a picture
                // from an earlier URL that arrives late does not trigger the listener.
                if (onLoadedListener != null && TextUtils.equals(url, String.valueOf(model))) {
                    // The callback is posted to the view's queue, and the listener is read again
                    // when it runs, so a listener removed in between is not called.
                    post(() -> {
                        OnLoadedListener listener = onLoadedListener;
                        if (listener != null) {
                            listener.onLoaded(VNetworkImageView.this);
                        }
                    });
                }
                // Returning false lets Glide set the drawable into the view itself.
                return false;
            }
        }).into(this);
    }

    /** Lets subclasses add transformations (for example a circle crop) to each request. */
    protected RequestBuilder<Drawable> decorate(RequestBuilder<Drawable> request) {
        return request;
    }

    /** Keeps a value under a key on this view (like setTag, but several of them). */
    public void setTagObj(String key, Object value) {
        // The map is made on the first put, so views that never store a value carry none, and
        // getTagObj returns null for any key until then.
        if (tagObjs == null) {
            tagObjs = new java.util.HashMap<>();
        }
        tagObjs.put(key, value);
    }

    public Object getTagObj(String key) {
        return tagObjs == null ? null : tagObjs.get(key);
    }

    public interface OnLoadedListener {
        void onLoaded(VNetworkImageView imageView);
    }
}
