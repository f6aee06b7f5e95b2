/*
 * Binds the part_avatar_pendant_view layout: a rounded avatar image plus two plain image views,
 * held in fields under a ConstraintLayout root. inflate creates the views and hands the root to
 * bind, which resolves the three children in order. bind throws a NullPointerException naming the
 * first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class PartAvatarPendantViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivDesignation;

  @NonNull
  public final ImageView ivPendant;

  private PartAvatarPendantViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivAvatar, @NonNull ImageView ivDesignation,
      @NonNull ImageView ivPendant) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivDesignation = ivDesignation;
    this.ivPendant = ivPendant;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartAvatarPendantViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartAvatarPendantViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that addView below is the only place the root is added.
    View root = inflater.inflate(R.layout.part_avatar_pendant_view, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartAvatarPendantViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // The lookup is generic, so a view with this id that is not a RoundImageView causes a
      // ClassCastException at this assignment rather than a missing-view error.
      RoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_designation;
      ImageView ivDesignation = ViewBindings.findChildViewById(rootView, id);
      if (ivDesignation == null) {
        break missingId;
      }

      id = R.id.iv_pendant;
      ImageView ivPendant = ViewBindings.findChildViewById(rootView, id);
      if (ivPendant == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new PartAvatarPendantViewBinding((ConstraintLayout) rootView, ivAvatar, ivDesignation,
          ivPendant);
    }
    // id holds the first missing child's id. If only iv_pendant is absent, the message names
    // iv_pendant.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
