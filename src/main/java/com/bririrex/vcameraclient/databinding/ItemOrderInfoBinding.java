/*
 * Binds the item_order_info layout, whose RoundConstraintLayout root holds four included
 * sub-layouts, a down arrow and three line views. inflate creates the view and calls bind. bind
 * looks up each include and wraps it at once with that sub-layout's own binding class, then looks
 * up the remaining plain views. The binding is constructed only when every lookup succeeds.
 * Otherwise it throws a NullPointerException naming the first missing id, and the nested bindings
 * let callers reach views inside each include.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

/**
 * Four of the fields are other binding objects rather than views, so the sub-layouts' children are
 * reached through them.
 */
public final class ItemOrderInfoBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final LayoutMineOrderAmountInfoBinding includeMineOrderAmountInfo;

  @NonNull
  public final LayoutMineOrderDetailInfoBinding includeMineOrderDetailInfo;

  @NonNull
  public final LayoutMineOrderLogisticsInfoBinding includeMineOrderLogisticsInfo;

  @NonNull
  public final LayoutMineOrderWareInfoBinding includeMineOrderWareInfo;

  @NonNull
  public final ImageView ivDownArrow;

  /**
   * The three line views are typed as plain View, so bind checks only that each exists.
   */
  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  /**
   * Private, so bind is the only caller, and it calls this only after all eight lookups and the
   * four nested binds have completed.
   */
  private ItemOrderInfoBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull LayoutMineOrderAmountInfoBinding includeMineOrderAmountInfo,
      @NonNull LayoutMineOrderDetailInfoBinding includeMineOrderDetailInfo,
      @NonNull LayoutMineOrderLogisticsInfoBinding includeMineOrderLogisticsInfo,
      @NonNull LayoutMineOrderWareInfoBinding includeMineOrderWareInfo,
      @NonNull ImageView ivDownArrow, @NonNull View vLine1, @NonNull View vLine2,
      @NonNull View vLine3) {
    this.rootView = rootView;
    this.includeMineOrderAmountInfo = includeMineOrderAmountInfo;
    this.includeMineOrderDetailInfo = includeMineOrderDetailInfo;
    this.includeMineOrderLogisticsInfo = includeMineOrderLogisticsInfo;
    this.includeMineOrderWareInfo = includeMineOrderWareInfo;
    this.ivDownArrow = ivDownArrow;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A non-null parent only provides layout params, and
    // attaching is handled separately.
    View root = inflater.inflate(R.layout.item_order_info, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.include_mine_order_amount_info;
      // The include is looked up as a plain View because only its presence matters here. Its
      // contents are handled by the nested bind.
      View includeMineOrderAmountInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeMineOrderAmountInfo == null) {
        break missingId;
      }
      // Any exception this nested bind raises propagates out before the later ids here are even
      // looked up. So an include that is present but incomplete fails first, in lookup order.
      LayoutMineOrderAmountInfoBinding binding_includeMineOrderAmountInfo = LayoutMineOrderAmountInfoBinding.bind(includeMineOrderAmountInfo);

      id = R.id.include_mine_order_detail_info;
      View includeMineOrderDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeMineOrderDetailInfo == null) {
        break missingId;
      }
      LayoutMineOrderDetailInfoBinding binding_includeMineOrderDetailInfo = LayoutMineOrderDetailInfoBinding.bind(includeMineOrderDetailInfo);

      id = R.id.include_mine_order_logistics_info;
      View includeMineOrderLogisticsInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeMineOrderLogisticsInfo == null) {
        break missingId;
      }
      LayoutMineOrderLogisticsInfoBinding binding_includeMineOrderLogisticsInfo = LayoutMineOrderLogisticsInfoBinding.bind(includeMineOrderLogisticsInfo);

      id = R.id.include_mine_order_ware_info;
      View includeMineOrderWareInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeMineOrderWareInfo == null) {
        break missingId;
      }
      LayoutMineOrderWareInfoBinding binding_includeMineOrderWareInfo = LayoutMineOrderWareInfoBinding.bind(includeMineOrderWareInfo);

      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      // The root must be a RoundConstraintLayout, or this cast throws ClassCastException.
      return new ItemOrderInfoBinding((RoundConstraintLayout) rootView,
          binding_includeMineOrderAmountInfo, binding_includeMineOrderDetailInfo,
          binding_includeMineOrderLogisticsInfo, binding_includeMineOrderWareInfo, ivDownArrow,
          vLine1, vLine2, vLine3);
    }
    // For example, if every include is present but v_line2 is absent, four nested bindings are
    // built and then discarded, and the message names v_line2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
