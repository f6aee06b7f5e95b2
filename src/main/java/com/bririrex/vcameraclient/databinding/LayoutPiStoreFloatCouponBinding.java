/*
 * Binds the floating coupon layout, a ConstraintLayout holding a background image and two text
 * views, to typed references. Both inflate overloads pass their root to bind, which can also take
 * a view inflated elsewhere. bind finds the three views in a fixed order, throws naming the first
 * one it cannot find, and otherwise hands them to the private constructor, which stores them in
 * final fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutPiStoreFloatCouponBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView floatCouponBg;

  @NonNull
  public final TextView floatCouponTime;

  @NonNull
  public final TextView floatCouponValue;

  /**
   * Only bind calls this, and only after all three lookups return non-null views.
   */
  private LayoutPiStoreFloatCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView floatCouponBg, @NonNull TextView floatCouponTime,
      @NonNull TextView floatCouponValue) {
    this.rootView = rootView;
    this.floatCouponBg = floatCouponBg;
    this.floatCouponTime = floatCouponTime;
    this.floatCouponValue = floatCouponValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPiStoreFloatCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPiStoreFloatCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false, and addView below
    // attaches the root, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pi_store_float_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPiStoreFloatCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run background, time, value; a null result breaks out while id still holds the id
    // being searched for.
    missingId: {
      id = R.id.float_coupon_bg;
      ImageView floatCouponBg = ViewBindings.findChildViewById(rootView, id);
      if (floatCouponBg == null) {
        break missingId;
      }

      id = R.id.float_coupon_time;
      TextView floatCouponTime = ViewBindings.findChildViewById(rootView, id);
      if (floatCouponTime == null) {
        break missingId;
      }

      id = R.id.float_coupon_value;
      TextView floatCouponValue = ViewBindings.findChildViewById(rootView, id);
      if (floatCouponValue == null) {
        break missingId;
      }

      // Reached only with all three views found; a root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new LayoutPiStoreFloatCouponBinding((ConstraintLayout) rootView, floatCouponBg,
          floatCouponTime, floatCouponValue);
    }
    // For example, a root lacking float_coupon_time yields a message ending in
    // "package:id/float_coupon_time", and float_coupon_value is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
