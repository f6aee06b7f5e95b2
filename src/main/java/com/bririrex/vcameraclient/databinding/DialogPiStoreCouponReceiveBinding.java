/*
 * Binds the coupon receive dialog layout, rooted in a ConstraintLayout, to fourteen child views
 * held in final fields: a CouponLayout container, two plain views, eight text views, two image
 * views and a GradientTextView. bind looks the children up by id one after another and throws,
 * naming the id, at the first one absent; otherwise it hands them all to the private constructor.
 * Both inflate overloads inflate the layout and pass its root to bind, so every instance comes out
 * of bind with no null field.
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

import com.bririrex.app.ui.widget.CouponLayout;
import com.bririrex.app.ui.widget.GradientTextView;
import com.bririrex.vcameraclient.R;

/**
 * Fields are final and filled once by bind, so views swapped into the hierarchy later are not seen
 * through this binding.
 */
public final class DialogPiStoreCouponReceiveBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @SuppressWarnings("unused")
  @NonNull
  public final CouponLayout containerCoupon;

  /**
   * Typed as plain View, so bind accepts any view class under coupon_bg_stub without a cast.
   */
  @SuppressWarnings("unused")
  @NonNull
  public final View couponBgStub;

  /**
   * Also a plain View, so bind needs no cast for it.
   */
  @SuppressWarnings("unused")
  @NonNull
  public final View couponDivide;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView couponName;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView couponSource;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView couponTimeLimit;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView couponUnit;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView couponValue;

  @SuppressWarnings("unused")
  @NonNull
  public final ImageView dialogBg;

  @SuppressWarnings("unused")
  @NonNull
  public final ImageView dialogClose;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView dialogCouponExplain;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView dialogDesc;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView dialogGoToUse;

  @SuppressWarnings("unused")
  @NonNull
  public final GradientTextView dialogTip;

  /**
   * Takes the root and then the fourteen children in the same order bind looks them up.
   */
  private DialogPiStoreCouponReceiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull CouponLayout containerCoupon, @NonNull View couponBgStub, @NonNull View couponDivide,
      @NonNull TextView couponName, @NonNull TextView couponSource,
      @NonNull TextView couponTimeLimit, @NonNull TextView couponUnit, @NonNull TextView couponValue,
      @NonNull ImageView dialogBg, @NonNull ImageView dialogClose,
      @NonNull TextView dialogCouponExplain, @NonNull TextView dialogDesc,
      @NonNull TextView dialogGoToUse, @NonNull GradientTextView dialogTip) {
    this.rootView = rootView;
    this.containerCoupon = containerCoupon;
    this.couponBgStub = couponBgStub;
    this.couponDivide = couponDivide;
    this.couponName = couponName;
    this.couponSource = couponSource;
    this.couponTimeLimit = couponTimeLimit;
    this.couponUnit = couponUnit;
    this.couponValue = couponValue;
    this.dialogBg = dialogBg;
    this.dialogClose = dialogClose;
    this.dialogCouponExplain = dialogCouponExplain;
    this.dialogDesc = dialogDesc;
    this.dialogGoToUse = dialogGoToUse;
    this.dialogTip = dialogTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPiStoreCouponReceiveBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Labeled block: the first null lookup breaks out to the throw below. For example, if
    // dialog_close is absent, the nine lookups before it succeed, the tenth breaks out, and the
    // last four are never tried.
    missingId: {
      id = R.id.container_coupon;
      // A view under this id that is not a CouponLayout makes the cast throw ClassCastException,
      // not the missing-view error.
      CouponLayout containerCoupon = (CouponLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerCoupon == null) {
        break missingId;
      }

      id = R.id.coupon_bg_stub;
      // No cast is needed because the field is a plain View.
      View couponBgStub = ViewBindings.findChildViewById(rootView, id);
      if (couponBgStub == null) {
        break missingId;
      }

      id = R.id.coupon_divide;
      View couponDivide = ViewBindings.findChildViewById(rootView, id);
      if (couponDivide == null) {
        break missingId;
      }

      id = R.id.coupon_name;
      TextView couponName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.coupon_source;
      TextView couponSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponSource == null) {
        break missingId;
      }

      id = R.id.coupon_time_limit;
      TextView couponTimeLimit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponTimeLimit == null) {
        break missingId;
      }

      id = R.id.coupon_unit;
      TextView couponUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponUnit == null) {
        break missingId;
      }

      id = R.id.coupon_value;
      TextView couponValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponValue == null) {
        break missingId;
      }

      id = R.id.dialog_bg;
      ImageView dialogBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_coupon_explain;
      TextView dialogCouponExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCouponExplain == null) {
        break missingId;
      }

      id = R.id.dialog_desc;
      TextView dialogDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogDesc == null) {
        break missingId;
      }

      id = R.id.dialog_go_to_use;
      TextView dialogGoToUse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogGoToUse == null) {
        break missingId;
      }

      id = R.id.dialog_tip;
      // Last lookup; a view here that is not a GradientTextView fails the cast.
      GradientTextView dialogTip = (GradientTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTip == null) {
        break missingId;
      }

      // Reached only when all fourteen children were found; the root must be a ConstraintLayout or
      // the cast throws.
      return new DialogPiStoreCouponReceiveBinding((ConstraintLayout) rootView, containerCoupon,
          couponBgStub, couponDivide, couponName, couponSource, couponTimeLimit, couponUnit,
          couponValue, dialogBg, dialogClose, dialogCouponExplain, dialogDesc, dialogGoToUse,
          dialogTip);
    }
    // id still holds the failed lookup, so its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogPiStoreCouponReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogPiStoreCouponReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.dialog_pi_store_coupon_receive, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly; the view is
    // attached before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
