/*
 * Loads drawables from URLs, turns colour strings in several hex forms into eight-digit ARGB text,
 * tints drawables, and places compound drawables on TextViews. The async loader only wraps the
 * blocking one. Every setter taking a resource id funnels into updateDrawable, which resolves each
 * non-zero id, bounds it at its minimum size and replaces all four compound drawables at once.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.DataRequestCallback;
import com.bririrex.app.sdk.utils.callback.DataResponseCallback;
import com.bririrex.vcameraclient.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DrawableUtils {
    private static final String TAG = "DrawableUtils";

    /**
     * Returned for null input and for any length outside three to eight characters once prefixes
     * are removed.
     */
    private static final String DEFAULT_COLOR_ARGB = "00000000";

    /**
     * 加载网络图片
     */
    public static void loadImageFromNetworkAsync(final String url, DataResponseCallback<Drawable> callback){
        // The blocking load runs inside the DataRequestCallback given to AsyncUtils.execute
        // together with the caller's callback.
        AsyncUtils.execute(new DataRequestCallback<Drawable>() {
            @Override
            public Drawable onDataRequest() {
                return loadImageFromNetworkSync(url);
            }
        }, callback);
    }

    @Nullable
    public static Drawable loadImageFromNetworkSync(String url) {
        Drawable drawable = null;
        // Try-with-resources closes the stream, and an IOException, a malformed URL included, is
        // logged and leaves null; on the main thread Android throws NetworkOnMainThreadException,
        // which this catch does not cover.
        try (InputStream inputStream = new URL(url).openStream()) {
            drawable = Drawable.createFromStream(inputStream, "tempImg.jpg");
        } catch (IOException e) {
            VLog.d(TAG, e.getMessage());
        }
        if (drawable == null) {
            VLog.d(TAG, "");
        } else {
            VLog.d(TAG, "not null drawable");
        }
        return drawable;
    }

    /**
     * 修改argb颜色码的值
     * @param avecolor 例如：ffccd8e0、ccd8e0、#ccd8e0、0xccd8e0、#fcd、fcd等
     */
    public static String updateAvecolor(String avecolor){
        if (null == avecolor){
            return DEFAULT_COLOR_ARGB;
        }
        String argbColor = DEFAULT_COLOR_ARGB;
        // Every "0x" and "#" is removed wherever it appears; an uppercase "0X" is kept, and the
        // remaining characters are not checked to be hex digits.
        String color = avecolor.replace("0x","").replace("#","");
        switch (color.length()){
            // Three digits gain opaque alpha and are each doubled: "fcd" becomes "ffffccdd".
            case 3:
                StringBuilder sBuilder = new StringBuilder("ff");
                for (int i = 0; i < 3; i++) {
                    sBuilder.append(color.charAt(i));
                    sBuilder.append(color.charAt(i));
                }
                argbColor = sBuilder.toString();
                break;
            // Four digits already carry alpha and are each doubled: "8fcd" becomes "88ffccdd".
            case 4:
                StringBuilder sBuilder1 = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    sBuilder1.append(color.charAt(i));
                    sBuilder1.append(color.charAt(i));
                }
                argbColor = sBuilder1.toString();
                break;
            // Five digits get a leading zero and opaque alpha: "ccd8e" becomes "ff0ccd8e".
            case 5:
                argbColor = "ff" + "0" + color;
                break;
            case 6:
                argbColor = "ff" + color;
                break;
            // No break here: seven digits get a leading zero and fall through to the eight-digit
            // case.
            case 7:
                color = "0" + color;
            case 8:
                argbColor = color;
                break;
            default:
                break;
        }
        return argbColor;
    }

    public static Drawable getTintDrawable(Context context, int resId, int colorId) {
        // mutate gives this drawable its own state, so the tint does not show on other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable = drawable.mutate();
            // colorId goes straight to setTint, which takes a colour value, not a resource id.
            drawable.setTint(colorId);
        }
        return drawable;
    }

    public static void updateNonDrawable(Context context, @NonNull TextView textView) {
        // Passing 0 for every side removes all compound drawables.
        updateDrawable(context,textView, 0, 0, 0, 0);
    }

    public static void updateLeftDrawable(Context context, @NonNull TextView textView, @DrawableRes int drawableId) {
        updateDrawable(context,textView, drawableId, 0, 0, 0);
    }

    public static void updateTopDrawable(Context context, @NonNull TextView textView, @DrawableRes int drawableId) {
        updateDrawable(context,textView, 0, drawableId, 0, 0);
    }

    public static void updateRightDrawable(Context context, @NonNull TextView textView, @DrawableRes int drawableId) {
        updateDrawable(context,textView, 0, 0, drawableId, 0);
    }

    public static void updateBottomDrawable(Context context, @NonNull TextView textView, @DrawableRes int drawableId) {
        updateDrawable(context,textView, 0, 0, 0, drawableId);
    }

    public static void updateLeftDrawable(@NonNull TextView textView, @DrawableRes int drawableId) {
        updateDrawable(textView.getContext(),textView, drawableId, 0, 0, 0);
    }

    public static void updateTopDrawable(@NonNull TextView textView, @NonNull Drawable drawable) {
        // Bounds are needed because setCompoundDrawables draws with the drawable's current bounds;
        // the other three sides are cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public static void updateRightDrawable(@NonNull TextView textView, @NonNull Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void updateBottomDrawable(@NonNull TextView textView, @NonNull Drawable drawable) {
        // No bounds are set here, so the drawable is drawn with whatever bounds it already has,
        // and the other sides are cleared.
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    public static void updateLeftDrawable(@NonNull TextView textView, @NonNull Drawable drawable) {
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void updateDrawable(Context context, TextView textView, int drawableLeftId, int drawableTopId,
                                      int drawableRightId, int drawableBottomId) {
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;
        // An id of 0 means no drawable on that side; a non-zero id that resolves to null throws
        // NullPointerException at setBounds.
        if (drawableLeftId != 0) {
            drawableLeft = ContextCompat.getDrawable(context, drawableLeftId);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());

        }
        if (drawableTopId != 0) {
            drawableTop = ContextCompat.getDrawable(context, drawableTopId);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        }
        if (drawableRightId != 0) {
            drawableRight = ContextCompat.getDrawable(context, drawableRightId);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        }
        if (drawableBottomId != 0) {
            drawableBottom = ContextCompat.getDrawable(context, drawableBottomId);
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
        }
        // All four sides are replaced together, so any side passed as 0 is cleared.
        textView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * 如果{@param isOfficial}为true，则添加认证标识，否则移除
     */
    public static void addOfficialTag(Context context, TextView textView, boolean isOfficial) {
        if (isOfficial) {
            // The badge is a fixed 26×14 dp image on the right with 8 dp padding; the false branch
            // clears all four sides, not only the badge.
            textView.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 8));
            Drawable drawable = context.getDrawable(R.drawable.ic_user_tag_official);
            drawable.setBounds(0, 0, DisplayUtils.dip2px(context, 26), DisplayUtils.dip2px(context, 14));
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

}
