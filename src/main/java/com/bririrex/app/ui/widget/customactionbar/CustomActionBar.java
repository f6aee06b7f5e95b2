/*
 * An action bar that inflates its layout into itself, showing a back area, a right-hand function
 * button and a title. The constructors first look up the child views and then attach this bar as
 * their click listener. Clicks on the back area and on the function button both go to one listener
 * that callers set through setOnClickListener. The function button's icon and text, and the title,
 * can be changed after construction.
 */
package com.bririrex.app.ui.widget.customactionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.vcameraclient.R;

/**
 * 自定义ActionBar
 */
public class CustomActionBar extends LinearLayout implements View.OnClickListener {
  private LinearLayout rootLayout;
  private ViewGroup backLayout;
  private TextView funcBtn;// 右侧功能按钮
  private TextView titileTv;
  private OnClickListener onClickListener;

  public CustomActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // initView must run first, because initListener attaches handlers to the views that initView
    // looks up.
    initView(context);
    initListener();
  }

  public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    initListener();
  }

  private void initView(Context context) {
    View root = View.inflate(context, R.layout.custom_actionbar_layout, this);
    rootLayout = (LinearLayout) root.findViewById(R.id.root);
    backLayout = (ViewGroup) root.findViewById(R.id.icon_back);
    funcBtn = (TextView) root.findViewById(R.id.icon_function);
    titileTv = (TextView) root.findViewById(cn.smssdk.R.id.title);
  }

  private void initListener() {
    backLayout.setOnClickListener(this);
    funcBtn.setOnClickListener(this);
  }

  /**
   * Only stores the caller's listener and does not pass it to the superclass, so clicks on the
   * bar's own area are not reported.
   */
  @Override
  public void setOnClickListener(OnClickListener l) {
    this.onClickListener = l;
  }

  /**
   * Both cases forward the clicked child view, so the listener tells back from function by
   * checking v.getId().
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.icon_back:
        if (onClickListener != null)
          onClickListener.onClick(v);
        break;
      case R.id.icon_function:
        if (onClickListener != null)
          onClickListener.onClick(v);
        break;

      default:
        break;
    }
  }

  public void setFuncBtnIcon(int resId) {
    DrawableUtils.updateLeftDrawable(getContext(), funcBtn, resId);
  }

  public void setFuncBtnTxt(String text) {
    funcBtn.setText(text);
  }

  /**
   * A null or empty title leaves the current text unchanged; the null check on titileTv also
   * avoids a crash if that view was not found.
   */
  public void setTitle(String title) {
    if (StringUtils.isEmpty(title) || titileTv == null) {
      return;
    }
    titileTv.setText(title);
  }
}
