/*
 * Binds the video_thumb_list_item layout, a LinearLayout root with a single ImageView child;
 * inflate creates the tree and bind checks that the image view is present before wrapping both.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class VideoThumbListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVideoThumbImage;

  private VideoThumbListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivVideoThumbImage) {
    this.rootView = rootView;
    this.ivVideoThumbImage = ivVideoThumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container LayoutParams.
   */
  @NonNull
  public static VideoThumbListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoThumbListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; a true attachToParent is handled by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.video_thumb_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoThumbListItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the block either returns or exits with id set to iv_video_thumb_image,
    // the only view this failure can name.
    missingId: {
      id = R.id.iv_video_thumb_image;
      ImageView ivVideoThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumbImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new VideoThumbListItemBinding((LinearLayout) rootView, ivVideoThumbImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
