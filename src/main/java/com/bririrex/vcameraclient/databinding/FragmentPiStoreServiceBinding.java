/*
 * Binds the fragment_pi_store_service layout, which needs three children: a coupon float view, a
 * RecyclerView and a SmartRefreshLayout. The inflate overloads inflate the layout and pass its
 * root to bind. bind checks each child in turn and builds the unchanging holder only if all are
 * present; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PiStoreCouponFloatView;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.vcameraclient.R;

public final class FragmentPiStoreServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PiStoreCouponFloatView couponFloatView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private; bind is the only caller and has already verified each argument.
   */
  private FragmentPiStoreServiceBinding(@NonNull FrameLayout rootView,
      @NonNull PiStoreCouponFloatView couponFloatView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.couponFloatView = couponFloatView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPiStoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPiStoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root. A true attachToParent adds it
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pi_store_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPiStoreServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: if all three are
      // absent, the message names coupon_float_view.
      id = R.id.coupon_float_view;
      PiStoreCouponFloatView couponFloatView = ViewBindings.findChildViewById(rootView, id);
      if (couponFloatView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, matching the field and the getRoot type.
      return new FragmentPiStoreServiceBinding((FrameLayout) rootView, couponFloatView,
          recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
