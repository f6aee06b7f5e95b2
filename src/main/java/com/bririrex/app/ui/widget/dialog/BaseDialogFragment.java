/*
 * Base for dialog fragments, where subclasses supply only a layout id and initView. onCreateView
 * inflates the layout and passes it to initView. onCreateDialog applies the outside-touch rule.
 * onStart, once the dialog window exists, applies size and gravity from overridable hooks, a
 * transparent background and the animation. onDismiss forwards to an optional callback.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bririrex.app.sdk.utils.callback.OnDismiss;
import com.bririrex.vcameraclient.R;

/**
 * 对话框的基类
 */
abstract class BaseDialogFragment extends DialogFragment {

  /**
   * Optional callback run after the framework's own dismissal handling; null means nothing is
   * called.
   */
  private OnDismiss onDismiss;

  /**
   * 对话框的布局ID
   *
   * @return 布局id
   */
  abstract int getLayoutId();

  /**
   * 初始化View
   *
   * @param view 系统加载好的View
   */
  abstract void initView(View view);

  /**
   * dialog是否在触摸外部时取消
   *
   * @return true 可以取消，false 不能取消
   */
  boolean isCanceledOnTouchOutside() {
    return true;
  }

  /**
   * 对话框所在窗口的位置，默认是居中
   *
   * @return 位置
   */
  int getWindowGravity() {
    return Gravity.CENTER;
  }

  /**
   * 对话框的高度，默认自适应内容
   *
   * @return 高度值
   */
  int getWindowHeight() {
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  /**
   * 对话框的宽度，默认全屏
   *
   * @return 宽度
   */
  int getWindowWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the DialogFragment places the returned view itself.
    View view = inflater.inflate(getLayoutId(), container, false);

    initView(view);

    return view;
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismiss != null) {
      onDismiss.invoke();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Window attributes are applied here, after the dialog exists; with no dialog or window the
    // method returns and the layout keeps its defaults.
    final Dialog d = getDialog();
    if (d == null) {
      return;
    }

    Window window = d.getWindow();
    if (window == null) {
      return;
    }
    // With the default hooks the window gets MATCH_PARENT width, WRAP_CONTENT height and CENTER
    // gravity.
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = getWindowWidth();
    attributes.height = getWindowHeight();
    attributes.gravity = getWindowGravity();

    window.setAttributes(attributes);
    //使dialog默认的background无效从而实现圆角，否则拐角是默认背景颜色
    window.setBackgroundDrawableResource(android.R.color.transparent);
    //设置窗口动画
    window.setWindowAnimations(R.style.CommonBottomDialogAnimate);
  }

  public void setOnDismiss(OnDismiss onDismiss) {
    this.onDismiss = onDismiss;
  }
}
