/*
 * Binds the layout_mine_order_amount_info layout to fourteen typed TextView fields under a
 * ConstraintLayout root. inflate builds the tree from that layout and hands the root to bind. bind
 * looks up all fourteen by id in a fixed order and calls the private constructor only when every
 * one is found. By name the views form seven pairs, each a value view and a matching Title view.
 * The first view not found stops binding with an exception naming its id, so an instance never
 * holds a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutMineOrderAmountInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each value field sits next to its Title field. Both are final and set once, so binding again
   * means calling bind for a new instance.
   */
  @NonNull
  public final TextView tvOrderActualAmount;

  @NonNull
  public final TextView tvOrderActualAmountTitle;

  @NonNull
  public final TextView tvOrderCoupon;

  @NonNull
  public final TextView tvOrderCouponTitle;

  @NonNull
  public final TextView tvOrderFreight;

  @NonNull
  public final TextView tvOrderFreightTitle;

  @NonNull
  public final TextView tvOrderGivePoint;

  @NonNull
  public final TextView tvOrderGivePointTitle;

  @NonNull
  public final TextView tvOrderOriginPrice;

  @NonNull
  public final TextView tvOrderOriginPriceTitle;

  @NonNull
  public final TextView tvOrderPointDeduct;

  @NonNull
  public final TextView tvOrderPointDeductTitle;

  @NonNull
  public final TextView tvOrderWareCount;

  @NonNull
  public final TextView tvOrderWareCountTitle;

  /**
   * Every parameter except the root is a TextView, so the compiler cannot catch a swapped
   * argument. The call in bind must keep this exact order, or fields would point at the wrong
   * views.
   */
  private LayoutMineOrderAmountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvOrderActualAmount, @NonNull TextView tvOrderActualAmountTitle,
      @NonNull TextView tvOrderCoupon, @NonNull TextView tvOrderCouponTitle,
      @NonNull TextView tvOrderFreight, @NonNull TextView tvOrderFreightTitle,
      @NonNull TextView tvOrderGivePoint, @NonNull TextView tvOrderGivePointTitle,
      @NonNull TextView tvOrderOriginPrice, @NonNull TextView tvOrderOriginPriceTitle,
      @NonNull TextView tvOrderPointDeduct, @NonNull TextView tvOrderPointDeductTitle,
      @NonNull TextView tvOrderWareCount, @NonNull TextView tvOrderWareCountTitle) {
    this.rootView = rootView;
    this.tvOrderActualAmount = tvOrderActualAmount;
    this.tvOrderActualAmountTitle = tvOrderActualAmountTitle;
    this.tvOrderCoupon = tvOrderCoupon;
    this.tvOrderCouponTitle = tvOrderCouponTitle;
    this.tvOrderFreight = tvOrderFreight;
    this.tvOrderFreightTitle = tvOrderFreightTitle;
    this.tvOrderGivePoint = tvOrderGivePoint;
    this.tvOrderGivePointTitle = tvOrderGivePointTitle;
    this.tvOrderOriginPrice = tvOrderOriginPrice;
    this.tvOrderOriginPriceTitle = tvOrderOriginPriceTitle;
    this.tvOrderPointDeduct = tvOrderPointDeduct;
    this.tvOrderPointDeductTitle = tvOrderPointDeductTitle;
    this.tvOrderWareCount = tvOrderWareCount;
    this.tvOrderWareCountTitle = tvOrderWareCountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that was passed in, the same object on every call.
    return rootView;
  }

  @NonNull
  public static LayoutMineOrderAmountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, leaving the root without container layout parameters
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineOrderAmountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root rather than parent, which bind needs; parent
    // still supplies layout parameters. attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.layout_mine_order_amount_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineOrderAmountInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // Values and titles are looked up alternately, value first, in the same pair order as the
    // constructor parameters. This order fixes which id is reported when several views are
    // missing.
    missingId: {
      id = R.id.tv_order_actual_amount;
      TextView tvOrderActualAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderActualAmount == null) {
        break missingId;
      }

      id = R.id.tv_order_actual_amount_title;
      TextView tvOrderActualAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderActualAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_coupon;
      TextView tvOrderCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCoupon == null) {
        break missingId;
      }

      id = R.id.tv_order_coupon_title;
      TextView tvOrderCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCouponTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_freight;
      TextView tvOrderFreight = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFreight == null) {
        break missingId;
      }

      id = R.id.tv_order_freight_title;
      TextView tvOrderFreightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFreightTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_give_point;
      TextView tvOrderGivePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderGivePoint == null) {
        break missingId;
      }

      id = R.id.tv_order_give_point_title;
      TextView tvOrderGivePointTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderGivePointTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_origin_price;
      TextView tvOrderOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_origin_price_title;
      TextView tvOrderOriginPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderOriginPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_point_deduct;
      TextView tvOrderPointDeduct = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPointDeduct == null) {
        break missingId;
      }

      id = R.id.tv_order_point_deduct_title;
      TextView tvOrderPointDeductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPointDeductTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_ware_count;
      TextView tvOrderWareCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderWareCount == null) {
        break missingId;
      }

      id = R.id.tv_order_ware_count_title;
      TextView tvOrderWareCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderWareCountTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; another root type throws ClassCastException even
      // though all fourteen lookups succeeded.
      return new LayoutMineOrderAmountInfoBinding((ConstraintLayout) rootView, tvOrderActualAmount,
          tvOrderActualAmountTitle, tvOrderCoupon, tvOrderCouponTitle, tvOrderFreight,
          tvOrderFreightTitle, tvOrderGivePoint, tvOrderGivePointTitle, tvOrderOriginPrice,
          tvOrderOriginPriceTitle, tvOrderPointDeduct, tvOrderPointDeductTitle, tvOrderWareCount,
          tvOrderWareCountTitle);
    }
    // Example: the first six views are found but tv_order_give_point is missing. Then id holds
    // R.id.tv_order_give_point, the remaining seven lookups are skipped, and the message is the
    // fixed prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
