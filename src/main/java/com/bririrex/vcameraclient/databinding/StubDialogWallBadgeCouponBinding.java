/*
 * Binds the wall badge coupon layout to typed references for eleven children and the
 * ConstraintLayout root. inflate produces the tree and hands its root to bind. bind resolves the
 * ids one at a time and leaves the block on the first null. The code after the block turns that id
 * into its resource name and throws a NullPointerException, so no binding is built with any field
 * null. The root's class is checked only when the binding is constructed, after every lookup has
 * passed.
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

import com.bririrex.app.ui.widget.CouponLayout;
import com.bririrex.vcameraclient.R;

public final class StubDialogWallBadgeCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CouponLayout from the app's widget package; the lookup's cast requires this id to be that
   * class.
   */
  @NonNull
  public final CouponLayout containerCoupon;

  /**
   * Plain View type, so whatever view class carries this id is accepted.
   */
  @NonNull
  public final View couponBgStub;

  /**
   * Also a plain View, so bind places no class requirement on it.
   */
  @NonNull
  public final View couponDivide;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final TextView couponSource;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final TextView couponUnit;

  @NonNull
  public final TextView couponValue;

  @NonNull
  public final TextView tvBadgeCouponRemark;

  @NonNull
  public final TextView tvBadgeCouponTip;

  @NonNull
  public final TextView tvBadgeNameCoupon;

  /**
   * Private; instances come only from bind, once all eleven children are found.
   */
  private StubDialogWallBadgeCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull CouponLayout containerCoupon, @NonNull View couponBgStub,
      @NonNull View couponDivide, @NonNull TextView couponName, @NonNull TextView couponSource,
      @NonNull TextView couponType, @NonNull TextView couponUnit, @NonNull TextView couponValue,
      @NonNull TextView tvBadgeCouponRemark, @NonNull TextView tvBadgeCouponTip,
      @NonNull TextView tvBadgeNameCoupon) {
    this.rootView = rootView;
    this.containerCoupon = containerCoupon;
    this.couponBgStub = couponBgStub;
    this.couponDivide = couponDivide;
    this.couponName = couponName;
    this.couponSource = couponSource;
    this.couponType = couponType;
    this.couponUnit = couponUnit;
    this.couponValue = couponValue;
    this.tvBadgeCouponRemark = tvBadgeCouponRemark;
    this.tvBadgeCouponTip = tvBadgeCouponTip;
    this.tvBadgeNameCoupon = tvBadgeNameCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubDialogWallBadgeCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubDialogWallBadgeCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView makes attaching a separate step. That
    // step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.stub_dialog_wall_badge_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubDialogWallBadgeCouponBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      // container_coupon is checked first, so its absence is reported before any other missing id.
      id = R.id.container_coupon;
      // The generic return is cast at this assignment: a view of another class with this id throws
      // ClassCastException rather than reaching the missing-id report.
      CouponLayout containerCoupon = ViewBindings.findChildViewById(rootView, id);
      if (containerCoupon == null) {
        break missingId;
      }

      id = R.id.coupon_bg_stub;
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
      TextView couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.coupon_source;
      TextView couponSource = ViewBindings.findChildViewById(rootView, id);
      if (couponSource == null) {
        break missingId;
      }

      id = R.id.coupon_type;
      TextView couponType = ViewBindings.findChildViewById(rootView, id);
      if (couponType == null) {
        break missingId;
      }

      id = R.id.coupon_unit;
      TextView couponUnit = ViewBindings.findChildViewById(rootView, id);
      if (couponUnit == null) {
        break missingId;
      }

      id = R.id.coupon_value;
      TextView couponValue = ViewBindings.findChildViewById(rootView, id);
      if (couponValue == null) {
        break missingId;
      }

      id = R.id.tv_badge_coupon_remark;
      TextView tvBadgeCouponRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCouponRemark == null) {
        break missingId;
      }

      id = R.id.tv_badge_coupon_tip;
      TextView tvBadgeCouponTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCouponTip == null) {
        break missingId;
      }

      // Last lookup; when it is missing, only this id appears in the message, even if the root has
      // the wrong class.
      id = R.id.tv_badge_name_coupon;
      TextView tvBadgeNameCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeNameCoupon == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all eleven lookups succeed.
      return new StubDialogWallBadgeCouponBinding((ConstraintLayout) rootView, containerCoupon,
          couponBgStub, couponDivide, couponName, couponSource, couponType, couponUnit, couponValue,
          tvBadgeCouponRemark, tvBadgeCouponTip, tvBadgeNameCoupon);
    }
    // Works because id was set before the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
