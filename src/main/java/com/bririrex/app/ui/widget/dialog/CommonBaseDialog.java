/*
 * Base for alert dialogs built from a shared layout. Its setters only store title, content, button
 * texts, styling and listeners, and onCreate applies them to the inflated views. Subclasses supply
 * the button row, its positive and negative buttons and an optional divider, which initBaseView
 * places in the button container. A button click dismisses the dialog unless its listener returns
 * false. onCreate also sets the window width to the screen width minus two side margins, capped at
 * maxWidth.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import javax.annotation.Nullable;

abstract public class CommonBaseDialog extends AlertDialog {
  private String titleStr = null;
  private CharSequence contentCharSequence = null;
  private String positiveStr = null;
  private String negativeStr = null;
  private View customView = null;
  private boolean ignoreDismiss = false;

  private TextView tvTitle;
  private TextView tvContent;
  private TextView tvPositive;
  private TextView tvNegative;
  private FrameLayout container;
  private FrameLayout btnContainer;
  @Nullable
  private View divider;

  private OnClickListener positiveClickListener = null;
  private OnClickListener negativeClickListener = null;

  private OnDismissListener onDismissListener = null;

  /**
   * Set by setCustomView; replaces the text content area with the custom view.
   */
  private boolean isCustomView = false;

  private boolean isNegativeTextVisible = true;

  private boolean isAutoShowInputMethod = false;

  private float titleTextSize = 16f;
  private int titleGravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
  private float contentTextSize = 14f;
  private int contentGravity = Gravity.START;
  private int contentTextColor = Color.BLACK;
  private int negativeTextColor = Color.BLACK;

  /**
   * Upper bound on the dialog width, paired with the side margin in onCreate.
   */
  private final int maxWidth = DisplayUtils.dip2px(getContext(), 280);
  private final int minMarginLeft = DisplayUtils.dip2px(getContext(), 47);

  protected CommonBaseDialog(Context context) {
    super(context);
  }

  public interface OnClickListener {
    /**
     * Return true to let the dialog dismiss after the click, or false to keep it open.
     */
    boolean onClick();
  }

  interface OnDismissListener {
    void invoke();
  }

  /**
   * Like the other setters, this only stores a value that onCreate reads once, so it has to be
   * called before the dialog is created.
   */
  protected void setAutoShowInputMethod2(boolean autoShowInputMethod) {
    this.isAutoShowInputMethod = autoShowInputMethod;
  }

  protected void setContentCharSequence(CharSequence contentCharSequence) {
    this.contentCharSequence = contentCharSequence;
  }

  protected void setContentGravity2(int contentGravity) {
    this.contentGravity = contentGravity;
  }

  protected void setContentTextColor2(int contentTextColor) {
    this.contentTextColor = contentTextColor;
  }

  protected void setContentTextSize2(float contentTextSize) {
    this.contentTextSize = contentTextSize;
  }

  protected void setNegativeClickListener2(OnClickListener negativeClickListener) {
    this.negativeClickListener = negativeClickListener;
  }

  protected void setNegativeTextColor2(int negativeTextColor) {
    this.negativeTextColor = negativeTextColor;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = layoutInflater.inflate(R.layout.dialog_common, null);
    setContentView(contentView);
    initBaseView(contentView);
    // Must run after initBaseView, because it hides tvContent, which initBaseView looks up.
    initCustomView(contentView);
    Window window = this.getWindow();
    if (window != null) {
      // A transparent window background lets the layout's own background show through.
      window.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams lp = window.getAttributes();
      int displayWidth = DisplayUtils.getDisplaySize(getContext()).widthPixels;
      // Example: if each margin is 141px and maxWidth is 840px, a 1080px screen gives min(1080 -
      // 282, 840) = 798px.
      lp.width = Math.min(displayWidth - 2 * minMarginLeft, maxWidth);
      window.setAttributes(lp);
    }
  }

  protected void setOnDismissListener2(OnDismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
  }

  protected void setPositiveClickListener2(OnClickListener positiveClickListener) {
    this.positiveClickListener = positiveClickListener;
  }

  protected void setTitleGravity2(int titleGravity) {
    this.titleGravity = titleGravity;
  }

  protected void setTitleTextSize2(float titleTextSize) {
    this.titleTextSize = titleTextSize;
  }

  protected void setCustomView(View customView) {
    this.customView = customView;
    this.isCustomView = true;
  }

  protected void setNegativeStr(String negativeStr) {
    this.negativeStr = negativeStr;
  }

  protected void setNegativeTextVisible(boolean negativeTextVisible) {
    this.isNegativeTextVisible = negativeTextVisible;
  }

  protected void setPositiveStr(String positiveStr) {
    this.positiveStr = positiveStr;
  }

  protected void setTitleStr(String titleStr) {
    this.titleStr = titleStr;
  }

  /**
   * 创建按钮容器View，由子类实现具体内容
   *
   * @return View, 按钮容器View
   */
  protected abstract View createButtonView();

  protected abstract TextView getNegativeButton();

  @Nullable
  protected abstract View getDivider();

  protected abstract TextView getPositiveButton();

  private void initBaseView(View contentView) {
    tvTitle = (TextView) contentView.findViewById(R.id.tv_common_dialog_title);
    tvContent = (TextView) contentView.findViewById(R.id.tv_common_dialog_content);
    // createButtonView runs before the button getters, because the subclass fills those views
    // while building the row.
    View btnView = createButtonView();
    tvPositive = getPositiveButton();
    tvNegative = getNegativeButton();
    divider = getDivider();
    btnContainer = (FrameLayout) contentView.findViewById(R.id.fl_common_dialog_btn_container);
    // Clears whatever the layout put in the container so only the subclass row remains.
    btnContainer.removeAllViews();
    btnContainer.addView(btnView);

    tvPositive.setOnClickListener(
        v -> {
          // A null listener means the click always dismisses.
          if (positiveClickListener == null || positiveClickListener.onClick()) {
            dismiss();
          }
        });

    tvNegative.setOnClickListener(
        v -> {
          if (negativeClickListener == null || negativeClickListener.onClick()) {
            dismiss();
          }
        });

    // Forwards the platform dismiss callback to the optional listener set with
    // setOnDismissListener2.
    setOnDismissListener(dialog -> {
      if (onDismissListener != null) {
        onDismissListener.invoke();
      }
    });

    // A null or empty title hides the title view.
    if (titleStr != null && !titleStr.isEmpty()) {
      tvTitle.setVisibility(View.VISIBLE);
      tvTitle.setText(titleStr);
      tvTitle.setGravity(titleGravity);
      tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
    } else {
      tvTitle.setVisibility(View.GONE);
    }

    if (positiveStr != null) {
      tvPositive.setText(positiveStr);
    }

    if (negativeStr != null) {
      tvNegative.setText(negativeStr);
    }

    // Without content text the view keeps its layout defaults; gravity, size and color are applied
    // only together with text.
    if (contentCharSequence != null && !contentCharSequence.toString().isEmpty()) {
      tvContent.setText(contentCharSequence);
      tvContent.setGravity(contentGravity);
      tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
      tvContent.setTextColor(contentTextColor);
    }

    // The divider is hidden together with the negative button.
    tvNegative.setVisibility(isNegativeTextVisible ? View.VISIBLE : View.GONE);
    tvNegative.setTextColor(negativeTextColor);
    if (divider != null) {
      divider.setVisibility(isNegativeTextVisible ? View.VISIBLE : View.GONE);
    }

    Window window = getWindow();
    if (window != null) {
      // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's views use the soft keyboard.
      window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      if (isAutoShowInputMethod) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      }
    }
  }

  private void initCustomView(View contentView) {
    // Without a custom view, the text content area stays as set above.
    if (isCustomView) {
      container = (FrameLayout) contentView.findViewById(R.id.fl_common_dialog_content_container);

      tvContent.setVisibility(View.GONE);
      container.setVisibility(View.VISIBLE);

      container.removeAllViews();
      container.addView(customView);
    }
  }
}
