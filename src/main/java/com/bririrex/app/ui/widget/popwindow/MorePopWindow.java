/*
 * Wraps a view supplied by the caller as the content of a PopupWindow and keeps the activity it
 * was built with.
 */
package com.bririrex.app.ui.widget.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class MorePopWindow extends PopupWindow {

    private final Activity mContext;

    public MorePopWindow(Activity context, View popView) {
        mContext = context;
        setContentView(popView);
    }

    public void init() {

    }

}
