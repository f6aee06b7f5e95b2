/*
 * Binds the part_pi_store_bottom_view layout, rooted in a ConstraintLayout, to one object that
 * holds a LinearLayout, a RoundConstraintLayout, a RoundTextView and five text views as public
 * final fields. inflate builds the tree from the layout resource and forwards its root to bind,
 * and bind can also wrap a tree inflated elsewhere. bind finds each child by id in a fixed order
 * and throws on the first one absent, so a constructed binding never carries a null view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PartPiStoreBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerCustomerService;

  @NonNull
  public final RoundConstraintLayout llSingleBtn;

  @NonNull
  public final RoundTextView tvActiveBtn;

  @NonNull
  public final TextView tvBuyDeductDesc;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvSingleValue;

  @NonNull
  public final TextView tvValueTag;

  @NonNull
  public final TextView tvValueUnit;

  private PartPiStoreBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerCustomerService,
      @NonNull RoundConstraintLayout llSingleBtn, @NonNull RoundTextView tvActiveBtn,
      @NonNull TextView tvBuyDeductDesc, @NonNull TextView tvOriginPrice,
      @NonNull TextView tvSingleValue, @NonNull TextView tvValueTag, @NonNull TextView tvValueUnit) {
    this.rootView = rootView;
    this.containerCustomerService = containerCustomerService;
    this.llSingleBtn = llSingleBtn;
    this.tvActiveBtn = tvActiveBtn;
    this.tvBuyDeductDesc = tvBuyDeductDesc;
    this.tvOriginPrice = tvOriginPrice;
    this.tvSingleValue = tvSingleValue;
    this.tvValueTag = tvValueTag;
    this.tvValueUnit = tvValueUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPiStoreBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPiStoreBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout_ attributes turn into LayoutParams. The root
    // itself is attached afterwards, and only when attachToParent is true, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.part_pi_store_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPiStoreBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure message can name the missing view.
    int id;
    // Each failed check breaks straight to the throw below, leaving id on the view that was not
    // found. For example, if tv_active_btn is absent, the five lookups after it never run.
    missingId: {
      id = R.id.container_customer_service;
      LinearLayout containerCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (containerCustomerService == null) {
        break missingId;
      }

      id = R.id.ll_single_btn;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view with this id that is not a RoundConstraintLayout throws
      // ClassCastException rather than taking the missing-view path.
      RoundConstraintLayout llSingleBtn = ViewBindings.findChildViewById(rootView, id);
      if (llSingleBtn == null) {
        break missingId;
      }

      id = R.id.tv_active_btn;
      RoundTextView tvActiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveBtn == null) {
        break missingId;
      }

      id = R.id.tv_buy_deduct_desc;
      TextView tvBuyDeductDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyDeductDesc == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_single_value;
      TextView tvSingleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleValue == null) {
        break missingId;
      }

      id = R.id.tv_value_tag;
      TextView tvValueTag = ViewBindings.findChildViewById(rootView, id);
      if (tvValueTag == null) {
        break missingId;
      }

      id = R.id.tv_value_unit;
      TextView tvValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvValueUnit == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout, and it runs only
      // after all eight lookups have succeeded.
      return new PartPiStoreBottomViewBinding((ConstraintLayout) rootView,
          containerCustomerService, llSingleBtn, tvActiveBtn, tvBuyDeductDesc, tvOriginPrice,
          tvSingleValue, tvValueTag, tvValueUnit);
    }
    // getResourceName turns the integer id into a qualified package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
