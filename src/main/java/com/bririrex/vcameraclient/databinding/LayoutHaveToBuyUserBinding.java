/*
 * Binds a layout whose LinearLayout root contains two required views, an ImageView and a TextView.
 * inflate produces the root and passes it to bind. bind looks up the two children in order and
 * throws naming the first id that is absent, so every binding it builds has both fields set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutHaveToBuyUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHaveToBuyUser;

  @NonNull
  public final TextView tvHaveToBuyUser;

  /**
   * Private, and called only from bind once both lookups have succeeded.
   */
  private LayoutHaveToBuyUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHaveToBuyUser, @NonNull TextView tvHaveToBuyUser) {
    this.rootView = rootView;
    this.ivHaveToBuyUser = ivHaveToBuyUser;
    this.tvHaveToBuyUser = tvHaveToBuyUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHaveToBuyUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHaveToBuyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the LinearLayout from the layout resource even when
    // a parent is passed.
    View root = inflater.inflate(R.layout.layout_have_to_buy_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHaveToBuyUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If both views are missing, only iv_have_to_buy_user is reported, because its lookup runs
    // first and breaks before the second lookup runs.
    missingId: {
      id = R.id.iv_have_to_buy_user;
      ImageView ivHaveToBuyUser = ViewBindings.findChildViewById(rootView, id);
      if (ivHaveToBuyUser == null) {
        break missingId;
      }

      id = R.id.tv_have_to_buy_user;
      TextView tvHaveToBuyUser = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveToBuyUser == null) {
        break missingId;
      }

      // The LinearLayout cast on the root is the last check; a root of another type throws
      // ClassCastException here.
      return new LayoutHaveToBuyUserBinding((LinearLayout) rootView, ivHaveToBuyUser,
          tvHaveToBuyUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
