/*
 * Binds the express address input layout, exposing its ConstraintLayout root and nine children.
 * The children are a nested ConstraintLayout container, a CheckBox and seven TextViews. bind
 * searches for each id in declaration order and constructs the holder only when all nine are
 * present. If any is missing, it throws naming the first absent id. Both inflate overloads inflate
 * the layout resource, optionally attach the result to a parent, and delegate to bind. Callers
 * read and update the address, name, phone, code and tip texts and the checkbox through the public
 * final fields, and the whole tree through getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutServiceApplyExpressInputAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested ConstraintLayout inside the root and is a different object from rootView. It
   * is exposed separately so its contents can be handled as one group.
   */
  @NonNull
  public final ConstraintLayout containerReturnAddress;

  @NonNull
  public final TextView expressNumberCopy;

  /**
   * Declared as CheckBox, so the view at this id must be a CheckBox or a subclass of it. A plain
   * TextView there would throw ClassCastException during bind.
   */
  @NonNull
  public final CheckBox serviceApplyCheckReturn;

  /**
   * Each TextView field is a separate view. Pairing this tip with the checkbox above depends on
   * the layout, not on anything enforced in this class.
   */
  @NonNull
  public final TextView serviceApplyCheckReturnTip;

  @NonNull
  public final TextView serviceApplyCode;

  @NonNull
  public final TextView serviceApplyExpressTip;

  @NonNull
  public final TextView serviceApplyReturnAddress;

  @NonNull
  public final TextView serviceApplyReturnName;

  @NonNull
  public final TextView serviceApplyReturnPhone;

  private LayoutServiceApplyExpressInputAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerReturnAddress, @NonNull TextView expressNumberCopy,
      @NonNull CheckBox serviceApplyCheckReturn, @NonNull TextView serviceApplyCheckReturnTip,
      @NonNull TextView serviceApplyCode, @NonNull TextView serviceApplyExpressTip,
      @NonNull TextView serviceApplyReturnAddress, @NonNull TextView serviceApplyReturnName,
      @NonNull TextView serviceApplyReturnPhone) {
    this.rootView = rootView;
    this.containerReturnAddress = containerReturnAddress;
    this.expressNumberCopy = expressNumberCopy;
    this.serviceApplyCheckReturn = serviceApplyCheckReturn;
    this.serviceApplyCheckReturnTip = serviceApplyCheckReturnTip;
    this.serviceApplyCode = serviceApplyCode;
    this.serviceApplyExpressTip = serviceApplyExpressTip;
    this.serviceApplyReturnAddress = serviceApplyReturnAddress;
    this.serviceApplyReturnName = serviceApplyReturnName;
    this.serviceApplyReturnPhone = serviceApplyReturnPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceApplyExpressInputAddressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not derived from a container, and the caller
    // decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServiceApplyExpressInputAddressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attaching is done by the explicit addView
    // below, so the object passed to bind is always the layout's own root.
    View root = inflater.inflate(R.layout.layout_service_apply_express_input_address, parent, false);
    if (attachToParent) {
      // This runs whenever attachToParent is true. It assumes parent is non-null at that point,
      // since nothing checks it first.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceApplyExpressInputAddressBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Nine lookups run in this order, and the first null ends the search. For example, if
      // service_apply_code and service_apply_return_phone are both missing, the exception names
      // service_apply_code and the later ids are never looked up.
      id = R.id.container_return_address;
      ConstraintLayout containerReturnAddress = ViewBindings.findChildViewById(rootView, id);
      if (containerReturnAddress == null) {
        break missingId;
      }

      id = R.id.express_number_copy;
      TextView expressNumberCopy = ViewBindings.findChildViewById(rootView, id);
      if (expressNumberCopy == null) {
        break missingId;
      }

      id = R.id.service_apply_check_return;
      CheckBox serviceApplyCheckReturn = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyCheckReturn == null) {
        break missingId;
      }

      id = R.id.service_apply_check_return_tip;
      TextView serviceApplyCheckReturnTip = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyCheckReturnTip == null) {
        break missingId;
      }

      id = R.id.service_apply_code;
      TextView serviceApplyCode = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyCode == null) {
        break missingId;
      }

      id = R.id.service_apply_express_tip;
      TextView serviceApplyExpressTip = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyExpressTip == null) {
        break missingId;
      }

      id = R.id.service_apply_return_address;
      TextView serviceApplyReturnAddress = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyReturnAddress == null) {
        break missingId;
      }

      id = R.id.service_apply_return_name;
      TextView serviceApplyReturnName = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyReturnName == null) {
        break missingId;
      }

      id = R.id.service_apply_return_phone;
      TextView serviceApplyReturnPhone = ViewBindings.findChildViewById(rootView, id);
      if (serviceApplyReturnPhone == null) {
        break missingId;
      }

      // All nine children were found by this point. The cast requires the layout's top element to
      // be a ConstraintLayout, or ClassCastException is thrown.
      return new LayoutServiceApplyExpressInputAddressBinding((ConstraintLayout) rootView,
          containerReturnAddress, expressNumberCopy, serviceApplyCheckReturn,
          serviceApplyCheckReturnTip, serviceApplyCode, serviceApplyExpressTip,
          serviceApplyReturnAddress, serviceApplyReturnName, serviceApplyReturnPhone);
    }
    // id keeps the value set just before the failed lookup, so the message names exactly the child
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
