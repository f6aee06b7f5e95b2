/*
 * Binds the views of the item_mine_coupon_used layout to typed final fields. Either inflate method
 * builds the layout from its resource and hands the root to bind. bind looks up fifteen child ids
 * in a fixed order and constructs the binding only when every one is found. The first id that is
 * missing ends the search with a NullPointerException naming that id. getRoot returns the
 * RelativeLayout root, which callers attach to or show in their own views.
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

/**
 * Instances hold no state except these view references. Every field is final and set once by the
 * private constructor, so bind is the only way to get a fully populated binding.
 */
public final class ItemMineCouponUsedBinding implements ViewBinding {
  /**
   * Kept private because callers reach the root through getRoot. The ViewBinding contract requires
   * getRoot, and here it returns the narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerClause;

  /**
   * Declared as the app's CouponLayout rather than a framework type. Assigning the lookup result
   * to this type casts it, so bind throws ClassCastException if the view with this id is of
   * another class.
   */
  @NonNull
  public final CouponLayout containerCoupon;

  @NonNull
  public final FrameLayout containerStatement;

  /**
   * Typed as a plain View, so bind checks only that a view with this id exists, not what subclass
   * it is.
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
  public final ImageView couponStatus;

  @NonNull
  public final TextView couponTimeLimit;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final TextView couponUnit;

  @NonNull
  public final TextView couponValue;

  private ItemMineCouponUsedBinding(@NonNull RelativeLayout rootView,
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

  /**
   * With no parent, the inflater has nothing to resolve the layout's root layout_ attributes
   * against, so the root gets no parent-based layout params.
   */
  @NonNull
  public static ItemMineCouponUsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineCouponUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater never attaches the view itself. A non-null parent is
    // still used here to build layout params that suit it.
    View root = inflater.inflate(R.layout.item_mine_coupon_used, parent, false);
    // A true flag requires a non-null parent, because addView on a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineCouponUsedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.container_clause;
      LinearLayout containerClause = ViewBindings.findChildViewById(rootView, id);
      if (containerClause == null) {
        break missingId;
      }

      id = R.id.container_coupon;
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

      // Reached only when all fifteen views were found. The cast requires the passed root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new ItemMineCouponUsedBinding((RelativeLayout) rootView, containerClause,
          containerCoupon, containerStatement, couponBgStub, couponClause, couponClauseExpand,
          couponDivide, couponName, couponSource, couponStatement, couponStatus, couponTimeLimit,
          couponType, couponUnit, couponValue);
    }
    // Here id still holds the id whose lookup failed. For example, if only coupon_value is absent,
    // fourteen lookups succeed, id is R.id.coupon_value, and getResourceName turns it into the
    // package:type/entry name that the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
