// Stand-in for the Baidu map SDK's TraceOverlay (not served): runs the track animation's timing along the points; draws nothing.
package com.baidu.mapapi.map.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class TraceOverlay {
    private final TraceOptions options;
    private final TraceAnimationListener listener;
    private ValueAnimator animator;
    private boolean removed;

    public TraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        this.options = options;
        this.listener = listener;
    }

    /** Starts the animation from the main thread (called by BaiduMap.addTraceOverlay). */
    public void start() {
        List<LatLng> points = options.points;
        if (!options.animate || points.isEmpty()) {
            if (listener != null) {
                listener.onTraceAnimationUpdate(100);
                listener.onTraceAnimationFinish();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(Math.max(0, options.animationTime));
        animator.setInterpolator(interpolator(options.animationType));
        animator.addUpdateListener(a -> {
            if (removed || listener == null) {
                return;
            }
            float percent = (float) a.getAnimatedValue();
            int index = Math.min(points.size() - 1, (int) (percent / 100f * (points.size() - 1)));
            listener.onTraceUpdatePosition(points.get(index));
            listener.onTraceAnimationUpdate(percent);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!removed && listener != null) {
                    listener.onTraceAnimationFinish();
                }
            }
        });
        animator.start();
    }

    private static TimeInterpolator interpolator(TraceOptions.TraceAnimateType type) {
        switch (type) {
            case TraceOverlayAnimationEasingCurveEaseIn:
                return new AccelerateInterpolator();
            case TraceOverlayAnimationEasingCurveEaseOut:
                return new DecelerateInterpolator();
            case TraceOverlayAnimationEasingCurveEaseInOut:
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }

    public void clear() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void remove() {
        removed = true;
        clear();
    }
}
