/*
 * Binds the six required child views of a layout whose ConstraintLayout root holds three
 * ImageViews, a RecyclerView and two TextViews. inflate loads the layout resource and passes its
 * root to bind. bind finds each child by id, stops at the first one that is absent, and builds the
 * binding through the private constructor only when all six are present.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutExtendWarrantyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivClouds;

  @NonNull
  public final ImageView ivWarrantyBadge;

  @NonNull
  public final RecyclerView rlDeviceList;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind reaches this, and every argument has already been checked for null.
   */
  private LayoutExtendWarrantyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivClouds, @NonNull ImageView ivWarrantyBadge,
      @NonNull RecyclerView rlDeviceList, @NonNull TextView tvPositive, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivClouds = ivClouds;
    this.ivWarrantyBadge = ivWarrantyBadge;
    this.rlDeviceList = rlDeviceList;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtendWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it only to build layout params; parent is used again
   * only if attachToParent is true, and in that case it must not be null.
   */
  @NonNull
  public static LayoutExtendWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_extend_warranty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ivClose, ivClouds, ivWarrantyBadge, rlDeviceList, tvPositive,
   * tvTitle, so when several views are absent the exception names the one that comes first in this
   * order.
   */
  @NonNull
  public static LayoutExtendWarrantyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_clouds;
      ImageView ivClouds = ViewBindings.findChildViewById(rootView, id);
      if (ivClouds == null) {
        break missingId;
      }

      id = R.id.iv_warranty_badge;
      ImageView ivWarrantyBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivWarrantyBadge == null) {
        break missingId;
      }

      // The lookup result takes the type of the local declaration, so a view under rl_device_list
      // that is not a RecyclerView throws ClassCastException here instead of returning null.
      id = R.id.rl_device_list;
      RecyclerView rlDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; a root of another type throws
      // ClassCastException even after all six children were found.
      return new LayoutExtendWarrantyBinding((ConstraintLayout) rootView, ivClose, ivClouds,
          ivWarrantyBadge, rlDeviceList, tvPositive, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
