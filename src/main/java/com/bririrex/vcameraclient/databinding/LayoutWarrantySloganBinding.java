/*
 * Gives typed access to the views of the layout_warranty_slogan layout. It has one background
 * ImageView and two TextViews, plus the root, which is exposed both as clWarrantySloganContain and
 * through getRoot. The inflate overloads inflate the layout and hand the root to bind. bind looks
 * up each required child and either builds the binding or throws for the first one it cannot find.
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

public final class LayoutWarrantySloganBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clWarrantySloganContain;

  @NonNull
  public final ImageView ivSloganBg;

  @NonNull
  public final TextView tvSloganSubTitle;

  @NonNull
  public final TextView tvSloganTitle;

  private LayoutWarrantySloganBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWarrantySloganContain, @NonNull ImageView ivSloganBg,
      @NonNull TextView tvSloganSubTitle, @NonNull TextView tvSloganTitle) {
    this.rootView = rootView;
    this.clWarrantySloganContain = clWarrantySloganContain;
    this.ivSloganBg = ivSloganBg;
    this.tvSloganSubTitle = tvSloganSubTitle;
    this.tvSloganTitle = tvSloganTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarrantySloganBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarrantySloganBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from the parent without
    // being attached twice. The manual addView needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_warranty_slogan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarrantySloganBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // The root is cast here and again in the constructor call, so both references are the same
      // object; a root of another type fails with ClassCastException before any child is looked
      // up.
      ConstraintLayout clWarrantySloganContain = (ConstraintLayout) rootView;

      // The lookups run in this order, iv_slogan_bg, then tv_slogan_sub_title, then
      // tv_slogan_title, and the first null stops the search. If several children are missing,
      // only the earliest one is named in the exception.
      id = R.id.iv_slogan_bg;
      ImageView ivSloganBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSloganBg == null) {
        break missingId;
      }

      id = R.id.tv_slogan_sub_title;
      TextView tvSloganSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSloganSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_slogan_title;
      TextView tvSloganTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSloganTitle == null) {
        break missingId;
      }

      return new LayoutWarrantySloganBinding((ConstraintLayout) rootView, clWarrantySloganContain,
          ivSloganBg, tvSloganSubTitle, tvSloganTitle);
    }
    // The int id becomes a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
