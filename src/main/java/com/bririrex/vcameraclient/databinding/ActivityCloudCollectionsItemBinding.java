/*
 * Binds the four required views of the activity_cloud_collections_item layout under a FrameLayout
 * root. inflate creates the views and optionally adds them to a parent before handing them to
 * bind. bind looks up iv_cover, iv_select, tv_loc and tv_time in that order and either returns a
 * complete holder or throws naming the first id not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.EffectiveShapeView;
import com.bririrex.vcameraclient.R;

public final class ActivityCloudCollectionsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as the app's EffectiveShapeView, so the iv_cover view in the layout must be of that
   * type for bind's assignment to succeed.
   */
  @NonNull
  public final EffectiveShapeView ivCover;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvLoc;

  @NonNull
  public final TextView tvTime;

  private ActivityCloudCollectionsItemBinding(@NonNull FrameLayout rootView,
      @NonNull EffectiveShapeView ivCover, @NonNull ImageView ivSelect, @NonNull TextView tvLoc,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivSelect = ivSelect;
    this.tvLoc = tvLoc;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCollectionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes have no ViewGroup to build params from at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCollectionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params and adds the root afterward when requested.
    // attachToParent set to true with a null parent would make addView fail.
    View root = inflater.inflate(R.layout.activity_cloud_collections_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCollectionsItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_cover;
      EffectiveShapeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_loc;
      TextView tvLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All four lookups have succeeded; the root must be a FrameLayout for this cast.
      return new ActivityCloudCollectionsItemBinding((FrameLayout) rootView, ivCover, ivSelect,
          tvLoc, tvTime);
    }
    // id names the check that broke out. For example, with iv_cover present and iv_select missing,
    // the second check breaks, the message names iv_select, and tv_loc and tv_time are left
    // unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
