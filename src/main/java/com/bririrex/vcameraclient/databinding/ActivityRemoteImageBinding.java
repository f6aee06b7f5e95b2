/*
 * Binds a layout whose root is a RelativeLayout holding one required image view. bind looks up
 * that image view by ID and returns an instance that exposes the root both through getRoot and
 * through a public field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityRemoteImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  /**
   * This is the same object as rootView, exposed as a public field. bind fills it by casting the
   * root, not by an ID lookup, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout root;

  private ActivityRemoteImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remote_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only ID lookup. If it returns null, the break leaves the block and the error
      // names this ID.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root itself is the view wanted here, so no search is needed. A root that is not a
      // RelativeLayout throws ClassCastException at this cast, before construction.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ActivityRemoteImageBinding((RelativeLayout) rootView, ivImage, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
