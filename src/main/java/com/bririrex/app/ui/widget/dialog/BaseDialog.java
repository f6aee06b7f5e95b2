/*
 * Wraps VDialog in one of two modes: content set by the caller through any setContentView
 * override, or, if none was set by show(), a message card built from message, buttonType and the
 * listeners. show() builds that card once, applies cancelable, records the dialog in the static
 * current, and re-applies a custom size after the window is shown. dismiss() clears current only
 * when it is this dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A VDialog that either shows the content view it is given (sized by setDialogSize, or kept as
 * given when customSize is set) or, when none is given, a message with one or two buttons.
 * The last BaseDialog shown can be closed with dismissCurrent().
 */
public class BaseDialog extends VDialog {
    /**
     * Holds one dialog only; showing another one replaces it, and dismiss clears it only when it
     * is the same dialog, so closing an older dialog leaves a newer one tracked.
     */
    private static BaseDialog current;

    public enum ButtonType {
        NO_BUTTON_VIEW, ONE_BUTTON_VIEW, TWO_BUTTON_VIEW
    }

    /** Back key closes the dialog. */
    public boolean cancelable = false;
    /** Closes after the confirm listener ran. */
    public boolean autoClose = true;
    /** Keeps the size given with setContentView instead of the default width. */
    public boolean customSize = false;

    private ButtonType buttonType = ButtonType.ONE_BUTTON_VIEW;
    private String message;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private boolean hasContent;
    /**
     * -1 means not set; applySize only writes positive values, so an unset side keeps the window's
     * own size.
     */
    private int width = -1;
    private int height = -1;

    public BaseDialog(Context context, String tag) {
        super(context, tag);
    }

    public static void dismissCurrent() {
        // Read into a local once, so the null check and the dismiss use the same dialog.
        BaseDialog dlg = current;
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public void setButtonType(ButtonType type) {
        buttonType = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setDialogSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Also sets customSize, so show() applies the size again after the window is up; the call
        // here only has an effect if a window already exists.
        customSize = true;
        applySize();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Any content set this way stops show() from building the message layout.
        hasContent = true;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        hasContent = true;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        hasContent = true;
        super.setContentView(layoutResID);
    }

    private void applySize() {
        Window w = getWindow();
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        if (width > 0) {
            lp.width = width;
        }
        if (height > 0) {
            lp.height = height;
        }
        w.setAttributes(lp);
    }

    /**
     * Uses super.setContentView so that hasContent is not set here; show() sets it after the call.
     */
    private void buildMessageContent() {
        Context c = getContext();
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * d);
        root.setBackground(bg);
        TextView msg = new TextView(c);
        msg.setText(message);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msg.setTextColor(0xFF333333);
        msg.setGravity(Gravity.CENTER);
        int p = (int) (20 * d);
        msg.setPadding(p, p, p, p);
        root.addView(msg);
        if (buttonType != ButtonType.NO_BUTTON_VIEW) {
            LinearLayout row = new LinearLayout(c);
            // Cancel is added first, so it sits on the left; it dismisses before its listener
            // runs.
            if (buttonType == ButtonType.TWO_BUTTON_VIEW) {
                row.addView(button(c, android.R.string.cancel, v -> {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }), new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
            }
            row.addView(button(c, android.R.string.ok, v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // With no listener, OK always closes; with one, it closes only if autoClose is
                // true.
                if (autoClose || confirmListener == null) {
                    dismiss();
                }
            }), new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
            root.addView(row);
        }
        // Width = min(screen width, 360dp) − 48dp; on a 411dp-wide screen that is 312dp.
        int w = (int) (Math.min(c.getResources().getDisplayMetrics().widthPixels, 360 * d) - 48 * d);
        super.setContentView(root, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The caller's layout params give each button weight 1 and a height of 48dp, so two buttons
     * share the row equally.
     */
    private static TextView button(Context c, int text, View.OnClickListener l) {
        TextView b = new TextView(c);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(0xFF3F8CFF);
        b.setOnClickListener(l);
        return b;
    }

    @Override
    public void show() {
        // Built only on the first show; changing message or buttonType after that doesn't change
        // the layout.
        if (!hasContent) {
            buildMessageContent();
            hasContent = true;
        }
        setCancelable(cancelable);
        isBackCancel = cancelable;
        // Set before super.show(), so dismissCurrent() can reach this dialog from then on.
        current = this;
        super.show();
        // With customSize true but no setDialogSize call, width and height stay -1 and applySize
        // changes nothing.
        if (customSize) {
            applySize();
        }
    }

    @Override
    public void dismiss() {
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }
}
