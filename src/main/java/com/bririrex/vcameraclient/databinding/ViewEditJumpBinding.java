/*
 * Binds the view_edit_jump layout to typed fields. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds five required children by id and stores them, with the root,
 * in a holder whose fields cannot be reassigned. Callers fill in the public views and place
 * getRoot in their own hierarchy. If the layout lacks any of these ids, binding fails at once
 * instead of leaving a null field.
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

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class ViewEditJumpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLeftContainer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final EmojiconTextView tvContent;

  @NonNull
  public final TextView tvSubDes;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind and every field has already been checked non-null.
   */
  private ViewEditJumpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLeftContainer, @NonNull ImageView ivArrow,
      @NonNull EmojiconTextView tvContent, @NonNull TextView tvSubDes, @NonNull TextView tvTitle) {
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
  public static ViewEditJumpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root rather than the parent. A
    // given parent still supplies layout params, and attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_jump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditJumpBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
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
      EmojiconTextView tvContent = ViewBindings.findChildViewById(rootView, id);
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

      // The cast runs only after all five lookups succeed, so a root of another type surfaces here
      // as a ClassCastException.
      return new ViewEditJumpBinding((ConstraintLayout) rootView, clLeftContainer, ivArrow,
          tvContent, tvSubDes, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
