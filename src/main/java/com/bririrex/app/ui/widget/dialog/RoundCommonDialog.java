/*
 * Rounded alert dialog whose title, content text, buttons, listeners and optional custom content
 * view are gathered by Builder into private fields before showing. onCreate inflates the layout,
 * then initBaseView applies the stored text, listeners and visibility. initCustomView then swaps
 * the content text for the custom view when one was given. Because these fields are read only in
 * onCreate, Builder calls must happen before the dialog is first created; later changes are not
 * applied. The window gets a transparent background and a width capped both by a maximum and by
 * side margins.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * 统一的圆角弹窗，可自定义内容
 */
public class RoundCommonDialog extends AlertDialog {
    private String titleStr = null;
    private String contentStr = null;
    private String positiveStr = null;
    private String negativeStr = null;
    private View customView = null;
    private boolean ignoreDismiss = false;
    private OnClickListener positiveClickListener = null;
    private OnClickListener negativeClickListener = null;
    private OnDismissListener onDismissListener = null;
    private boolean isCustomView = false;     //设置true，不显示content item，转而显示customView item
    private boolean isTitleVisible = true;
    private boolean isNegativeTextVisible = true;
    private float contentTextSize = 0;
    private int titleGravity = Gravity.CENTER;
    private int contentGravity = Gravity.START;
    /**
     * Both sizes are converted from dp with the context at construction; onCreate uses them to
     * size the window.
     */
    private int maxWidth = DisplayUtils.dip2px(getContext(), 280);
    private int minMarginLeft = DisplayUtils.dip2px(getContext(), 47); 
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvNegative;
    private TextView tvPositive;
    private FrameLayout container;
    private View divider;
    
