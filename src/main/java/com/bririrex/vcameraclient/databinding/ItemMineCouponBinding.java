/*
 * Binds one coupon entry from the item_mine_coupon layout to typed fields. inflate builds the view
 * tree and optionally adds it to a parent, then bind checks every required descendant by id before
 * the private constructor stores them. Binding is all or nothing: either all fourteen child views
 * are found and a binding with a RelativeLayout root comes back, or an exception naming the first
 * absent id is thrown. The binding keeps only these references, which callers reach through
 * getRoot and the public fields.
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

public final class ItemMineCouponBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerClause;

  @NonNull
  public final CouponLayout containerCoupon;

  @NonNull
  public final FrameLayout containerStatement;

  /**
   * Typed only as View, so a caller needs its own cast for anything beyond View methods.
   */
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
  private ItemMineCouponBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerClause, @NonNull CouponLayout containerCoupon,
      @NonNull FrameLayout containerStatement, @NonNull View couponBgStub,
      @NonNull TextView couponClause, @NonNull ImageView couponClauseExpand,
      @NonNull View couponDivide, @NonNull TextView couponName, @NonNull TextView couponSource,
      @NonNull TextView couponStatement, @NonNull TextView couponTimeLimit,
      @NonNull TextView couponType, @NonNull TextView couponUnit, @NonNull TextView couponValue) {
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
  public static ItemMineCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the row comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. The parent, when given, only supplies layout params, and
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.item_mine_coupon, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineCouponBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error path can name the first view that was not found.
    int id;
    missingId: {
      id = R.id.container_clause;
      LinearLayout containerClause = ViewBindings.findChildViewById(rootView, id);
      if (containerClause == null) {
        break missingId;
      }

      id = R.id.container_coupon;
      // The lookup's generic result takes the declared type, so a view with this id of another
      // class fails with ClassCastException at this assignment.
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
      // Bound as plain View like couponDivide, but still required: a layout without coupon_bg_stub
      // stops binding here.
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

      // Last lookup; control reaches the constructor only when coupon_value is present as well.
      id = R.id.coupon_value;
      TextView couponValue = ViewBindings.findChildViewById(rootView, id);
      if (couponValue == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new ItemMineCouponBinding((RelativeLayout) rootView, containerClause, containerCoupon,
          containerStatement, couponBgStub, couponClause, couponClauseExpand, couponDivide,
          couponName, couponSource, couponStatement, couponTimeLimit, couponType, couponUnit,
          couponValue);
    }
    // Converts the int id into its package:id/name form. For example, a layout lacking both
    // coupon_name and coupon_value reports coupon_name, because that lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
