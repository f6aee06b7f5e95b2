/*
 * Concrete CommonBaseDialog whose button row comes from a standard layout with a positive button,
 * a negative button and a divider. Its Builder creates the dialog up front and forwards each
 * setter to the base class's stored options. Resource-id overloads are resolved through the
 * builder's context, and build returns that same instance. The base class applies the options in
 * onCreate, so all builder calls should come before the dialog is shown.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bririrex.vcameraclient.R;

public class CommonDialog extends CommonBaseDialog {
  private TextView tvPositive;
  private TextView tvNegative;
  @Nullable
  private View divider;

  /**
   * Each setter returns the builder for chaining; repeated build calls return the same dialog.
   */
  public static class Builder {
    private final CommonDialog dialog;
    private final Context context;

    public Builder(Context context) {
      this.context = context;
      // Created right away, so every setter writes directly into this one dialog.
      this.dialog = new CommonDialog(context);
    }

    public CommonDialog build() {
      return dialog;
    }

    public CommonDialog.Builder setAutoShowInputMethod(boolean autoShowInputMethod) {
      dialog.setAutoShowInputMethod2(autoShowInputMethod);
      return this;
    }

    /**
     * Applied to the dialog at once, unlike the other options, which wait for onCreate.
     */
    public CommonDialog.Builder setCanceledOnTouchOutside(boolean cancelable) {
      dialog.setCanceledOnTouchOutside(cancelable);
      return this;
    }

    public CommonDialog.Builder setContentGravity(int contentGravity) {
      dialog.setContentGravity2(contentGravity);
      return this;
    }

    public CommonDialog.Builder setContentStr(CharSequence content) {
      dialog.setContentCharSequence(content);
      return this;
    }

    public CommonDialog.Builder setContentTextColor(@ColorInt int textColor) {
      dialog.setContentTextColor2(textColor);
      return this;
    }

    public CommonDialog.Builder setContentTextSize(float textSize) {
      dialog.setContentTextSize2(textSize);
      return this;
    }

    /**
     * Replaces the text content area, so any content string set as well is hidden.
     */
    public CommonDialog.Builder setContentView(View customView) {
      dialog.setCustomView(customView);
      return this;
    }

    public CommonDialog.Builder setNegativeClickListener(CommonBaseDialog.OnClickListener negativeClickListener) {
      dialog.setNegativeClickListener2(negativeClickListener);
      return this;
    }

    public CommonDialog.Builder setNegativeStr(String negativeStr) {
      dialog.setNegativeStr(negativeStr);
      return this;
    }

    public CommonDialog.Builder setNegativeTextColor(int negativeTextColor) {
      dialog.setNegativeTextColor2(negativeTextColor);
      return this;
    }

    public CommonDialog.Builder setNegativeTextVisible(boolean negativeTextVisible) {
      dialog.setNegativeTextVisible(negativeTextVisible);
      return this;
    }

    public CommonDialog.Builder setOnDismissListener(CommonBaseDialog.OnDismissListener onDismissListener) {
      dialog.setOnDismissListener2(onDismissListener);
      return this;
    }

    public CommonDialog.Builder setPositiveClickListener(CommonBaseDialog.OnClickListener onClickListener) {
      dialog.setPositiveClickListener2(onClickListener);
      return this;
    }

    public CommonDialog.Builder setPositiveStr(String positiveStr) {
      dialog.setPositiveStr(positiveStr);
      return this;
    }

    public CommonDialog.Builder setTitleGravity(int titleGravity) {
      dialog.setTitleGravity2(titleGravity);
      return this;
    }

    public CommonDialog.Builder setTitleStr(String titleStr) {
      dialog.setTitleStr(titleStr);
      return this;
    }

    public CommonDialog.Builder setTitleTextSize(float titleTextSize) {
      dialog.setTitleTextSize2(titleTextSize);
      return this;
    }

    /**
     * Resolved to text at call time with the builder's context.
     */
    public CommonDialog.Builder setContentStr(@StringRes int resId) {
      dialog.setContentCharSequence(context.getString(resId));
      return this;
    }

    public CommonDialog.Builder setNegativeStr(@StringRes int resId) {
      dialog.setNegativeStr(context.getString(resId));
      return this;
    }

    public CommonDialog.Builder setPositiveStr(@StringRes int resId) {
      dialog.setPositiveStr(context.getString(resId));
      return this;
    }

    public CommonDialog.Builder setTitleStr(@StringRes int resId) {
      dialog.setTitleStr(context.getString(resId));
      return this;
    }
  }

  protected CommonDialog(Context context) {
    super(context);
  }

  @Override
  protected View createButtonView() {
    // Called from initBaseView before the getters below, which return the views cached here.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.part_dialog_normal_btn, null);
    tvPositive = (TextView) view.findViewById(R.id.tv_common_dialog_positive);
    tvNegative = (TextView) view.findViewById(R.id.tv_common_dialog_negative);
    // May be null if the layout has no such view; the base class checks for null before using it.
    divider = view.findViewById(R.id.common_dialog_divider);
    return view;
  }

  @Override
  protected TextView getNegativeButton() {
    return tvNegative;
  }

  @Nullable
  @Override
  public View getDivider() {
    return divider;
  }

  @Override
  protected TextView getPositiveButton() {
    return tvPositive;
  }
}
