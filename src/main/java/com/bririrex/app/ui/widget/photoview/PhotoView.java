/*
 * Shows its picture through an image matrix built from two parts: baseMatrix fits and centres the
 * picture in the padded view, and suppMatrix holds the user's zoom and pan on top. Gestures change
 * only suppMatrix, and each change goes through applyMatrix, which first pulls the picture back
 * into bounds, then sets base followed by supp as the image matrix and reports the displayed
 * rectangle. Changes of picture, view size, zoomability or scale type rebuild the fit and drop the
 * user's zoom.
 */
package com.bririrex.app.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its picture and lets the user zoom it (pinch, double tap) and pan it.
 * getDisplayRect() gives where the picture is drawn; listeners hear of scale and matrix changes.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Double-tap target scale, capped at maxScale.
     */
    private static final float MID_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private float minScale = 1f;
    private float maxScale = 4f;
    private boolean zoomable = true;
    private float lastTouchX;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnScaleChangedListener onScaleChangeListener;
    private OnMatrixChangedListener onMatrixChangeListener;

    public interface OnScaleChangedListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The pinch factor is clamped so the total scale stays within minScale to
                // maxScale: at scale 3 with maxScale 4, a factor of 1.5 becomes 4 / 3.
                float factor = d.getScaleFactor();
                float scale = getScale();
                if (scale * factor > maxScale) {
                    factor = maxScale / scale;
                } else if (scale * factor < minScale) {
                    factor = minScale / scale;
                }
                suppMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                if (onScaleChangeListener != null) {
                    onScaleChangeListener.onScaleChange(factor, d.getFocusX(), d.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning pauses while a pinch is under way.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // Scroll distances are previous minus current position, hence the negation to move
                // the picture with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2.5 (with a small tolerance) zooms in to 2.5, or to maxScale if that is
                // lower; at or above it, zooms back out to minScale.
                float target = getScale() < MID_SCALE - 0.01f ? Math.min(MID_SCALE, maxScale) : minScale;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so click listeners see plain taps.
                return performClick();
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetMatrix();
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setMinimumScale(float scale) {
        minScale = scale;
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        onMatrixChangeListener = listener;
    }

    /** The user's zoom, relative to the fitted picture. */
    public float getScale() {
        suppMatrix.getValues(values);
        // Length of the matrix's first column, so the value stays right even with a rotation;
        // scale 2 gives values 2 and 0, result 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, float focusX, float focusY) {
        scale = Math.max(minScale, Math.min(maxScale, scale));
        // Turns the wanted absolute scale into a relative factor for postScale: going from 1.5 to
        // 3 the factor is 2.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        if (onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
        applyMatrix();
    }

    /** Where the picture is drawn in this view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The same RectF object is returned and refreshed on each call, so callers that keep it
        // must copy it.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is always placed through the matrix; other types only reset the zoom.
        if (scaleType != ScaleType.MATRIX) {
            resetMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this before this class's fields are set, while
        // suppMatrix is still null.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** Largest scale the fitted picture may get, relative to its own size (0 = no limit). */
    protected float getMaxInitialScale() {
        // A positive value here caps how far updateBaseMatrix may enlarge a small picture.
        return 0;
    }

    protected void resetMatrix() {
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Fit-centre: a 2000 by 2000 picture in a 1000 by 500 view scales by min(0.5, 0.25) = 0.25
        // to 500 by 500, then moves 250 px right to centre.
        float scale = Math.min(vw / dw, vh / dh);
        float maxInitial = getMaxInitialScale();
        if (maxInitial > 0) {
            scale = Math.min(scale, maxInitial);
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(getPaddingLeft() + (vw - dw * scale) / 2, getPaddingTop() + (vh - dh * scale) / 2);
    }

    private void applyMatrix() {
        keepInBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        if (onMatrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                onMatrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    /** Centres a picture smaller than the view and keeps a larger one covering it. */
    private void keepInBounds() {
        RectF r = getDisplayRect();
        if (r == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float dx = 0;
        float dy = 0;
        // A picture 800 px wide with left 50 in a 1000 px view moves by (1000 - 800) / 2 - 50 =
        // 50; a wider one only closes a gap at its left or right edge.
        if (r.width() <= w) {
            dx = (w - r.width()) / 2 - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2 - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getDisplayRect();
        if (r == null) {
            return false;
        }
        // The half-pixel tolerance keeps float rounding at an edge from counting as room to
        // scroll.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // When zoomed in, the parent may not intercept this gesture, so panning starts here
            // rather than in a pager.
            getParent().requestDisallowInterceptTouchEvent(getScale() > minScale + 0.01f);
        }
        // Horizontal movement of the first pointer since the previous event.
        float moveX = event.getX() - lastTouchX;
        lastTouchX = event.getX();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null && !scaleDetector.isInProgress()) {
            // Lets a pager take the drag once the picture reaches its edge.
            if (moveX != 0) {
                // A move to the right asks whether the picture can show more on its left; when it
                // cannot, the parent is allowed to intercept.
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(moveX > 0 ? -1 : 1));
            }
        }
        // Consumes all events so the detectors receive the rest of the gesture.
        return true;
    }
}
