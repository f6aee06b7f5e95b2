/*
 * Glide transformation that repaints a bitmap at its own size so that its bottom edge becomes a
 * shallow outward arc. transform ignores the requested output size and calls roundCrop, which
 * fills a circle wedge and a rectangle with a clamped shader of the source.
 */
package com.bririrex.app.ui.util.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * <p> * Description: 圆弧转换
 */
public class GlideArcTransform extends BitmapTransformation {
    private final float radius;

    public GlideArcTransform() {
        this(800);
    }

    public GlideArcTransform(int dp) {
        // The radius uses the system display density, not a context; the default 800 dp at density
        // 3.0 gives 2400 px.
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** 圆弧 */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        int h = source.getHeight();
        int w = source.getWidth();

        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle's centre sits radius above the bottom edge, so its lowest point touches the
        // bottom edge at mid-width. The wedge around straight down (90°) spans half-width/radius
        // radians each way plus 1° of overlap; for w=1080, r=2400 that is about 12.9°+1°.
        RectF external = new RectF(w / 2.0f - radius, -(2.0f * radius - h), w / 2.0f + radius, h);
        double sweepAngle = Math.toDegrees(w / 2.0f / radius);
        sweepAngle++;
        canvas.drawArc(external, 90.0f - (float) sweepAngle, (float) (sweepAngle * 2), true, paint);
        // chord is the vertical distance from the circle's centre to where the circle crosses the
        // side edges; the rectangle fills down to that height. For w=1080, h=600, r=2400: chord
        // 2338, bottom 538, so the arc covers the last 62 px.
        int chord = (int) Math.sqrt(Math.pow(radius, 2.0f) - Math.pow(w / 2.0f, 2.0f));
        int bottom = h - (((int) radius) - chord);
        RectF bottomRectF = new RectF(0.0f, 0.0f, w, bottom);
        canvas.drawRect(bottomRectF, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key holds the class name and the radius, so instances with different radii keep
        // separate cache entries.
        messageDigest.update((getClass().getName() + radius).getBytes(Key.CHARSET));
    }
}
