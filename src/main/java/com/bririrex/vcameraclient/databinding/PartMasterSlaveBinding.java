/*
 * Binds the part_master_slave layout, whose root is a ConstraintLayout, to one object that exposes
 * four image views and two text views as typed fields. Both inflate overloads build the view tree
 * and pass its root to bind, which can also be called on a tree inflated elsewhere. bind finds
 * each child by id and throws before the constructor runs if any is absent, so every field of a
 * built instance is non-null.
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

public final class PartMasterSlaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivMaster;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivSlave;

  @NonNull
  public final TextView tvMaster;

  @NonNull
  public final TextView tvSlave;

  private PartMasterSlaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLeftArrow, @NonNull ImageView ivMaster, @NonNull ImageView ivRightArrow,
      @NonNull ImageView ivSlave, @NonNull TextView tvMaster, @NonNull TextView tvSlave) {
    this.rootView = rootView;
    this.ivLeftArrow = ivLeftArrow;
    this.ivMaster = ivMaster;
    this.ivRightArrow = ivRightArrow;
    this.ivSlave = ivSlave;
    this.tvMaster = tvMaster;
    this.tvSlave = tvSlave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartMasterSlaveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes get no LayoutParams, and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartMasterSlaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because inflating with attach true would return the parent instead
    // of the new root that bind needs. So attachToParent true needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.part_master_slave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartMasterSlaveBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure message can name the missing view.
    int id;
    // A break from this block skips the constructor with id still set to the failed lookup. Checks
    // run in field order, so a tree missing both iv_master and tv_slave reports only iv_master.
    missingId: {
      id = R.id.iv_left_arrow;
      ImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftArrow == null) {
        break missingId;
      }

      id = R.id.iv_master;
      ImageView ivMaster = ViewBindings.findChildViewById(rootView, id);
      if (ivMaster == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_slave;
      ImageView ivSlave = ViewBindings.findChildViewById(rootView, id);
      if (ivSlave == null) {
        break missingId;
      }

      id = R.id.tv_master;
      TextView tvMaster = ViewBindings.findChildViewById(rootView, id);
      if (tvMaster == null) {
        break missingId;
      }

      id = R.id.tv_slave;
      TextView tvSlave = ViewBindings.findChildViewById(rootView, id);
      if (tvSlave == null) {
        break missingId;
      }

      return new PartMasterSlaveBinding((ConstraintLayout) rootView, ivLeftArrow, ivMaster,
          ivRightArrow, ivSlave, tvMaster, tvSlave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
