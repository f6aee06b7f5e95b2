// Stand-in for XPopup's PhotoView (not served): ImageView that zooms with two fingers and pans the zoomed image.
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;

    public PhotoView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                if (scale == 1f) zoom.reset();
                setImageMatrix(combined());
                return true;
            }
        });
        // Dragging pans the image only while it is zoomed in, and the movement stops when the
        // finger lifts; the library's PhotoView also flings the image on a quick swipe.
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) return false;
                zoom.postTranslate(-dx, -dy);
                setImageMatrix(combined());
                return true;
            }

            // A double tap here always returns to the unzoomed fit; the library's PhotoView
            // instead steps through its scale levels, zooming in when the image is unzoomed.
            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                zoom.reset();
                scale = 1f;
                setImageMatrix(combined());
                return true;
            }
        });
    }

    /** The fit-centre matrix of the drawable, then the user's zoom. */
    private Matrix combined() {
        setScaleType(ScaleType.MATRIX);
        Matrix m = new Matrix();
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            float dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
            float s = Math.min(getWidth() / dw, getHeight() / dh);
            m.postScale(s, s);
            m.postTranslate((getWidth() - dw * s) / 2f, (getHeight() - dh * s) / 2f);
        }
        m.postConcat(zoom);
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= panDetector.onTouchEvent(event);
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return handled || super.onTouchEvent(event);
    }
}
