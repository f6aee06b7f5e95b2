/*
 * Wraps a view tree inflated from item_pi_store_avatar_pendant_list and keeps typed references to
 * six of its children in final fields. Both inflate overloads end in bind, which looks up each
 * child by ID in a fixed order. It either builds the instance through the private constructor or
 * throws, naming the first view it could not find. The instance holds nothing but these
 * references, so it stays tied to the one tree it was bound from.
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

import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundFrameLayout;
import net.csdn.roundview.RoundImageView;

public final class ItemPiStoreAvatarPendantListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so a root of any other
   * type fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundFrameLayout flCover;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final PiStoreSaleView saleView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  private ItemPiStoreAvatarPendantListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundFrameLayout flCover, @NonNull RoundImageView ivCover,
      @NonNull ImageView ivStatus, @NonNull PiStoreSaleView saleView, @NonNull TextView tvName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.flCover = flCover;
    this.ivCover = ivCover;
    this.ivStatus = ivStatus;
    this.saleView = saleView;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiStoreAvatarPendantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreAvatarPendantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout params; addView below
    // does the attaching, which means a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_pi_store_avatar_pendant_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreAvatarPendantListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view: if fl_cover and iv_cover are found but iv_status is not, the message names iv_status.
    missingId: {
      id = R.id.fl_cover;
      RoundFrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.sale_view;
      PiStoreSaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemPiStoreAvatarPendantListBinding((ConstraintLayout) rootView, flCover, ivCover,
          ivStatus, saleView, tvName, tvStatus);
    }
    // Reached only through a break; getResourceName turns the integer ID into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
