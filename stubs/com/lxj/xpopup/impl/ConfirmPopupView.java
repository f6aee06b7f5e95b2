// Stand-in for XPopup (not served): centred title/content popup with cancel and confirm buttons (the given layout, or one built here).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    public CharSequence title, content, cancelText, confirmText;
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;
    public boolean isHideCancel;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        // Returns the given id as it is, 0 included, whereas XPopup's own ConfirmPopupView falls
        // back to its built-in confirm layout when the id is 0.
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle, tvContent, tvCancel, tvConfirm;
        // With no layout view, this stub builds the title, content and button views in code, where
        // XPopup would use its built-in confirm layout instead.
        if (popupImplView == null) {
            Context c = getContext();
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(0xFFFFFFFF);
            tvTitle = PopupViews.text(c, "", 17, true);
            tvContent = PopupViews.text(c, "", 15, false);
            LinearLayout buttons = new LinearLayout(c);
            tvCancel = PopupViews.text(c, c.getString(android.R.string.cancel), 16, false);
            tvConfirm = PopupViews.text(c, c.getString(android.R.string.ok), 16, true);
            buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, -2, 1));
            buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, -2, 1));
            box.addView(tvTitle);
            box.addView(tvContent);
            box.addView(buttons);
            contentContainer.addView(box, new LayoutParams(-1, -2));
            popupImplView = box;
        } else {
            tvTitle = (TextView) PopupViews.byName(popupImplView, "tv_title");
            tvContent = (TextView) PopupViews.byName(popupImplView, "tv_content");
            tvCancel = (TextView) PopupViews.byName(popupImplView, "tv_cancel");
            tvConfirm = (TextView) PopupViews.byName(popupImplView, "tv_confirm");
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (tvContent != null) {
            tvContent.setText(content);
            tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        if (tvCancel != null) {
            if (!TextUtils.isEmpty(cancelText)) tvCancel.setText(cancelText);
            tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
            tvCancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
        }
        if (tvConfirm != null) {
            if (!TextUtils.isEmpty(confirmText)) tvConfirm.setText(confirmText);
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
                dismiss();
            });
        }
    }
}
