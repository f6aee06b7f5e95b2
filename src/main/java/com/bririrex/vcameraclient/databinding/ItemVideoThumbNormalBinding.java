/*
 * Binds item_video_thumb_normal, a ConstraintLayout that wraps one thumbnail image, to a typed
 * field. inflate produces the tree and calls bind. bind finds the single image id and builds the
 * binding.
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

public final class ItemVideoThumbNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideoThumbNormal;

  private ItemVideoThumbNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVideoThumbNormal) {
    this.rootView = rootView;
    this.ivVideoThumbNormal = ivVideoThumbNormal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoThumbNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoThumbNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_video_thumb_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoThumbNormalBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block. A null lookup throws right away with the id's
    // resource name.
    int id = R.id.iv_video_thumb_normal;
    ImageView ivVideoThumbNormal = ViewBindings.findChildViewById(rootView, id);
    if (ivVideoThumbNormal == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException after the image
    // was found.
    return new ItemVideoThumbNormalBinding((ConstraintLayout) rootView, ivVideoThumbNormal);
  }
}
