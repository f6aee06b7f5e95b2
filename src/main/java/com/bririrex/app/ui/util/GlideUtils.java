/*
 * Static helpers that start Glide image loads into ImageViews or view targets. Each one pairs a
 * source (a URL, a drawable resource or a video frame) with its own caching, sizing, placeholder
 * or transformation policy. Every load method first asks judgeContextUnavailable whether the
 * context can still host a request and returns silently if not. Most also return early on an empty
 * URL or a null view, so a skipped load leaves the view's current image in place. updateAveColor
 * turns loosely formatted color strings into eight hex digits, which the color-placeholder loaders
 * pass to Color.parseColor.
 */
package com.bririrex.app.ui.util;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlideUtils {
    /**
     * Fallback ARGB string with eight hex digits, used when a color string is null or has an
     * unsupported length; after the "#" prefix, Color.parseColor reads it as fully transparent.
     */
    private static final String DEFAULT_COLOR_ARGB = "00000000";

    /**
     * Returns true for a null context and for an Activity that is finishing or destroyed, because
     * Glide.with rejects destroyed Activities. Any other Context, such as an Application, is
     * treated as usable and is not unwrapped to look for an Activity behind it.
     */
    public static boolean judgeContextUnavailable(Context ctx) {
        if (ctx == null) {
            return true;
        }
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            return act.isFinishing() || act.isDestroyed();
        }

        return false;
    }

    /**
     * Unlike most helpers here, this does not check for an empty url or a null view. A null url
     * still reaches Glide, which treats the load as failed and shows the device-default drawable,
     * since the same drawable is used for both placeholder and error.
     */
    public static void loadDeviceImage(Context ctx, @Nullable String url, ImageView imageView) {
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        Glide.with(ctx).
                load(url).
                placeholder(R.drawable.ic_device_default).
                error(R.drawable.ic_device_default).
                into(imageView);
    }

    /**
     * The context comes from the view itself, so the view must be non-null before anything else is
     * checked. The listener may be null. frame(0L) asks Glide's video decoder for the frame at
     * time zero, and DiskCacheStrategy.NONE means the frame is decoded again on every call.
     */
    public static void loadVideoFirstFrame(String url, ImageView imageView, @Nullable RequestListener<Bitmap> listener) {
        if (imageView == null) {
            return;
        }

        Context ctx = imageView.getContext();

        if (judgeContextUnavailable(ctx)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .frame(0L)
                .centerCrop();

        // The options are applied to this request only, so later requests made through the same
        // manager keep their own defaults.
        Glide.with(ctx)
                .asBitmap()
                .apply(options)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Glide是根据URL来做缓存key的
     * 如果图片是不同的，但是URL相同，则显示的将是缓存的内容，需要禁用缓存
     *
     * @param ctx
     * @param url
     * @param imageView
     */
    public static void loadImageWithSkipCache(Context ctx, String url, ImageView imageView) {
        // Here, and in the overload below, the URL is reloaded on every call because both the disk
        // cache and the memory cache are bypassed.
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }
        Glide.with(ctx).
                load(url).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).
                into(imageView);
    }

    /**
     * Same as the three-argument overload, except that placeholderResId is shown while the
     * uncached load runs; no error drawable is set.
     */
    public static void loadImageWithSkipCache(Context ctx, String url, int placeholderResId, ImageView imageView) {
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }
        Glide.with(ctx).
                load(url).
                placeholder(placeholderResId).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).
                into(imageView);
    }

    /**
     * Like the other helpers, this method returns silently for a finishing or destroyed Activity.
     */
    public static void loadAlbumThumb(Context ctx, String url, ImageView view) {
        // Only the disk cache is skipped here. The memory cache still applies, so a repeated URL
        // can be served from memory within the same process.
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        Glide.with(ctx)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * override(SIZE_ORIGINAL) decodes at the source's own pixel size instead of fitting the view,
     * so large images cost their full memory. The url is not checked for emptiness; a failed or
     * null load shows the placeholder resource again as the error image.
     */
    public static void loadOriginImage(Context ctx, String url, int placeholderAndErrorResId, ImageView view) {
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (view == null) {
            return;
        }
        Glide.with(ctx).
                load(url).
                override(SIZE_ORIGINAL).
                placeholder(placeholderAndErrorResId).
                error(placeholderAndErrorResId).
                into(view);
    }

    /**
     * The placeholder is a solid color taken from averageColor, so the view shows that tint until
     * the image arrives.
     */
    public static void loadShareThumb(Context ctx, String url, String averageColor, ImageView view) {
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        // updateAveColor only normalizes the length and leaves the characters as they are, so
        // averageColor must already consist of hex digits for Color.parseColor to accept it.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#" + updateAveColor(averageColor)));
        Glide.with(ctx)
                .load(url)
                .placeholder(drawable)
                .into(view);
    }

    /**
     * DiskCacheStrategy.ALL stores both the original downloaded data and the decoded, transformed
     * result, so later loads of the same URL can skip both the network and the decode.
     */
    public static void loadImageWithDiskCacheAll(Context ctx, String url, ImageView view) {
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        Glide.with(ctx)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * This overload also accepts an empty url. The shared placeholder/error resource covers that
     * case as a failed load.
     */
    public static void loadImageWithDiskCacheAll(Context ctx, String url, int placeholderAndErrorResId, ImageView view) {
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (view == null) {
            return;
        }

        Glide.with(ctx)
                .load(url)
                .placeholder(placeholderAndErrorResId)
                .error(placeholderAndErrorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 加载开屏广告
     *
     * @param ctx
     * @param url
     * @param view
     */
    public static void loadSplashAdvertisingImage(Context ctx, String url, ImageView view) {
        // Loads into a DrawableImageViewTarget rather than straight into the view.
        // DiskCacheStrategy.DATA keeps only the raw downloaded bytes, so the image is decoded
        // again for each display but not fetched again.
        if (judgeContextUnavailable(ctx)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        Glide.with(ctx)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new DrawableImageViewTarget(view));
    }

    /**
     * Expands a color string, with any "0x" or "#" removed, into eight hex digits of the form
     * AARRGGBB. A null input, or one whose length falls outside 3 to 8, yields DEFAULT_COLOR_ARGB.
     */
    public static String updateAveColor(String ave) {
        if (ave == null) {
            return DEFAULT_COLOR_ARGB;
        }

        String newColor;
        String oldColor = ave.replace("0x", "").replace("#", "");
        int oldSize = oldColor.length();

        switch (oldSize) {
            // Short RGB form: each digit is doubled and the alpha is made opaque; "abc" becomes
            // "ffaabbcc".
            case 3:
                StringBuilder builder = new StringBuilder("");
                for (int index = 0; index < 3; index++) {
                    builder.append(oldColor.charAt(index)).append(oldColor.charAt(index));
                }
                newColor = "ff" + builder.toString();
                break;
            // Short ARGB form: each of the four digits is doubled, so "8abc" becomes "88aabbcc".
            case 4:
                StringBuilder builder1 = new StringBuilder("");
                for (int index = 0; index < 4; index++) {
                    builder1.append(oldColor.charAt(index)).append(oldColor.charAt(index));
                }
                newColor = builder1.toString();
                break;
            // Five digits are taken as RGB missing one leading zero: "12345" becomes "ff012345".
            case 5:
                newColor = "ff0" + oldColor;
                break;
            case 6:
                newColor = "ff" + oldColor;
                break;
            // Seven digits are taken as ARGB missing one leading zero: "1234567" becomes
            // "01234567".
            case 7:
                newColor = "0" + oldColor;
                break;
            case 8:
                newColor = oldColor;
                break;
            default:
                newColor = DEFAULT_COLOR_ARGB;
                break;
        }
        return newColor;
    }

    /**
     * Checks the url and the view before the context, because the context is read from the view.
     */
    public static void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (judgeContextUnavailable(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).
                load(url).
                into(imageView);

    }

    /**
     * override(width, height) makes Glide decode to exactly these dimensions, whatever size the
     * view is. The url is not checked, so a null url ends as a failed load.
     */
    public static void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }
        Glide.with(context).
                load(url).
                override(width, height).
                into(imageView);
    }

    /**
     * The url goes through AppLib's cloudMgr.replaceCdnPath first, so the final request address
     * can differ from the string the caller gave.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (judgeContextUnavailable(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .load(AppLib.getInstance().cloudMgr.replaceCdnPath(url))
                .into(imageView);
    }

    /**
     * Uses the same replaceCdnPath rewrite as the overload above, but allows an empty url and
     * shows placeholderAndErrorResId for both the loading and the failed state.
     */
    public static void loadImage(Context context, String url, int placeholderAndErrorResId, ImageView imageView) {
        if (judgeContextUnavailable(context)) {
            return;
        }
        if (imageView == null) {
            return;
        }
        Glide.with(context)
                .load(AppLib.getInstance().cloudMgr.replaceCdnPath(url))
                .placeholder(placeholderAndErrorResId)
                .error(placeholderAndErrorResId)
                .into(imageView);
    }

    /**
     * DiskCacheStrategy.RESOURCE caches only the decoded result. There is no null check on
     * imageView here, unlike the overloads that take a resource Integer.
     */
    public static void loadImage(Context context, ImageView imageView, @DrawableRes int id) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        Glide.with(context)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * The caller's transformations are passed on in the order given and applied one after another.
     * Only the transformed result goes to the disk cache.
     */
    public static void loadImage(Context context, ImageView imageView, String url, BitmapTransformation... transformations) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        List<BitmapTransformation> list = new ArrayList<>(Arrays.asList(transformations));

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(list.toArray(new BitmapTransformation[0]))
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, @DrawableRes int id, BitmapTransformation... transformations) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        List<BitmapTransformation> list = new ArrayList<>(Arrays.asList(transformations));

        Glide.with(context)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(list.toArray(new BitmapTransformation[list.size()]))
                .into(imageView);
    }

    /**
     * Combines the average-color placeholder with RESOURCE disk caching. Unlike loadShareThumb, it
     * does not skip an empty url or a null view.
     */
    public static void loadImage(Context context, ImageView imageView, String url, String averageColor) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#" + updateAveColor(averageColor)));
        Glide.with(context)
                .load(url)
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholdId, BitmapTransformation... transformations) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        List<BitmapTransformation> list = new ArrayList<>(Arrays.asList(transformations));
        // CenterCrop is put at index 0 so it runs before the caller's transformations. For
        // example, passing one corner-rounding transformation crops first and then rounds the
        // cropped bitmap. With no extra transformations, the result is a plain center-crop.
        list.add(0, new CenterCrop());

        Glide.with(context)
                .load(url)
                .placeholder(placeholdId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(list.toArray(new BitmapTransformation[list.size()]))
                .into(imageView);
    }

    /**
     * Resource IDs are taken boxed so that a null can mean "nothing to load" and return early. The
     * view is checked first because the context comes from it.
     */
    public static void loadImage(Integer resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (resId == null) {
            return;
        }
        if (judgeContextUnavailable(imageView.getContext())) {
            return;
        }

        Glide.with(imageView.getContext()).load(resId).into(imageView);

    }

    public static void loadImage(Context context, Integer resId, ImageView imageView) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (resId == null) {
            return;
        }

        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Lets the caller supply its own DrawableImageViewTarget, for example to customize how the
     * drawable is set. Unlike the String overloads, only a null url is rejected; an empty url is
     * passed through.
     */
    public static void loadImage(Context context, String url, DrawableImageViewTarget drawableImageViewTarget) {
        if (judgeContextUnavailable(context)) {
            return;
        }

        if (url == null) {
            return;
        }

        if (drawableImageViewTarget == null) {
            return;
        }

        Glide.with(context).load(url).into(drawableImageViewTarget);
    }

}
