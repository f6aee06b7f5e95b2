/*
 * Binds the layout_video_thumb layout, whose ConstraintLayout root contains one ImageView for the
 * thumbnail. inflate creates the view tree and passes its root to bind, which wraps the root and
 * finds the image, or throws if the image id is missing.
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

/**
 * 视频缩略图。
 */
public final class LayoutVideoThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root itself.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivThumb;

  private LayoutVideoThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static LayoutVideoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_video_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoThumbBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No lookup is needed for the container because it is the root. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child lookup.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.iv_thumb;
      // Searches the root's descendants, and returns null when no view carries this id.
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      return new LayoutVideoThumbBinding((ConstraintLayout) rootView, clContainer, ivThumb);
    }
    // Only iv_thumb can trigger this, since it is the single child lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
