/*
 * Builds and shows a dialog anchored to the bottom of the screen, with this view as its content.
 * showStringArrayDialog creates the view, fills it, puts it in a Dialog laid out full width and
 * wrapping its height, shows it and returns it. fill adds the optional title, then one row per
 * SparseArray entry in index order with a divider after each, then a grey gap and the cancel row.
 * Tapping an item dismisses the dialog, then calls back with that row's text and its key; cancel
 * only dismisses. The dialog stored on the view is what lets the rows close it.
 */
package com.bririrex.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.common.bean.CustomChooseBean;
import com.bririrex.vcameraclient.R;

/**
 * A bottom choice sheet: an optional title, one row per item of a SparseArray (its key is the
 * item's identity) and a cancel row. A row whose bean asks for it shows its verticalText, a
 * vertical bar, then its text.
 */
public class CustomChooseView extends LinearLayout {

    public interface StringArrayDialogCallback {
        void onItemClick(String item, int identify);
    }

    private static final int ROW_DP = 50;

    private Dialog dialog;

    public CustomChooseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public static Dialog showStringArrayDialog(Context context, boolean showTitle, String title,
                                               SparseArray<CustomChooseBean> data, StringArrayDialogCallback callback) {
        CustomChooseView view = new CustomChooseView(context);
        view.fill(showTitle, title, data, callback);
        Dialog dialog = new Dialog(context, R.style.CustomChooseViewDialog);
        // Must be set before any row can be tapped, because the rows close the dialog through this
        // field.
        view.dialog = dialog;
        dialog.setContentView(view);
        // A touch outside the sheet closes it without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width, wrapping height and bottom gravity make the dialog sit as a sheet along
            // the bottom edge.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        dialog.show();
        return dialog;
    }

    private void fill(boolean showTitle, String title, SparseArray<CustomChooseBean> data, StringArrayDialogCallback callback) {
        // The title appears only when asked for and non-empty, limited to two lines with an
        // ellipsis.
        if (showTitle && !TextUtils.isEmpty(title)) {
            TextView tv = row(title, 13, Color.GRAY);
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            addView(tv);
            addDivider();
        }
        // Null data leaves only the gap and the cancel row. keyAt walks the keys in ascending
        // order.
        for (int i = 0; data != null && i < data.size(); i++) {
            int identify = data.keyAt(i);
            CustomChooseBean bean = data.valueAt(i);
            CustomChooseBean.Content content = bean.getContent();
            // Missing content gives a row with empty text; bean itself is dereferenced, so every
            // entry must be non-null.
            String text = content == null ? "" : content.getText();
            View item;
            // The combined row is used only when the bean asks for it, content is present and
            // verticalText is non-empty; otherwise the row is plain.
            if (bean.isNeedAddVerticalView() && content != null && !TextUtils.isEmpty(content.getVerticalText())) {
                LinearLayout line = new LinearLayout(getContext());
                line.setOrientation(HORIZONTAL);
                line.setGravity(Gravity.CENTER);
                line.addView(row(content.getVerticalText(), 13, Color.GRAY), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(ROW_DP)));
                View bar = new View(getContext());
                bar.setBackgroundColor(Color.LTGRAY);
                // A bar 1 dp wide and 14 dp high, with 10 dp on each side, separates the two
                // texts.
                LayoutParams barLp = new LayoutParams(dp(1), dp(14));
                barLp.setMargins(dp(10), 0, dp(10), 0);
                line.addView(bar, barLp);
                line.addView(row(text, 16, Color.BLACK), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(ROW_DP)));
                item = line;
            } else {
                item = row(text, 16, Color.BLACK);
            }
            // Dismisses first, so the callback runs with the sheet already closing.
            item.setOnClickListener(v -> {
                dismiss();
                if (callback != null) {
                    // text and identify are captured for this iteration, so each row reports its
                    // own entry.
                    callback.onItemClick(text, identify);
                }
            });
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ROW_DP)));
            addDivider();
        }
        View gap = new View(getContext());
        gap.setBackgroundColor(0xFFF2F2F2);
        addView(gap, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        TextView cancel = row(getContext().getString(R.string.comm_btn_cancel), 16, Color.BLACK);
        cancel.setOnClickListener(v -> dismiss());
        addView(cancel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ROW_DP)));
    }

    private void dismiss() {
        // The check skips dismiss when the dialog is missing or already closed, for example after
        // a second tap.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView row(String text, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        // The minimum height matches ROW_DP, so a title that wraps can grow beyond it.
        tv.setMinHeight(dp(ROW_DP));
        return tv;
    }

    private void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(0xFFDDDDDD);
        // One pixel, not 1 dp, so the divider stays a hairline at any density.
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(float v) {
        // Example: 50 dp at density 3 gives 150 px; fractional results are truncated by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
