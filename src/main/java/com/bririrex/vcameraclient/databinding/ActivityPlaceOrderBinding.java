/*
 * Binds the activity_place_order layout to typed fields: bindings for five included order sections
 * and a title bar, plus four plain views vLine1 to vLine4. inflate builds the view tree and passes
 * its root to bind. bind checks the ten children in a fixed order, wraps each included one in its
 * own binding class, and constructs the object only when all are present. A missing child ends
 * binding with a NullPointerException naming its resource id, so no instance ever carries a null
 * field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityPlaceOrderBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, whose ConstraintLayout type matches the cast made in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutPiStoreOrderAddressInfoBinding includeOrderAddressInfo;

  @NonNull
  public final LayoutPiStoreOrderCalculationInfoBinding includeOrderCalculationInfo;

  @NonNull
  public final LayoutPiStoreOrderPayTypeBinding includeOrderPayType;

  @NonNull
  public final LayoutPiStoreOrderTotalAmountBinding includeOrderTotalAmount;

  @NonNull
  public final LayoutPiStoreOrderWareInfoBinding includeOrderWareInfo;

  /**
   * Same include id and binding class as the title bar in ActivityPiStoreWareDetailBinding, so
   * both screens use one binding type for it.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vLine4;

  /**
   * Private so instances come only from bind, after every child has been found.
   */
  private ActivityPlaceOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPiStoreOrderAddressInfoBinding includeOrderAddressInfo,
      @NonNull LayoutPiStoreOrderCalculationInfoBinding includeOrderCalculationInfo,
      @NonNull LayoutPiStoreOrderPayTypeBinding includeOrderPayType,
      @NonNull LayoutPiStoreOrderTotalAmountBinding includeOrderTotalAmount,
      @NonNull LayoutPiStoreOrderWareInfoBinding includeOrderWareInfo,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull View vLine1,
      @NonNull View vLine2, @NonNull View vLine3, @NonNull View vLine4) {
    this.rootView = rootView;
    this.includeOrderAddressInfo = includeOrderAddressInfo;
    this.includeOrderCalculationInfo = includeOrderCalculationInfo;
    this.includeOrderPayType = includeOrderPayType;
    this.includeOrderTotalAmount = includeOrderTotalAmount;
    this.includeOrderWareInfo = includeOrderWareInfo;
    this.includeTitleBack = includeTitleBack;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a non-null parent only supplies layout params, and
    // the root is added manually below so bind works on it either way.
    View root = inflater.inflate(R.layout.activity_place_order, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceOrderBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The address section is looked up first and v_line4 last; when several ids are absent, only
      // the earliest in this order appears in the exception.
      id = R.id.include_order_address_info;
      View includeOrderAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderAddressInfo == null) {
        break missingId;
      }
      // The field keeps this section's binding object, so its inner views are reached through it
      // rather than through the raw included view.
      LayoutPiStoreOrderAddressInfoBinding binding_includeOrderAddressInfo = LayoutPiStoreOrderAddressInfoBinding.bind(includeOrderAddressInfo);

      id = R.id.include_order_calculation_info;
      View includeOrderCalculationInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderCalculationInfo == null) {
        break missingId;
      }
      LayoutPiStoreOrderCalculationInfoBinding binding_includeOrderCalculationInfo = LayoutPiStoreOrderCalculationInfoBinding.bind(includeOrderCalculationInfo);

      id = R.id.include_order_pay_type;
      View includeOrderPayType = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderPayType == null) {
        break missingId;
      }
      LayoutPiStoreOrderPayTypeBinding binding_includeOrderPayType = LayoutPiStoreOrderPayTypeBinding.bind(includeOrderPayType);

      id = R.id.include_order_total_amount;
      View includeOrderTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderTotalAmount == null) {
        break missingId;
      }
      LayoutPiStoreOrderTotalAmountBinding binding_includeOrderTotalAmount = LayoutPiStoreOrderTotalAmountBinding.bind(includeOrderTotalAmount);

      id = R.id.include_order_ware_info;
      View includeOrderWareInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderWareInfo == null) {
        break missingId;
      }
      LayoutPiStoreOrderWareInfoBinding binding_includeOrderWareInfo = LayoutPiStoreOrderWareInfoBinding.bind(includeOrderWareInfo);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // The four line views are checked after all six includes, so a missing include is reported
      // ahead of any missing line.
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

      id = R.id.v_line4;
      View vLine4 = ViewBindings.findChildViewById(rootView, id);
      if (vLine4 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityPlaceOrderBinding((ConstraintLayout) rootView, binding_includeOrderAddressInfo,
          binding_includeOrderCalculationInfo, binding_includeOrderPayType,
          binding_includeOrderTotalAmount, binding_includeOrderWareInfo, binding_includeTitleBack,
          vLine1, vLine2, vLine3, vLine4);
    }
    // Only a break reaches this; id is the failed lookup, and getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
