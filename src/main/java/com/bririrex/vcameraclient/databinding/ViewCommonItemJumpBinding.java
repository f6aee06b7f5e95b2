/*
 * Binds the view_common_item_jump layout, whose root is a ConstraintLayout holding a nested
 * ConstraintLayout, an arrow ImageView and three TextViews. inflate creates the tree and hands it
 * to bind. bind looks each child up by id in a fixed order and constructs the binding only after
 * all five are found; a missing child ends the search and is reported by resource name in a
 * NullPointerException.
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

public final class ViewCommonItemJumpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id below the root; it has the same type as rootView but is
   * a different view, so the two must not be mixed up.
   */
  @NonNull
  public final ConstraintLayout clLeftContainer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubDes;

  @NonNull
  public final TextView tvTitle;

  private ViewCommonItemJumpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLeftContainer, @NonNull ImageView ivArrow,
      @NonNull TextView tvContent, @NonNull TextView tvSubDes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLeftContainer = clLeftContainer;
    this.ivArrow = ivArrow;
    this.tvContent = tvContent;
    this.tvSubDes = tvSubDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonItemJumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonItemJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent is applied by addView below rather than the inflater, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_common_item_jump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonItemJumpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cl_left_container, iv_arrow, tv_content, tv_sub_des, tv_title; the first one
    // that is null stops the search, and its id is the one the exception reports.
    missingId: {
      id = R.id.cl_left_container;
      ConstraintLayout clLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (clLeftContainer == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_sub_des;
      TextView tvSubDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout root itself to be a ConstraintLayout, otherwise the cast throws
      // ClassCastException.
      return new ViewCommonItemJumpBinding((ConstraintLayout) rootView, clLeftContainer, ivArrow,
          tvContent, tvSubDes, tvTitle);
    }
    // Resolves the failing id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
