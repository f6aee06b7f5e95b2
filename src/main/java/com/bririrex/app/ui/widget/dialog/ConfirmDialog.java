/*
 * Builds a rounded white card in code: an optional title, the message, a hairline, then a row of
 * cancel, neutral and confirm buttons of equal weight split by one-pixel dividers. The setters
 * only store listeners, texts and flags. show() turns the flags and buttonCount into button
 * visibility, the confirm colour and the cancel rules, then hands over to VDialog.show(). Each
 * cancel route ends in notifyCancel: the cancel button always does, and back or an outside touch
 * does when cancelCallbackEnabled is set.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a confirm button and, when there are two buttons or showCancel is set, a cancel
 * button. The public flags are read when the dialog is shown.
 */
public class ConfirmDialog extends VDialog {
    /**
     * ARGB colours for text, a plain button and the confirm highlight; show() picks one of the
     * last two for the confirm button.
     */
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_BUTTON = 0xFF666666;
    private static final int COLOR_HIGHLIGHT = 0xFF3F8CFF;

    /** Back key closes the dialog. */
    public boolean cancelable = false;
    /** A touch outside closes the dialog. */
    public boolean outsideCancelable = false;
    /** Shows the cancel button even with one button. */
    public boolean showCancel = false;
    /** Closes after the confirm listener ran. */
    public boolean autoClose = false;
    /**
     * Works like autoClose on the confirm button: if either one is set, the dialog closes after
     * the confirm listener.
     */
    public boolean autoDismiss = false;
    /** Draws the confirm button in the accent colour. */
    public boolean highlightConfirm = true;
    /** The cancel button only calls its listener and leaves closing to it. */
    public boolean manualDismiss = false;
    /** Closing by back or outside touch also calls the cancel listener. */
    public boolean cancelCallbackEnabled = false;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmBtn;
    private final TextView cancelBtn;
    private final TextView neutralBtn;
    private final View cancelDivider;
    private final View neutralDivider;
    /**
     * Fixed at construction; show() reads it on every call to decide which buttons appear.
     */
    private final int buttonCount;
    private View.OnClickListener confirmListener;
    /**
     * There are two kinds of cancel listener: the click form gets a view, the other takes no
     * argument. notifyCancel calls both, the click form first.
     */
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener neutralListener;
    private OnCancelListener onCancelListener;

    public interface OnCancelListener {
        void onCancel();
    }

    public ConfirmDialog(Context context, String message) {
        this(context, message, 1);
    }

    /** buttonCount: 1 = confirm only, 2 = confirm and cancel, 3 = with a neutral button too. */
    public ConfirmDialog(Context context, String message, int buttonCount) {
        // The tag carries the context's identity hash, so confirm dialogs over different contexts
        // keep separate entries in VDialog's tag registry. A second dialog on the same context
        // replaces the first one there.
        super(context, "confirm_dlg_" + System.identityHashCode(context));
        this.buttonCount = buttonCount;
        // Sizes are given in dp and multiplied by density; at density 3, for example, 20 dp of
        // padding is 60 px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * d);
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding((int) (20 * d), (int) (20 * d), (int) (20 * d), 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(COLOR_TEXT);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding((int) (20 * d), (int) (24 * d), (int) (20 * d), (int) (24 * d));
        messageView.setText(message);
        root.addView(messageView);

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // Kept at least one pixel high, because (int) d is 0 when density is below 1.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) d)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons are added in the fixed order cancel, neutral, confirm, each with width 0 and
        // weight 1, so the visible ones share the row equally. A GONE button and its divider take
        // no space.
        cancelBtn = makeButton(context, android.R.string.cancel);
        cancelDivider = makeDivider(context, d);
        neutralBtn = makeButton(context, android.R.string.untitled);
        neutralDivider = makeDivider(context, d);
        confirmBtn = makeButton(context, android.R.string.ok);
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        buttons.addView(cancelDivider, new LinearLayout.LayoutParams(Math.max(1, (int) d), ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(neutralBtn, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        buttons.addView(neutralDivider, new LinearLayout.LayoutParams(Math.max(1, (int) d), ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        root.addView(buttons);

        // With a listener, confirm stays open after the listener runs unless autoClose or
        // autoDismiss is set, so the listener can decide. With no listener, confirm just closes
        // the dialog.
        confirmBtn.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
                if (autoClose || autoDismiss) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
        // Unless manualDismiss is set, the dialog closes before the cancel listeners run.
        cancelBtn.setOnClickListener(v -> {
            if (!manualDismiss) {
                dismiss();
            }
            notifyCancel(v);
        });
        // Neutral always closes first and then calls its listener, whatever the flags.
        neutralBtn.setOnClickListener(v -> {
            dismiss();
            if (neutralListener != null) {
                neutralListener.onClick(v);
            }
        });
        // super. reaches Dialog's own cancel listener, which fires on back or an outside-touch
        // cancel. This class's setOnCancelListener overloads only store listeners for
        // notifyCancel. The cancel button is passed so that click listeners always get a view.
        super.setOnCancelListener((android.content.DialogInterface.OnCancelListener) dialog -> {
            if (cancelCallbackEnabled) {
                notifyCancel(cancelBtn);
            }
        });
        // Width is the screen width capped at 360 dp, minus 48 dp of margin. At density 2 on a
        // 1080 px screen that is min(1080, 720) - 96 = 624 px.
        int width = (int) (Math.min(context.getResources().getDisplayMetrics().widthPixels, 360 * d) - 48 * d);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeButton(Context context, int text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(COLOR_BUTTON);
        return b;
    }

    private static View makeDivider(Context context, float d) {
        View v = new View(context);
        v.setBackgroundColor(0xFFE5E5E5);
        return v;
    }

    private void notifyCancel(View v) {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(v);
        }
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    @Override
    public void show() {
        // Cancel shows with two or more buttons, or with showCancel.
        boolean withCancel = showCancel || buttonCount >= 2;
        cancelBtn.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        cancelDivider.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        // Neutral shows with three buttons. With fewer, it shows only when its text is non-empty
        // and a neutral listener is set, since && binds before ||.
        boolean withNeutral = buttonCount >= 3 || !TextUtils.isEmpty(neutralBtn.getText()) && neutralListener != null;
        neutralBtn.setVisibility(withNeutral ? View.VISIBLE : View.GONE);
        neutralDivider.setVisibility(withNeutral ? View.VISIBLE : View.GONE);
        confirmBtn.setTextColor(highlightConfirm ? COLOR_HIGHLIGHT : COLOR_BUTTON);
        // The flags are applied here rather than in setters, so fields changed after construction
        // still count. isBackCancel drives VDialog's back key, which otherwise swallows back.
        setCancelable(cancelable);
        isBackCancel = cancelable;
        setCanceledOnTouchOutside(outsideCancelable);
        super.show();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the title row again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * All five confirm setters write the same field, so the last call wins.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmClick(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOkListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * This overload sets the no-argument listener. The View.OnClickListener overload sets the same
     * field as setOnCancelClickListener and setCancelListener.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setNeutralListener(View.OnClickListener listener) {
        neutralListener = listener;
    }

    public void setShowCancelBtn(boolean show) {
        showCancel = show;
    }

    public void setConfirmText(String text) {
        confirmBtn.setText(text);
    }

    public void setConfirmBtnText(String text) {
        confirmBtn.setText(text);
    }

    public void setCancelText(String text) {
        cancelBtn.setText(text);
    }

    public void setCancelBtnText(String text) {
        cancelBtn.setText(text);
    }

    public void setNeutralText(String text) {
        neutralBtn.setText(text);
    }
}
