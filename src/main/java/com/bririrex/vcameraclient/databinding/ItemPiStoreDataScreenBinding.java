/*
 * Binds the item_pi_store_data_screen layout, a ConstraintLayout root with a cover image, a status
 * image and a name label, to typed fields. inflate creates the tree, optionally attaches it to a
 * parent, and hands it to bind. bind resolves the three children in order and throws on the first
 * that is missing.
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

import net.csdn.roundview.RoundImageView;

public final class ItemPiStoreDataScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvName;

  private ItemPiStoreDataScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivCover, @NonNull ImageView ivStatus, @NonNull TextView tvName) {
    this.rootView = rootView;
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
  public static ItemPiStoreDataScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreDataScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to addView below, so layout params come from the parent without
    // adding the view twice.
    View root = inflater.inflate(R.layout.item_pi_store_data_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreDataScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so the shared error path knows which lookup failed: with
    // iv_cover and iv_status found but tv_name absent, the message ends in id/tv_name.
    missingId: {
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

      return new ItemPiStoreDataScreenBinding((ConstraintLayout) rootView, ivCover, ivStatus,
          tvName);
    }
    // Resolves the stored integer ID to its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
