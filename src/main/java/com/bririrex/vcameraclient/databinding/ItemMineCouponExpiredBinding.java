/*
 * Binds the expired-coupon entry from item_mine_coupon_expired along the same path as
 * ItemMineCouponBinding. inflate builds and optionally attaches the tree, bind requires every
 * listed descendant, and the private constructor stores them. It differs by one extra required
 * ImageView, couponStatus, found under coupon_status, which makes fifteen child views; the other
 * ids and their order are shared. If any id is absent, binding stops with an exception naming the
 * first one missing, so a caller never receives a partly filled binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CouponLayout;
import com.bririrex.vcameraclient.R;

public final class ItemMineCouponExpiredBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerClause;

  @NonNull
  public final CouponLayout containerCoupon;

  @NonNull
  public final FrameLayout containerStatement;

  @NonNull
  public final View couponBgStub;

  @NonNull
  public final TextView couponClause;

  @NonNull
  public final ImageView couponClauseExpand;

  @NonNull
  public final View couponDivide;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final TextView couponSource;

  @NonNull
  public final TextView couponStatement;

  /**
   * The one view this binding has beyond ItemMineCouponBinding, so a coupon layout lacking
   * coupon_status cannot be bound with this class.
   */
  @NonNull
  public final ImageView couponStatus;

  @NonNull
  public final TextView couponTimeLimit;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final TextView couponUnit;

  @NonNull
  public final TextView couponValue;

  /**
   * Private, so bind is the only way to get an instance, and each child argument has already
   * passed a null check there.
   */
  private ItemMineCouponExpiredBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerClause, @NonNull CouponLayout containerCoupon,
      @NonNull FrameLayout containerStatement, @NonNull View couponBgStub,
      @NonNull TextView couponClause, @NonNull ImageView couponClauseExpand,
      @NonNull View couponDivide, @NonNull TextView couponName, @NonNull TextView couponSource,
      @NonNull TextView couponStatement, @NonNull ImageView couponStatus,
      @NonNull TextView couponTimeLimit, @NonNull TextView couponType, @NonNull TextView couponUnit,
      @NonNull TextView couponValue) {
    this.rootView = rootView;
    this.containerClause = containerClause;
    this.containerCoupon = containerCoupon;
    this.containerStatement = containerStatement;
    this.couponBgStub = couponBgStub;
    this.couponClause = couponClause;
    this.couponClauseExpand = couponClauseExpand;
    this.couponDivide = couponDivide;
    this.couponName = couponName;
    this.couponSource = couponSource;
    this.couponStatement = couponStatement;
    this.couponStatus = couponStatus;
    this.couponTimeLimit = couponTimeLimit;
    this.couponType = couponType;
    this.couponUnit = couponUnit;
    this.couponValue = couponValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineCouponExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the entry comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineCouponExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent only lets the inflater build matching layout params,
    // and attaching is done by addView below.
    View root = inflater.inflate(R.layout.item_mine_coupon_expired, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineCouponExpiredBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path can report which one failed.
    int id;
    missingId: {
      id = R.id.container_clause;
      LinearLayout containerClause = ViewBindings.findChildViewById(rootView, id);
      if (containerClause == null) {
        break missingId;
      }

      id = R.id.container_coupon;
      // The generic lookup result is cast to CouponLayout on assignment, so a different view class
      // under container_coupon throws ClassCastException here.
      CouponLayout containerCoupon = ViewBindings.findChildViewById(rootView, id);
      if (containerCoupon == null) {
        break missingId;
      }

      id = R.id.container_statement;
      FrameLayout containerStatement = ViewBindings.findChildViewById(rootView, id);
      if (containerStatement == null) {
        break missingId;
      }

      id = R.id.coupon_bg_stub;
      View couponBgStub = ViewBindings.findChildViewById(rootView, id);
      if (couponBgStub == null) {
        break missingId;
      }

      id = R.id.coupon_clause;
      TextView couponClause = ViewBindings.findChildViewById(rootView, id);
      if (couponClause == null) {
        break missingId;
      }

      id = R.id.coupon_clause_expand;
      ImageView couponClauseExpand = ViewBindings.findChildViewById(rootView, id);
      if (couponClauseExpand == null) {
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

      id = R.id.coupon_statement;
      TextView couponStatement = ViewBindings.findChildViewById(rootView, id);
      if (couponStatement == null) {
        break missingId;
      }

      // Checked between coupon_statement and coupon_time_limit. A layout lacking both
      // coupon_status and coupon_type reports coupon_status, since that lookup runs first.
      id = R.id.coupon_status;
      ImageView couponStatus = ViewBindings.findChildViewById(rootView, id);
      if (couponStatus == null) {
        break missingId;
      }

      id = R.id.coupon_time_limit;
      TextView couponTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (couponTimeLimit == null) {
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

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException
      // after all fifteen children were found.
      return new ItemMineCouponExpiredBinding((RelativeLayout) rootView, containerClause,
          containerCoupon, containerStatement, couponBgStub, couponClause, couponClauseExpand,
          couponDivide, couponName, couponSource, couponStatement, couponStatus, couponTimeLimit,
          couponType, couponUnit, couponValue);
    }
    // Reached only through a break. Converts the numeric id to its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no throws clause, yet
    // a layout lacking any required id fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
