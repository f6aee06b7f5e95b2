// Stand-in for XPopup (not served): popup placed next to its anchor view (builder's atView), below it or above when there is no room.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {
    /** Set by positionContent: whether the popup sits above its anchor. */
    protected boolean isShowUp;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected PopupAnimation defaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** The anchor's bounds in this layer's coordinates, or null without anchor. */
    protected Rect anchorRect() {
        View at = popupInfo.atView;
        if (at == null) return null;
        int[] a = new int[2], me = new int[2];
        at.getLocationInWindow(a);
        getLocationInWindow(me);
        int l = a[0] - me[0], t = a[1] - me[1];
        return new Rect(l, t, l + at.getWidth(), t + at.getHeight());
    }

    @Override
    protected void positionContent() {
        Rect r = anchorRect();
        View c = contentContainer;
        if (r == null) {
            c.setTranslationX((getWidth() - c.getWidth()) / 2f);
            c.setTranslationY((getHeight() - c.getHeight()) / 2f);
            return;
        }
        int w = c.getWidth(), h = c.getHeight();
        if (popupInfo.popupPosition == PopupPosition.Top) isShowUp = true;
        else if (popupInfo.popupPosition == PopupPosition.Bottom) isShowUp = false;
        else isShowUp = r.bottom + h > getHeight() && r.top - h >= 0;
        float x = popupInfo.isCenterHorizontal ? r.centerX() - w / 2f : r.left;
        x = Math.max(0, Math.min(x + popupInfo.offsetX, getWidth() - w));
        float y = isShowUp ? r.top - h - popupInfo.offsetY : r.bottom + popupInfo.offsetY;
        c.setTranslationX(x);
        c.setTranslationY(y);
        onPositioned(r);
    }

    /** Lets subclasses adjust to the final place (e.g. point an arrow at the anchor). */
    protected void onPositioned(Rect anchor) {
    }
}
