/*
 * Crops an image to a circle sized to the target, as a Glide transformation. Glide compares
 * transformations by equals and hashCode and mixes updateDiskCacheKey into cache keys, so all
 * three use the same fixed ID. With no fields, every instance is interchangeable.
 */
package com.bririrex.app.ui.util.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆形裁剪(头像)
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Changing this string makes previously cached circle crops miss.
     */
    private static final String ID = "com.bririrex.app.ui.util.transform.GlideCircleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
