package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu bar along the bottom of the activity (for a list in select mode): it does not take the
 * focus, so the list above stays usable while it shows.
 */
public class BottomMenuDialog {
    private final Activity activity;
    private final PopupWindow popup;

    public BottomMenuDialog(Activity activity, View contentView) {
        this.activity = activity;
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(false);
        popup.setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public void showMenu() {
        if (popup.isShowing() || activity.isFinishing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        if (anchor.getWindowToken() == null) {
            // Not attached yet: show once the window is there.
            anchor.post(this::showMenu);
            return;
        }
        popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
