package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A zoomable photo for the image pagers: it is bound to a bitmap, may be kept from zooming
 * (enableImageTransforms), caps how far the fitted photo is enlarged (setMaxInitialScale) and
 * tells its PhotoViewPager which way a drag should pan the photo instead of turning the page.
 */
public class PhotoView extends com.bririrex.app.ui.widget.photoview.PhotoView {
    private Bitmap photo;
    private float maxInitialScale;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindPhoto(Bitmap bitmap) {
        photo = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getPhoto() {
        return photo;
    }

    /** Drops the photo (the caller recycles the bitmap if it owns it). */
    public void clear() {
        photo = null;
        setImageDrawable(null);
    }

    public void enableImageTransforms(boolean enable) {
        setZoomable(enable);
    }

    public void resetTransformations() {
        resetMatrix();
    }

    /** The fitted photo is enlarged at most this much over its own size. */
    public void setMaxInitialScale(float scale) {
        maxInitialScale = scale;
        resetMatrix();
    }

    @Override
    protected float getMaxInitialScale() {
        return maxInitialScale;
    }

    /** True when the photo can still pan left (a drag to the left should move it). */
    public boolean interceptMoveLeft(float x, float y) {
        RectF r = getDisplayRect();
        return r != null && r.right > getWidth() + 0.5f;
    }

    /** True when the photo can still pan right. */
    public boolean interceptMoveRight(float x, float y) {
        RectF r = getDisplayRect();
        return r != null && r.left < -0.5f;
    }
}
