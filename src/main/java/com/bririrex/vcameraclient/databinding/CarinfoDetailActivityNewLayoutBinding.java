/*
 * Wraps the inflated car detail layout so callers get its RelativeLayout root and typed references
 * to the bottom bar, a divider, the sticky-header grid, two button rows and an included header.
 * inflate inflates the resource and passes its root to bind. bind can also be called on an
 * existing root; it finds each child by id and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;

/**
 * 汽车详情页面视图资源绑定类
 */
public final class CarinfoDetailActivityNewLayoutBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 下方的按钮栏
   */
  @NonNull
  public final LinearLayout buttomLy;

  @NonNull
  public final View divider;

  /**
   * 列表视图
   */
  @NonNull
  public final StickyGridHeadersGridView gridview;

  @NonNull
  public final LinearLayout historyBtTv;

  @NonNull
  public final LinearLayout payBtTv;

  /**
   * This is not a raw view but a second binding built over the included header view, which gives
   * access to that layout's own children.
   */
  @NonNull
  public final ViolationActivityListHeadBinding viewViolationActivityListHead;

  private CarinfoDetailActivityNewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttomLy, @NonNull View divider,
      @NonNull StickyGridHeadersGridView gridview, @NonNull LinearLayout historyBtTv,
      @NonNull LinearLayout payBtTv,
      @NonNull ViolationActivityListHeadBinding viewViolationActivityListHead) {
    this.rootView = rootView;
    this.buttomLy = buttomLy;
    this.divider = divider;
    this.gridview = gridview;
    this.historyBtTv = historyBtTv;
    this.payBtTv = payBtTv;
    this.viewViolationActivityListHead = viewViolationActivityListHead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarinfoDetailActivityNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarinfoDetailActivityNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // by the next step, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.carinfo_detail_activity_new_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarinfoDetailActivityNewLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in declaration order, so when several views are absent the exception names
      // the first; a layout lacking both divider and gridview reports divider.
      id = R.id.buttom_ly;
      LinearLayout buttomLy = ViewBindings.findChildViewById(rootView, id);
      if (buttomLy == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gridview;
      StickyGridHeadersGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.history_bt_tv;
      LinearLayout historyBtTv = ViewBindings.findChildViewById(rootView, id);
      if (historyBtTv == null) {
        break missingId;
      }

      id = R.id.pay_bt_tv;
      LinearLayout payBtTv = ViewBindings.findChildViewById(rootView, id);
      if (payBtTv == null) {
        break missingId;
      }

      id = R.id.view_violation_activity_list_head;
      View viewViolationActivityListHead = ViewBindings.findChildViewById(rootView, id);
      if (viewViolationActivityListHead == null) {
        break missingId;
      }
      // The nested bind runs only after all six lookups have succeeded; if it throws, that
      // exception propagates unchanged.
      ViolationActivityListHeadBinding binding_viewViolationActivityListHead = ViolationActivityListHeadBinding.bind(viewViolationActivityListHead);

      return new CarinfoDetailActivityNewLayoutBinding((RelativeLayout) rootView, buttomLy, divider,
          gridview, historyBtTv, payBtTv, binding_viewViolationActivityListHead);
    }
    // This is reached only through break, with id still holding the lookup that returned null;
    // getResourceName turns it back into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
