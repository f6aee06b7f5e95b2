/*
 * Shows a two-button tips dialog whose cancel and confirm image views each pass the press to a
 * caller-supplied listener and then close the dialog. The layout is inflated in the constructor
 * but is attached as content only when setViewLayoutParams is called, so a caller sets both the
 * size and the listener before showing it.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.vcameraclient.R;

public class SR3StyleChangeTipsDialog extends VDialog {
    private final View mRootView;
    private OnSR3StyleChangeTipsDialogClickListener mOnSR3StyleChangeTipsDialogClickListener;

    public SR3StyleChangeTipsDialog(Context context) {
        super(context, "SR3StyleChangeTipsDialog");
        this.context = context;
        mRootView = getLayoutInflater().inflate(R.layout.dialog_sr3_style_change_tips, null);
        mRootView.findViewById(R.id.iv_dialog_sr3_style_change_tips_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is invoked directly, before dismiss, so it must already be set, and
                // it runs while the dialog is still showing.
                mOnSR3StyleChangeTipsDialogClickListener.onCancel(SR3StyleChangeTipsDialog.this);
                dismiss();
            }
        });
        mRootView.findViewById(R.id.iv_dialog_sr3_style_change_tips_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSR3StyleChangeTipsDialogClickListener.onConfirm(SR3StyleChangeTipsDialog.this);
                dismiss();
            }
        });
    }

    /**
     * Attaches the inflated root at the given size; until this runs, the dialog has no content
     * view.
     */
    public void setViewLayoutParams(int width, int height) {
        setContentView(mRootView, new ViewGroup.LayoutParams(width, height));
    }
    public void setOnSimpleDialogWithBackClickListener(OnSR3StyleChangeTipsDialogClickListener onSR3StyleChangeTipsDialogClickListener){
        mOnSR3StyleChangeTipsDialogClickListener = onSR3StyleChangeTipsDialogClickListener;
    }
    public interface OnSR3StyleChangeTipsDialogClickListener {
        void onCancel(SR3StyleChangeTipsDialog dialog);
        void onConfirm(SR3StyleChangeTipsDialog dialog);
    }
}
