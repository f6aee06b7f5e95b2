/*
 * Binds eight text views of an inflated ConstraintLayout to public final fields. Callers get the
 * binding either through inflate, which creates the tree and delegates to bind, or by calling bind
 * on a tree that already exists. bind checks each of the eight ids in turn and builds the binding
 * only when every view is present; otherwise it throws, naming the first absent id.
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

/**
 * Holds no state besides the root and the eight view references, all set once in the constructor
 * and never reassigned.
 */
public final class LayoutServiceApplyOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyCount;

  @NonNull
  public final TextView applyCountValue;

  @NonNull
  public final TextView applyPointValue;

  @NonNull
  public final TextView applyPrice;

  @NonNull
  public final TextView applyPriceValue;

  @NonNull
  public final TextView applyRefundTip;

  @NonNull
  public final TextView applyTip;

  @NonNull
  public final TextView returnPoint;

  private LayoutServiceApplyOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applyCount, @NonNull TextView applyCountValue,
      @NonNull TextView applyPointValue, @NonNull TextView applyPrice,
      @NonNull TextView applyPriceValue, @NonNull TextView applyRefundTip,
      @NonNull TextView applyTip, @NonNull TextView returnPoint) {
    this.rootView = rootView;
    this.applyCount = applyCount;
    this.applyCountValue = applyCountValue;
    this.applyPointValue = applyPointValue;
    this.applyPrice = applyPrice;
    this.applyPriceValue = applyPriceValue;
    this.applyRefundTip = applyRefundTip;
    this.applyTip = applyTip;
    this.returnPoint = returnPoint;
  }

  /**
   * Returns the view passed to bind; when inflate was called without attaching, this is the object
   * a caller adds to a hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceApplyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment, so the
    // caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServiceApplyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater create layout params from parent while
    // still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_service_apply_order, parent, false);
    // When this is true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceApplyOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    // All eight checks share one exit: each failed lookup breaks out with id already set to the
    // view it was looking for.
    missingId: {
      id = R.id.apply_count;
      TextView applyCount = ViewBindings.findChildViewById(rootView, id);
      if (applyCount == null) {
        break missingId;
      }

      id = R.id.apply_count_value;
      TextView applyCountValue = ViewBindings.findChildViewById(rootView, id);
      if (applyCountValue == null) {
        break missingId;
      }

      id = R.id.apply_point_value;
      TextView applyPointValue = ViewBindings.findChildViewById(rootView, id);
      if (applyPointValue == null) {
        break missingId;
      }

      id = R.id.apply_price;
      TextView applyPrice = ViewBindings.findChildViewById(rootView, id);
      if (applyPrice == null) {
        break missingId;
      }

      id = R.id.apply_price_value;
      TextView applyPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (applyPriceValue == null) {
        break missingId;
      }

      id = R.id.apply_refund_tip;
      TextView applyRefundTip = ViewBindings.findChildViewById(rootView, id);
      if (applyRefundTip == null) {
        break missingId;
      }

      id = R.id.apply_tip;
      TextView applyTip = ViewBindings.findChildViewById(rootView, id);
      if (applyTip == null) {
        break missingId;
      }

      id = R.id.return_point;
      TextView returnPoint = ViewBindings.findChildViewById(rootView, id);
      if (returnPoint == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a ConstraintLayout and throws a
      // ClassCastException for any other type.
      return new LayoutServiceApplyOrderBinding((ConstraintLayout) rootView, applyCount,
          applyCountValue, applyPointValue, applyPrice, applyPriceValue, applyRefundTip, applyTip,
          returnPoint);
    }
    // For example, with apply_tip and return_point both missing, the seventh lookup is the first
    // to fail, so apply_tip is the id resolved into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
