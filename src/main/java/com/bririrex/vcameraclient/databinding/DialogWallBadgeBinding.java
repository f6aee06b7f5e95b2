/*
 * Holds typed references to the views of the dialog_wall_badge layout: a LinearLayout root with
 * two image views, three text views and a ViewStub. Both inflate methods build the tree and pass
 * it to bind, which looks up each child by ID and fails on the first one it cannot find. A caller
 * that already holds an inflated tree can call bind directly.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogWallBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBadgeClose;

  @NonNull
  public final ImageView ivBadgeIcon;

  /**
   * Points at the stub itself; once ViewStub.inflate swaps in the real view, use the view that
   * call returns, not this field.
   */
  @NonNull
  public final ViewStub stubBadgeCoupon;

  @NonNull
  public final TextView tvBadgeName;

  @NonNull
  public final TextView tvBadgeYear;

  @NonNull
  public final TextView tvSingleCancelBtn;

  private DialogWallBadgeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBadgeClose,
      @NonNull ImageView ivBadgeIcon, @NonNull ViewStub stubBadgeCoupon,
      @NonNull TextView tvBadgeName, @NonNull TextView tvBadgeYear,
      @NonNull TextView tvSingleCancelBtn) {
    this.rootView = rootView;
    this.ivBadgeClose = ivBadgeClose;
    this.ivBadgeIcon = ivBadgeIcon;
    this.stubBadgeCoupon = stubBadgeCoupon;
    this.tvBadgeName = tvBadgeName;
    this.tvBadgeYear = tvBadgeYear;
    this.tvSingleCancelBtn = tvSingleCancelBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWallBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWallBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root itself afterwards; the parent is still passed so the
    // root gets LayoutParams of the parent's type. Passing attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_wall_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWallBadgeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id still holding that view's ID.
    int id;
    missingId: {
      id = R.id.iv_badge_close;
      ImageView ivBadgeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeClose == null) {
        break missingId;
      }

      id = R.id.iv_badge_icon;
      ImageView ivBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBadgeIcon == null) {
        break missingId;
      }

      // Call bind before the stub is inflated: afterwards the stub has left the tree and this
      // lookup finds nothing unless the inflated view reuses the same ID.
      id = R.id.stub_badge_coupon;
      ViewStub stubBadgeCoupon = ViewBindings.findChildViewById(rootView, id);
      if (stubBadgeCoupon == null) {
        break missingId;
      }

      id = R.id.tv_badge_name;
      TextView tvBadgeName = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeName == null) {
        break missingId;
      }

      id = R.id.tv_badge_year;
      TextView tvBadgeYear = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeYear == null) {
        break missingId;
      }

      id = R.id.tv_single_cancel_btn;
      TextView tvSingleCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleCancelBtn == null) {
        break missingId;
      }

      return new DialogWallBadgeBinding((LinearLayout) rootView, ivBadgeClose, ivBadgeIcon,
          stubBadgeCoupon, tvBadgeName, tvBadgeYear, tvSingleCancelBtn);
    }
    // Reached only by a break, with id naming the first missing view in lookup order;
    // getResourceName gives its full package:type/entry name, such as one ending in
    // id/iv_badge_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
