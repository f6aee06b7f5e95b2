/*
 * A shared waiting dialog that shows a line of text over a progress indicator, stored under the
 * fixed tag "general_waiting_dlg". The static helpers take a static lock, look up whatever dialog
 * is registered under that tag, and then reuse, retext or dismiss it. createGeneralDialog builds a
 * new instance only when the lookup returns null. Every lookup result is cast to WaitingDialog, so
 * anything else stored under that tag would throw ClassCastException.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.vcameraclient.R;

public class WaitingDialog extends VDialog {
    /**
     * Serializes the look-up-then-create and look-up-then-act sequences of the static helpers
     * against each other.
     */
    private static final Object lock = new Object();

    private View rootView;
    private TextView text;

    private int width, height;
    private View bar;

    /**
     * Both dimensions become WRAP_CONTENT, so the dialog sizes itself to the inflated layout.
     */
    private void initSize(Context context) {
        context.getResources().getDisplayMetrics();
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public WaitingDialog(Context context, String tag, String textStr) {
        this(context, tag, textStr, false);
    }

    public static void updateGeneralDialogText(String text) {
        synchronized (lock) {
            VDialog dlg = getDialog();
            if (dlg != null) {
                WaitingDialog waitDlg = (WaitingDialog) dlg;
                waitDlg.updateText(text);
            }
        }
    }

    public static WaitingDialog createGeneralDialog(Context context, String text) {
        return createGeneralDialog(context, text, false);
    }

    public static void dismissGeneralDialog() {
        synchronized (lock) {
            VDialog dlg = getDialog();
            if (dlg != null) {
                dlg.dismiss();
            }
        }
    }

    /**
     * Returns the dialog held under the shared tag, or null when none is registered.
     */
    private static VDialog getDialog() {
        VDialog dlg = VDialog.getDialog("general_waiting_dlg");
        if (dlg != null) {
            return dlg;
        } else {
            return null;
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes up no layout space.
     */
    public void setProgressBarVisible(boolean isVisible){
        if(isVisible){
            bar.setVisibility(View.VISIBLE);
        }else{
            bar.setVisibility(View.GONE);
        }
    }

    public void updateText(String text) {
        // Empty text, as judged by StringUtils.isEmpty, is replaced by "" before it reaches
        // setText.
        if (StringUtils.isEmpty(text)) {
            text = "";
        }
        WaitingDialog.this.text.setText(text);
    }

    public WaitingDialog(Context context, String tag, String textStr, boolean isGray) {
        super(context, tag);
        initSize(context);
        // Inflated with no parent; its size comes from the LayoutParams passed to setContentView
        // below.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_waiting_dlg, null);
        if (isGray) {
            rootView.setBackgroundResource(R.drawable.wait_progress_gray_bg);
        }
        setContentView(rootView, new ViewGroup.LayoutParams(width, height));
        text = (TextView) findViewById(R.id.waitting_text);
        bar = findViewById(R.id.wait_progress);
        updateText(textStr);
    }

    /**
     * When an existing dialog is reused, isGray has no effect because the background is only set
     * in the constructor; only the text is refreshed.
     */
    public static WaitingDialog createGeneralDialog(Context context, String text, boolean isGray) {
        WaitingDialog waitDlg = null;
        synchronized (lock) {
            VDialog dlg = getDialog();
            if (dlg == null) {
                waitDlg = new WaitingDialog(context, "general_waiting_dlg", text, isGray);
            } else {
                waitDlg = (WaitingDialog) dlg;
            }
            waitDlg.updateText(text);
        }
        return waitDlg;
    }
}
