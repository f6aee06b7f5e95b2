/*
 * Binds the item_local_video layout, whose root is a RelativeLayout, to four required child views:
 * three images and a duration label. Both inflate overloads end in bind, which looks up each child
 * by id in a fixed order. bind throws, naming the first missing id, instead of returning a partly
 * filled binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemLocalVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLocalVideoFullScreen;

  @NonNull
  public final ImageView ivLocalVideoSelect;

  @NonNull
  public final ImageView ivLocalVideoThumb;

  @NonNull
  public final TextView tvLocalVideoDuration;

  /**
   * The constructor is private; only bind calls it, and only after all four lookups returned
   * non-null views.
   */
  private ItemLocalVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLocalVideoFullScreen, @NonNull ImageView ivLocalVideoSelect,
      @NonNull ImageView ivLocalVideoThumb, @NonNull TextView tvLocalVideoDuration) {
    this.rootView = rootView;
    this.ivLocalVideoFullScreen = ivLocalVideoFullScreen;
    this.ivLocalVideoSelect = ivLocalVideoSelect;
    this.ivLocalVideoThumb = ivLocalVideoThumb;
    this.tvLocalVideoDuration = tvLocalVideoDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_local_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalVideoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the scan. A layout missing both
      // select and thumb reports only the select id.
      id = R.id.iv_local_video_full_screen;
      ImageView ivLocalVideoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalVideoFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_local_video_select;
      ImageView ivLocalVideoSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalVideoSelect == null) {
        break missingId;
      }

      id = R.id.iv_local_video_thumb;
      ImageView ivLocalVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalVideoThumb == null) {
        break missingId;
      }

      id = R.id.tv_local_video_duration;
      TextView tvLocalVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalVideoDuration == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast happens last, after every child has been
      // found.
      return new ItemLocalVideoBinding((RelativeLayout) rootView, ivLocalVideoFullScreen,
          ivLocalVideoSelect, ivLocalVideoThumb, tvLocalVideoDuration);
    }
    // For example, if the duration label is absent, id is R.id.tv_local_video_duration at this
    // point, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