    /**
     * Protected, so code outside the package and its subclasses obtains instances through Builder.
     */
    protected RoundCommonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_round_common, null);
        setContentView(contentView);
        initBaseView(contentView);
        initCustomView(contentView);
        //设置dialog的宽度
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: if dip2px gives 141 for 47 and 840 for 280, a 1080px-wide display yields
            // min(1080 - 282, 840) = 798px.
            int marginLeft = minMarginLeft * 2;
            params.width = Math.min(DisplayUtils.getDisplaySize(getContext()).widthPixels - marginLeft, maxWidth);
            window.setAttributes(params);
        }
        
    }

    private void initBaseView(View root) {
        ivClose = root.findViewById(R.id.iv_round_dialog_close);
        tvTitle = root.findViewById(R.id.tv_round_dialog_title);
        tvContent = root.findViewById(R.id.tv_round_dialog_content);
        tvPositive = root.findViewById(R.id.tv_round_dialog_confirm);
        tvNegative = root.findViewById(R.id.tv_round_dialog_cancel);
        divider = root.findViewById(R.id.round_dialog_divider);
        // The close icon always dismisses and ignores both click listeners.
        ivClose.setOnClickListener(v -> dismiss());
        tvPositive.setOnClickListener(v -> {
            // A button without a listener just closes the dialog; otherwise the dialog closes only
            // when the listener returns true.
            if (positiveClickListener == null || positiveClickListener.onClick()) {
                dismiss();
            }
        });
        // Same rule as the positive button, applied to negativeClickListener.
        tvNegative.setOnClickListener(v -> {
            if (negativeClickListener == null || negativeClickListener.onClick()) {
                dismiss();
            }
        });
        // This one-argument lambda matches Dialog's own listener type, not the private overload
        // below, so it stays registered and forwards each dismissal to the stored no-argument
        // OnDismissListener.
        setOnDismissListener(dialog -> {
            if (onDismissListener != null) {
                onDismissListener.invoke();
            }
        });
        // A null title leaves the layout's own title text and gravity, and the title is still
        // shown unless isTitleVisible is false.
        if (titleStr != null) {
            tvTitle.setText(titleStr);
            tvTitle.setGravity(titleGravity);
        }
        if (positiveStr != null) {
            tvPositive.setText(positiveStr);
        }
        if (negativeStr != null) {
            tvNegative.setText(negativeStr);
        }
        if (contentStr != null) {
            tvContent.setText(contentStr);
            tvContent.setGravity(contentGravity);
            // The layout's text size is kept unless a content size above 0 is set, and no setter
            // for it appears here.
            if (contentTextSize > 0) {
                tvContent.setTextSize(contentTextSize);
            }
        }
        tvTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        // Hiding the cancel button also hides the divider, so the separator never appears without
        // that button.
        tvNegative.setVisibility(isNegativeTextVisible ? View.VISIBLE :View.GONE);
        divider.setVisibility(isNegativeTextVisible ? View.VISIBLE : View.GONE);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for text fields inside the
        // dialog, such as ones in a custom view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Runs after initBaseView because it hides tvContent, which that method looks up.
     */
    private void initCustomView(View root) {
        if (isCustomView) {
            container = root.findViewById(R.id.fl_round_dialog_container);
            tvContent.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // Empties the container first so only customView appears in it.
            container.removeAllViews();
            container.addView(customView);
        }
    }

    public void setIsCustomView(boolean isCustomView) {
        this.isCustomView = isCustomView;
    }

    private void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    private void setCustomView(View customView) {
        this.customView = customView;
    }

    private void setNegativeClickListener(OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    private void setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
    }

    private void setNegativeTextVisible(boolean negativeTextVisible) {
        isNegativeTextVisible = negativeTextVisible;
    }

    /**
     * Private overload for the no-argument interface; it only stores the listener, which the
     * Dialog listener set in initBaseView then invokes.
     */
    private void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private void setPositiveClickListener(OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    private void setPositiveClickListener(OnClickListener positiveClickListener, boolean ignoreDismiss) {
        this.positiveClickListener = positiveClickListener;
        this.ignoreDismiss = ignoreDismiss;
    }

    private void setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
    }

    private void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * Return true to let the button dismiss the dialog, false to keep it open.
     */
    public interface OnClickListener {
        boolean onClick();
    }

    /**
     * Package-private, so only code in this package can pass one to Builder.setOnDismissListener.
     */
    interface OnDismissListener {
        void invoke();
    }

    /**
     * Holds one dialog created up front; each setter writes straight into it, and build returns
     * that same instance every time.
     */
    public static class Builder {
        private final Context context;
        private final RoundCommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
            dialog = new RoundCommonDialog(context);
        }

        public RoundCommonDialog build() {
            return dialog;
        }

        public Builder setContentStr(String contentStr) {
            dialog.setContentStr(contentStr);
            return this;
        }

        /**
         * Setting a view switches the dialog to custom content, so any content string is set but
         * hidden.
         */
        public Builder setContentView(View view) {
            dialog.setCustomView(view);
            dialog.setIsCustomView(true);
            return this;
        }

        public Builder setNegativeClickListener(RoundCommonDialog.OnClickListener negativeClickListener) {
            dialog.setNegativeClickListener(negativeClickListener);
            return this;
        }

        public Builder setNegativeStr(String negativeStr) {
            dialog.setNegativeStr(negativeStr);
            return this;
        }

        public Builder setNegativeTextVisible(boolean negativeTextVisible) {
            dialog.setNegativeTextVisible(negativeTextVisible);
            return this;
        }

        public Builder setOnDismissListener(RoundCommonDialog.OnDismissListener onDismissListener) {
            dialog.setOnDismissListener(onDismissListener);
            return this;
        }

        public Builder setPositiveClickListener(RoundCommonDialog.OnClickListener positiveClickListener) {
            dialog.setPositiveClickListener(positiveClickListener);
            return this;
        }

        public Builder setPositiveStr(String positiveStr) {
            dialog.setPositiveStr(positiveStr);
            return this;
        }

        public Builder setTitleStr(String titleStr) {
            dialog.setTitleStr(titleStr);
            return this;
        }

        /**
         * The resource-id overloads resolve the string through the builder's context at once.
         */
        public Builder setPositiveStr(int positiveStr) {
            dialog.setPositiveStr(context.getString(positiveStr));
            return this;
        }

        public Builder setTitleStr(int titleStr) {
            dialog.setTitleStr(context.getString(titleStr));
            return this;
        }
    }
}
