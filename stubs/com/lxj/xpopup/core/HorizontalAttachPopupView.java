// Stand-in for XPopup (not served): popup beside its anchor view, left or right of it, vertically centred on it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class HorizontalAttachPopupView extends AttachPopupView {
    public HorizontalAttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void positionContent() {
        Rect r = anchorRect();
        if (r == null) {
            super.positionContent();
            return;
        }
        View c = contentContainer;
        int w = c.getWidth(), h = c.getHeight();
        boolean left;
        if (popupInfo.popupPosition == PopupPosition.Left) left = true;
        else if (popupInfo.popupPosition == PopupPosition.Right) left = false;
        else left = r.right + w > getWidth();
        float x = left ? r.left - w - popupInfo.offsetX : r.right + popupInfo.offsetX;
        float y = r.centerY() - h / 2f + popupInfo.offsetY;
        c.setTranslationX(x);
        c.setTranslationY(Math.max(0, Math.min(y, getHeight() - h)));
    }
}
