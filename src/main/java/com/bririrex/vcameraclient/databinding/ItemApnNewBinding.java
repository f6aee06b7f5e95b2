/*
 * Gives typed, final references to the views of the item_apn_new layout: a ConstraintLayout root
 * holding two text views, two image views and a divider. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up each child by id, in a fixed order, and either
 * returns a binding holding all of them or throws, naming the first one it could not find. Because
 * the constructor is private and only bind calls it, a binding exists only after every view was
 * found.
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

/**
 * Binds R.layout.item_apn_new.
 */
public final class ItemApnNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so a layout whose root has
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final View divider;

  private ItemApnNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName, @NonNull ImageView ivSelect, @NonNull TextView tvDes, @NonNull ImageView ivEdit, @NonNull View divider) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivSelect = ivSelect;
    this.tvDes = tvDes;
    this.ivEdit = ivEdit;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApnNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApnNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only lets it build matching
    // layout params, and addView does any attaching, so bind gets the same root either way.
    View root = inflater.inflate(R.layout.item_apn_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApnNewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        // If tv_name is found but iv_select is not, id still holds R.id.iv_select when the break
        // runs, so the error names iv_select and the later views are never searched.
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemApnNewBinding((ConstraintLayout) rootView, tvName, ivSelect, tvDes, ivEdit, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
