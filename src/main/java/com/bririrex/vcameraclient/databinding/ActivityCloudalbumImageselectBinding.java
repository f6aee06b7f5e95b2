/*
 * Provides typed fields for the four required views of the activity_cloudalbum_imageselect layout
 * under a LinearLayout root. inflate builds the tree and passes it to bind, adding it to a parent
 * first when asked. bind checks ivImg, ivImgSelect, tvBack and tvImgTitle in order. It constructs
 * the holder only when every one is present; otherwise it throws with the first missing id's
 * resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityCloudalbumImageselectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivImgSelect;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvImgTitle;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityCloudalbumImageselectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImg, @NonNull ImageView ivImgSelect, @NonNull TextView tvBack,
      @NonNull TextView tvImgTitle) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.ivImgSelect = ivImgSelect;
    this.tvBack = tvBack;
    this.tvImgTitle = tvImgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudalbumImageselectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater skips building layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudalbumImageselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater. The root is added by hand below only when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_cloudalbum_imageselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudalbumImageselectBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_img_select;
      ImageView ivImgSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivImgSelect == null) {
        break missingId;
      }

      id = R.id.tv_back;
      // The lookup is cast to TextView on assignment, so a tv_back of an unrelated class throws
      // ClassCastException instead of breaking out.
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_img_title;
      TextView tvImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTitle == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed, and it requires the root itself to be a
      // LinearLayout.
      return new ActivityCloudalbumImageselectBinding((LinearLayout) rootView, ivImg, ivImgSelect,
          tvBack, tvImgTitle);
    }
    // If ivImg and ivImgSelect are found but tv_back is not, id is R.id.tv_back here, and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
