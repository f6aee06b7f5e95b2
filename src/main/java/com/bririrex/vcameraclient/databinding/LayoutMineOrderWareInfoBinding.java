/*
 * Binds the order's product section to typed references for eleven views of mixed types: a
 * Barrier, a FlowLayout, a rounded cover image, a rounded repair button, a rounded linear
 * container and six text views. bind is the single place instances are built, reached either from
 * the inflate overloads or directly with an inflated root. It looks ids up one at a time in a
 * fixed order, throws on the first one that is absent, and otherwise passes them all to the
 * private constructor. Every reference is final and non-null once built.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;
import net.csdn.roundview.RoundLinearLayout;
import net.csdn.roundview.RoundTextView;

/**
 * 订单-商品部分
 */
public final class LayoutMineOrderWareInfoBinding implements ViewBinding {
  /**
   * Root of the section, exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that still sits in the view tree under its own id, so bind must find
   * it like any other view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FlowLayout flowParameter;

  @NonNull
  public final RoundImageView ivWareCover;

  @NonNull
  public final RoundTextView tvApplyRepair;

  @NonNull
  public final TextView tvBuyPrice;

  /**
   * Despite the tv prefix this field is typed RoundLinearLayout, and the view under this id must
   * be one for the assignment in bind to succeed.
   */
  @NonNull
  public final RoundLinearLayout tvContactCustomerService;

  @NonNull
  public final TextView tvOrderTimeTop;

  @NonNull
  public final TextView tvOrderTimeTopTitle;

  @NonNull
  public final TextView tvWareCount;

  @NonNull
  public final TextView tvWareStatus;

  @NonNull
  public final TextView tvWareTitle;

  /**
   * Private and called only from bind after all eleven views are found; each argument is assigned
   * once to its final field.
   */
  private LayoutMineOrderWareInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull FlowLayout flowParameter,
      @NonNull RoundImageView ivWareCover, @NonNull RoundTextView tvApplyRepair,
      @NonNull TextView tvBuyPrice, @NonNull RoundLinearLayout tvContactCustomerService,
      @NonNull TextView tvOrderTimeTop, @NonNull TextView tvOrderTimeTopTitle,
      @NonNull TextView tvWareCount, @NonNull TextView tvWareStatus,
      @NonNull TextView tvWareTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.flowParameter = flowParameter;
    this.ivWareCover = ivWareCover;
    this.tvApplyRepair = tvApplyRepair;
    this.tvBuyPrice = tvBuyPrice;
    this.tvContactCustomerService = tvContactCustomerService;
    this.tvOrderTimeTop = tvOrderTimeTop;
    this.tvOrderTimeTopTitle = tvOrderTimeTopTitle;
    this.tvWareCount = tvWareCount;
    this.tvWareStatus = tvWareStatus;
    this.tvWareTitle = tvWareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineOrderWareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineOrderWareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the parent contributes only layout params, and attaching is
    // done below with addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_mine_order_ware_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineOrderWareInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so when one returns null the break leaves id naming that view,
    // and the code after the block can report it.
    missingId: {
      id = R.id.barrier;
      // The Barrier is checked first, so a layout missing both it and later views reports the
      // barrier id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.flow_parameter;
      FlowLayout flowParameter = ViewBindings.findChildViewById(rootView, id);
      if (flowParameter == null) {
        break missingId;
      }

      id = R.id.iv_ware_cover;
      RoundImageView ivWareCover = ViewBindings.findChildViewById(rootView, id);
      if (ivWareCover == null) {
        break missingId;
      }

      id = R.id.tv_apply_repair;
      RoundTextView tvApplyRepair = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyRepair == null) {
        break missingId;
      }

      id = R.id.tv_buy_price;
      TextView tvBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPrice == null) {
        break missingId;
      }

      id = R.id.tv_contact_customer_service;
      RoundLinearLayout tvContactCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_order_time_top;
      TextView tvOrderTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTimeTop == null) {
        break missingId;
      }

      id = R.id.tv_order_time_top_title;
      TextView tvOrderTimeTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTimeTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_ware_count;
      TextView tvWareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWareCount == null) {
        break missingId;
      }

      id = R.id.tv_ware_status;
      TextView tvWareStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWareStatus == null) {
        break missingId;
      }

      id = R.id.tv_ware_title;
      TextView tvWareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWareTitle == null) {
        break missingId;
      }

      // Reached only with all eleven views found; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new LayoutMineOrderWareInfoBinding((ConstraintLayout) rootView, barrier, flowParameter,
          ivWareCover, tvApplyRepair, tvBuyPrice, tvContactCustomerService, tvOrderTimeTop,
          tvOrderTimeTopTitle, tvWareCount, tvWareStatus, tvWareTitle);
    }
    // Resolves the last id set in the block to its resource name, e.g. "package:id/tv_ware_status"
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
