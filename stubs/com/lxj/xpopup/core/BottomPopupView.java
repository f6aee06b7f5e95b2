// Stand-in for XPopup (not served): popup across the bottom of the screen, rising from below; dragged down far enough it closes (unless the builder turns dragging off).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;

public class BottomPopupView extends BasePopupView {
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected PopupAnimation defaultAnimation() {
        return PopupAnimation.TranslateFromBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!popupInfo.enableDrag || contentContainer == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward drag on content that can't scroll up itself moves the popup.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canScrollUpAt(contentContainer, downX, downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) return super.onTouchEvent(event);
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentContainer.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > contentContainer.getHeight() / 3f) dismiss();
                else contentContainer.animate().translationY(0).setDuration(ANIM_DURATION).start();
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether a view under the point (in this layer's coordinates) can still scroll up. */
    private boolean canScrollUpAt(View v, float x, float y) {
        Rect r = new Rect();
        v.getHitRect(r);
        if (v != contentContainer) {
            int[] a = new int[2], me = new int[2];
            v.getLocationInWindow(a);
            getLocationInWindow(me);
            r.set(a[0] - me[0], a[1] - me[1], a[0] - me[0] + v.getWidth(), a[1] - me[1] + v.getHeight());
        }
        if (!r.contains((int) x, (int) y) || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(-1)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (canScrollUpAt(((ViewGroup) v).getChildAt(i), x, y)) return true;
            }
        }
        return false;
    }
}
