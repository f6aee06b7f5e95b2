// Stand-in for XPopup (not served): popup centred on the screen, at most 80% of its width unless the subclass says otherwise.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth > 0 ? popupInfo.maxWidth : (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
