/*
 * Static helpers for Android views. They run a callback once, either when a view attaches or after
 * its next global layout. They set text colour or visibility on several views at once, skipping
 * nulls, measure a view whose size is still zero, and rotate a view by 180 degrees. They also show
 * or hide a view depending on whether certain children or views are visible.
 */
package com.bririrex.app.sdk.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bririrex.app.sdk.utils.callback.VoidAction;

/**
 * 视图工具类
 */
public class ViewUtils {

    /**
     * 视图绑定到Window上回调,如Activity#onResume
     */
    public static void doOnAttach(View first, VoidAction action) {
        // If the view is already attached, the action runs at once on the calling thread.
        // Otherwise the listener removes itself before invoking, so the action runs only once.
        if (ViewCompat.isAttachedToWindow(first)) {
            action.invoke();
        } else {
            first.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    first.removeOnAttachStateChangeListener(this);
                    action.invoke();
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * 视图全局Layout回调,如Activity#onCreate
     */
    public static void doOnGlobalLayout(View first, VoidAction action) {
        // The listener unregisters on its first callback, so the action runs after the next layout
        // pass only.
        first.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                first.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.invoke();
            }
        });
    }

    /**
     * Null entries are skipped; an empty argument list does nothing.
     */
    public static void fillTextColor(int textColor, TextView... tvs) {
        for (TextView tv : tvs) {
            if (tv != null) {
                tv.setTextColor(textColor);
            }
        }
    }

    /**
     * GONE also frees the view's space in the layout, unlike INVISIBLE in the method below.
     */
    public static void fillVisibleOrGone(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void fillVisibleOrInvisible(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Posting defers the check until pending layout work has run. If a side is still zero, the
     * view is measured UNSPECIFIED, so the measured size is filled even though getWidth and
     * getHeight stay zero. The runnable runs in both cases.
     */
    public static void measureViewSize(final View view, final Runnable runnable) {
        view.post(() -> {
            //View getWidth和getHeight回调异常时在这里处理
            if ((view.getWidth() == 0 || view.getHeight() == 0) ) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            }
            runnable.run();
        });
    }

    /**
     * isFold true turns 0 to 180 degrees and false turns 180 back to 0, both around the view's
     * centre. fillAfter keeps the final angle after the animation ends.
     */
    public static void startUpDownAnim(View dropdownDesc, boolean isFold, long duration) {
        float startAngle = isFold ? 0 : 180;
        float toAngle = isFold ? 180 : 0;
        RotateAnimation animation =
                new RotateAnimation(startAngle, toAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        dropdownDesc.startAnimation(animation);
    }

    /**
     * 存在不属于expandViews的可见子视图时显示自身，否则隐藏
     */
    public static void visibleSelfBySubview(ViewGroup self, View... expandViews) {
        // Only VISIBLE children count. For example, a visible child listed in expandViews plus a
        // GONE child gives GONE, while adding one visible unlisted child gives VISIBLE.
        boolean hasVisible = false;
        for (int i = 0; i < self.getChildCount(); i++) {
            View child = self.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            boolean isExpandView = false;
            for (View expandView : expandViews) {
                if (expandView == child) {
                    isExpandView = true;
                    break;
                }
            }
            if (!isExpandView) {
                hasVisible = true;
                break;
            }
        }
        if (hasVisible) {
            ViewUtils.fillVisibleOrGone(true, self);
        } else {
            self.setVisibility(View.GONE);
        }
    }

    /**
     * Any VISIBLE entry shows self; with no entries self becomes GONE.
     */
    public static void visibleSelfByViews(View self, View... views) {
        boolean idVisible = false;
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                idVisible = true;
                break;
            }
        }
        if (idVisible) {
            self.setVisibility(View.VISIBLE);
        } else {
            self.setVisibility(View.GONE);
        }
    }

}
