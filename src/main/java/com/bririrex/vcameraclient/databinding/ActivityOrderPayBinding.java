/*
 * Gives typed access to twelve views of the order payment layout, whose root is a
 * ConstraintLayout. One is a CountDownTextView and the other eleven are plain TextViews covering
 * prices, discounts, pay-method choices and the related label views. Both inflate overloads create
 * the activity_order_pay view tree and pass its root to bind. bind looks up all twelve ids in a
 * fixed sequence and constructs the binding only when every one is present; otherwise it throws
 * immediately, without looking up the rest. Callers hold the returned object and read its final
 * fields; nothing in the class changes after construction.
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

import com.bririrex.app.ui.widget.CountDownTextView;
import com.bririrex.vcameraclient.R;

public final class ActivityOrderPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only field with a custom widget type, from com.bririrex.app.ui.widget; the view at
   * tv_order_pay_count_down must be assignable to CountDownTextView or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CountDownTextView tvOrderPayCountDown;

  @NonNull
  public final TextView tvOrderPayDiscountPrise;

  @NonNull
  public final TextView tvOrderPayOriginalDiscount;

  @NonNull
  public final TextView tvOrderPayOriginalPrice;

  @NonNull
  public final TextView tvOrderPayOriginalPriceDiscount;

  @NonNull
  public final TextView tvOrderPayPrise;

  @NonNull
  public final TextView tvOrderPayPriseLeft;

  /**
   * tvSelectPayAli, tvSelectPayTitle and tvSelectPayWeixin are separate TextViews; this class
   * gives them no grouping or selection state, so any choice between them has to be tracked by the
   * caller.
   */
  @NonNull
  public final TextView tvSelectPayAli;

  @NonNull
  public final TextView tvSelectPayTitle;

  @NonNull
  public final TextView tvSelectPayWeixin;

  @NonNull
  public final TextView tvWarrantyOrderPrice;

  @NonNull
  public final TextView tvWarrantyOrderPriceLeft;

  /**
   * Private, so instances come only from bind, which guarantees that no argument is null.
   */
  private ActivityOrderPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownTextView tvOrderPayCountDown,
      @NonNull TextView tvOrderPayDiscountPrise, @NonNull TextView tvOrderPayOriginalDiscount,
      @NonNull TextView tvOrderPayOriginalPrice,
      @NonNull TextView tvOrderPayOriginalPriceDiscount, @NonNull TextView tvOrderPayPrise,
      @NonNull TextView tvOrderPayPriseLeft, @NonNull TextView tvSelectPayAli,
      @NonNull TextView tvSelectPayTitle, @NonNull TextView tvSelectPayWeixin,
      @NonNull TextView tvWarrantyOrderPrice, @NonNull TextView tvWarrantyOrderPriceLeft) {
    this.rootView = rootView;
    this.tvOrderPayCountDown = tvOrderPayCountDown;
    this.tvOrderPayDiscountPrise = tvOrderPayDiscountPrise;
    this.tvOrderPayOriginalDiscount = tvOrderPayOriginalDiscount;
    this.tvOrderPayOriginalPrice = tvOrderPayOriginalPrice;
    this.tvOrderPayOriginalPriceDiscount = tvOrderPayOriginalPriceDiscount;
    this.tvOrderPayPrise = tvOrderPayPrise;
    this.tvOrderPayPriseLeft = tvOrderPayPriseLeft;
    this.tvSelectPayAli = tvSelectPayAli;
    this.tvSelectPayTitle = tvSelectPayTitle;
    this.tvSelectPayWeixin = tvSelectPayWeixin;
    this.tvWarrantyOrderPrice = tvWarrantyOrderPrice;
    this.tvWarrantyOrderPriceLeft = tvWarrantyOrderPriceLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root arrives without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied manually after inflation so the root is added exactly once; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_order_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderPayBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that was not found.
    int id;
    // Lookup order follows the field order: the countdown view first, then the price and discount
    // texts, the three pay-select texts, and finally the two warranty texts. For example, if the
    // first seven ids resolve but tv_select_pay_ali does not, the eighth break exits with id equal
    // to R.id.tv_select_pay_ali, and the remaining four ids are never searched.
    missingId: {
      id = R.id.tv_order_pay_count_down;
      // The generic lookup's result is cast to CountDownTextView at this assignment, so a plain
      // TextView placed under this id throws here instead of returning null.
      CountDownTextView tvOrderPayCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayCountDown == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_discount_prise;
      TextView tvOrderPayDiscountPrise = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayDiscountPrise == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_original_discount;
      TextView tvOrderPayOriginalDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayOriginalDiscount == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_original_price;
      TextView tvOrderPayOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_original_price_discount;
      TextView tvOrderPayOriginalPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayOriginalPriceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_prise;
      TextView tvOrderPayPrise = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayPrise == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_prise_left;
      TextView tvOrderPayPriseLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayPriseLeft == null) {
        break missingId;
      }

      id = R.id.tv_select_pay_ali;
      TextView tvSelectPayAli = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPayAli == null) {
        break missingId;
      }

      id = R.id.tv_select_pay_title;
      TextView tvSelectPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_pay_weixin;
      TextView tvSelectPayWeixin = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPayWeixin == null) {
        break missingId;
      }

      id = R.id.tv_warranty_order_price;
      TextView tvWarrantyOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_warranty_order_price_left;
      TextView tvWarrantyOrderPriceLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyOrderPriceLeft == null) {
        break missingId;
      }

      // Casting the root requires the layout to be rooted in a ConstraintLayout; any other root
      // throws ClassCastException.
      return new ActivityOrderPayBinding((ConstraintLayout) rootView, tvOrderPayCountDown,
          tvOrderPayDiscountPrise, tvOrderPayOriginalDiscount, tvOrderPayOriginalPrice,
          tvOrderPayOriginalPriceDiscount, tvOrderPayPrise, tvOrderPayPriseLeft, tvSelectPayAli,
          tvSelectPayTitle, tvSelectPayWeixin, tvWarrantyOrderPrice, tvWarrantyOrderPriceLeft);
    }
    // Only reached after a break; the stored id becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is an absent view, so any
    // caller that catches failures from bind should catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
