/*
 * Binds the activity_coupon layout: a tip LinearLayout, an emptyView LinearLayout and a
 * PullToRefreshListView under a LinearLayout root. Either inflate overload routes the new root to
 * bind. bind resolves the three ids in order and either returns the holder or throws
 * NullPointerException naming the first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.vcameraclient.R;

public final class ActivityCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout couponTipLayout;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final PullToRefreshListView recycleViewCoupon;

  private ActivityCouponBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout couponTipLayout, @NonNull LinearLayout emptyView,
      @NonNull PullToRefreshListView recycleViewCoupon) {
    this.rootView = rootView;
    this.couponTipLayout = couponTipLayout;
    this.emptyView = emptyView;
    this.recycleViewCoupon = recycleViewCoupon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root, which bind requires; adding
    // it to the parent happens only afterwards and only on request.
    View root = inflater.inflate(R.layout.activity_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coupon_tip_layout;
      LinearLayout couponTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponTipLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // If this last lookup fails, the two layouts already found are discarded and the message
      // names recycleView_coupon.
      id = R.id.recycleView_coupon;
      PullToRefreshListView recycleViewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewCoupon == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityCouponBinding((LinearLayout) rootView, couponTipLayout, emptyView,
          recycleViewCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
