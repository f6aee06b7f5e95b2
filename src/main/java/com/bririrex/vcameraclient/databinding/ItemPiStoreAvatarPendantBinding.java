/*
 * Wraps an inflated item_pi_store_avatar_pendant tree with a ConstraintLayout root and four
 * required child views. inflate builds the tree and defers to bind. bind checks fl_cover,
 * iv_cover, iv_status and tv_name in that order, and constructs the binding only when all four are
 * found. Otherwise it throws a NullPointerException naming the missing ID.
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

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundFrameLayout;
import net.csdn.roundview.RoundImageView;

public final class ItemPiStoreAvatarPendantBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed root to ConstraintLayout, so the layout's root must
   * be that type.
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
  public final TextView tvName;

  private ItemPiStoreAvatarPendantBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundFrameLayout flCover, @NonNull RoundImageView ivCover,
      @NonNull ImageView ivStatus, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flCover = flCover;
    this.ivCover = ivCover;
    this.ivStatus = ivStatus;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiStoreAvatarPendantBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller is responsible for placing the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreAvatarPendantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_pi_store_avatar_pendant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreAvatarPendantBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup exits with id holding the ID just tried. For example, a missing iv_status
    // means fl_cover and iv_cover were found and tv_name was never searched.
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

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All four lookups succeeded here, so the binding's fields are all non-null.
      return new ItemPiStoreAvatarPendantBinding((ConstraintLayout) rootView, flCover, ivCover,
          ivStatus, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first ID in lookup order that has no matching view under the root.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
