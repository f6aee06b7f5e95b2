/*
 * Binds the service apply type layout to two image views and two text views under a
 * ConstraintLayout root. inflate creates the tree and calls bind. bind looks the children up in a
 * fixed order and either returns a binding with every field set or throws a NullPointerException
 * naming the first missing id. The root is kept only so getRoot() can return it.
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

public final class StubServiceApplyTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivApplyArrow;

  @NonNull
  public final ImageView ivApplyType;

  @NonNull
  public final TextView tvApplyDesc;

  @NonNull
  public final TextView tvApplyType;

  /**
   * Private; bind calls it once all four lookups have returned views.
   */
  private StubServiceApplyTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivApplyArrow, @NonNull ImageView ivApplyType,
      @NonNull TextView tvApplyDesc, @NonNull TextView tvApplyType) {
    this.rootView = rootView;
    this.ivApplyArrow = ivApplyArrow;
    this.ivApplyType = ivApplyType;
    this.tvApplyDesc = tvApplyDesc;
    this.tvApplyType = tvApplyType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubServiceApplyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach: the root is returned detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubServiceApplyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches, and it throws when
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.stub_service_apply_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubServiceApplyTypeBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      // iv_apply_arrow comes first, so if it and tv_apply_desc are both missing, the message names
      // iv_apply_arrow.
      id = R.id.iv_apply_arrow;
      ImageView ivApplyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivApplyArrow == null) {
        break missingId;
      }

      id = R.id.iv_apply_type;
      // A view of another class under this id throws ClassCastException at this assignment, not
      // the missing-id exception.
      ImageView ivApplyType = ViewBindings.findChildViewById(rootView, id);
      if (ivApplyType == null) {
        break missingId;
      }

      id = R.id.tv_apply_desc;
      TextView tvApplyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyDesc == null) {
        break missingId;
      }

      id = R.id.tv_apply_type;
      TextView tvApplyType = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyType == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another class fails after all four lookups pass.
      return new StubServiceApplyTypeBinding((ConstraintLayout) rootView, ivApplyArrow, ivApplyType,
          tvApplyDesc, tvApplyType);
    }
    // id still holds the failed id, because each assignment precedes its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
