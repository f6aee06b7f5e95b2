package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager of photos: before taking a horizontal drag it asks its listener whether the photo
 * under the finger wants that direction (a zoomed photo pans first, then the page turns).
 */
public class PhotoViewPager extends ViewPager {
    public enum InterceptType { NONE, LEFT, RIGHT, BOTH }

    public interface OnInterceptTouchListener {
        InterceptType onTouchIntercept(float origX, float origY);
    }

    private OnInterceptTouchListener listener;
    private float downX;
    private float downY;
    private InterceptType intercept = InterceptType.NONE;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
        listener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercept = listener != null ? listener.onTouchIntercept(downX, downY) : InterceptType.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean photoTakesIt = intercept == InterceptType.BOTH
                        || dx < 0 && intercept == InterceptType.LEFT
                        || dx > 0 && intercept == InterceptType.RIGHT;
                if (photoTakesIt) {
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A second finger lifted mid-gesture can leave ViewPager with a stale pointer index.
            return false;
        }
    }
}
