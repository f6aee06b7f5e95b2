/*
 * Binds the item_agent_photo_page layout, whose root is a ConstraintLayout holding an ImageView
 * and a TextView. The inflate overloads create the layout and pass it to bind, while bind alone
 * wraps an existing root. bind returns the holder only when both children are found and throws
 * otherwise.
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

public final class ItemAgentPhotoPageBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, unlike the LinearLayout roots of the other item bindings here; bind
   * casts to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAgentPhoto;

  @NonNull
  public final TextView tvCameraLabel;

  private ItemAgentPhotoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAgentPhoto, @NonNull TextView tvCameraLabel) {
    this.rootView = rootView;
    this.ivAgentPhoto = ivAgentPhoto;
    this.tvCameraLabel = tvCameraLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentPhotoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentPhotoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the result is the page root and not the parent.
    View root = inflater.inflate(R.layout.item_agent_photo_page, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentPhotoPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The image is looked up first, so if both children are absent the message names
    // iv_agent_photo.
    missingId: {
      id = R.id.iv_agent_photo;
      ImageView ivAgentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentPhoto == null) {
        break missingId;
      }

      id = R.id.tv_camera_label;
      TextView tvCameraLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemAgentPhotoPageBinding((ConstraintLayout) rootView, ivAgentPhoto,
          tvCameraLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
