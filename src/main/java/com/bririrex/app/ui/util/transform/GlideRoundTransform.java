/*
 * Centre-crops an image to the target size and rounds its corners, as a Glide transformation. The
 * radius is turned into pixels once, in the constructor. The cache key, equals and hashCode all
 * include it, so each radius is cached separately.
 */
package com.bririrex.app.ui.util.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 居中裁剪后加圆角, 圆角半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.bririrex.app.ui.util.transform.GlideRoundTransform";
    private final int radiusPx;

    public GlideRoundTransform(int radiusDp) {
        // Uses the system display density and rounds to the nearest pixel: 5 dp at density 1.5 is
        // 7.5 + 0.5, giving 8 px.
        this.radiusPx = (int) (Resources.getSystem().getDisplayMetrics().density * radiusDp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the corners on the edges of the final output.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusPx;
    }
}
