/*
 * Binds the part_apn_item_view layout, which holds a divider view, an editable field and three
 * text views, and exposes them as fields. inflate builds the view tree and then calls bind, and
 * bind resolves the children by id in a fixed order. The first child it cannot find stops the
 * binding with a NullPointerException that names that id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartApnItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvDisplayContent;

  @NonNull
  public final TextView tvErrorContent;

  @NonNull
  public final TextView tvName;

  private PartApnItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EditText etContent, @NonNull TextView tvDisplayContent,
      @NonNull TextView tvErrorContent, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.divider = divider;
    this.etContent = etContent;
    this.tvDisplayContent = tvDisplayContent;
    this.tvErrorContent = tvErrorContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartApnItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartApnItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets the right layout params; attaching is left to the
    // step below, so it happens at most once.
    View root = inflater.inflate(R.layout.part_apn_item_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartApnItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Lookups run in the order divider, et_content, tv_display_content, tv_error_content, tv_name.
    // A miss at any step skips all later ones.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_display_content;
      TextView tvDisplayContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayContent == null) {
        break missingId;
      }

      id = R.id.tv_error_content;
      TextView tvErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Only reachable after all five children were found, so none of the non-null fields can be
      // null. The root must be a ConstraintLayout for the cast to succeed.
      return new PartApnItemViewBinding((ConstraintLayout) rootView, divider, etContent,
          tvDisplayContent, tvErrorContent, tvName);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
