/*
 * Wraps the item_story_detail_image layout, whose root view is itself the PhotoView, so getRoot
 * and ivImg return the same object. inflate builds the tree and passes it to bind, which does no
 * child lookup and only checks and casts the root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

public final class ItemStoryDetailImageBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  @NonNull
  public final PhotoView ivImg;

  private ItemStoryDetailImageBinding(@NonNull PhotoView rootView, @NonNull PhotoView ivImg) {
    this.rootView = rootView;
    this.ivImg = ivImg;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_story_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryDetailImageBinding bind(@NonNull View rootView) {
    // Casting null would succeed in Java, so without this check a null root would be stored in
    // both non-null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a PhotoView throws ClassCastException here.
    PhotoView iv_img = (PhotoView) rootView;

    return new ItemStoryDetailImageBinding((PhotoView) rootView, iv_img);
  }
}
