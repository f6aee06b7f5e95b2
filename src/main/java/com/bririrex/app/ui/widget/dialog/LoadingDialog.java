/*
 * Builds a dark rounded card with a spinner and a message line in code. The newest instance shown
 * is kept in the static current, so dismissCurrent() can close it from anywhere. dismiss() clears
 * current only while current still points at this dialog, so closing an older one leaves the newer
 * one reachable. Every instance shares one tag, so VDialog's registry also holds only the newest
 * one shown.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a message; show(seconds) or showWithTimeout(seconds) closes it on time out. */
public class LoadingDialog extends VDialog {
    private static LoadingDialog current;
    private final TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, "loading_dlg");
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int p = (int) (20 * d);
        root.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * d);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, (int) (10 * d), 0, 0);
        root.addView(messageView);
        updateMessage(message);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static LoadingDialog create(Context context, String message) {
        return new LoadingDialog(context, message);
    }

    /** Shows a new loading dialog with the message and returns it. */
    public static LoadingDialog show(Context context, String message) {
        // Makes a new dialog on each call; a dialog already showing is neither reused nor closed.
        LoadingDialog dlg = create(context, message);
        dlg.show();
        return dlg;
    }

    public static void dismissCurrent() {
        LoadingDialog dlg = current;
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * A null or empty message hides the text line, leaving the spinner on its own.
     */
    public void updateMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * VDialog.show(int) calls show() through the override below, so current is set here too. Its
     * timeout closes through the dismiss() override, which clears current.
     */
    public void showWithTimeout(int seconds) {
        show(seconds);
    }

    @Override
    public void show() {
        current = this;
        super.show();
    }

    @Override
    public void dismiss() {
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }
}
