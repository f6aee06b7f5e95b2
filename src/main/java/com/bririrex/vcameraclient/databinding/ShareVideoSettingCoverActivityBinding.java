/*
 * Wraps an inflated share_video_setting_cover_activity layout: a LinearLayout root plus an
 * ImageView and a RecyclerView found by id. inflate builds the tree and defers to bind, and bind
 * may also take a tree inflated elsewhere. bind checks the two children in order and throws with
 * the resource name of the first missing one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ShareVideoSettingCoverActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView shareVideoCoverIv;

  @NonNull
  public final RecyclerView videoThumbRecyclerView;

  private ShareVideoSettingCoverActivityBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout rootView, @NonNull ImageView shareVideoCoverIv,
      @NonNull RecyclerView videoThumbRecyclerView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.shareVideoCoverIv = shareVideoCoverIv;
    this.videoThumbRecyclerView = videoThumbRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ShareVideoSettingCoverActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareVideoSettingCoverActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. If parent is given, it
    // only shapes layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.share_video_setting_cover_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareVideoSettingCoverActivityBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // This cast runs before the child lookups, so a root that is not a LinearLayout throws
      // ClassCastException before any child is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.share_video_cover_iv;
      ImageView shareVideoCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (shareVideoCoverIv == null) {
        break missingId;
      }

      id = R.id.video_thumb_recycler_view;
      RecyclerView videoThumbRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbRecyclerView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. The first two arguments are
      // the same view, so getRoot and the public rootView field agree.
      return new ShareVideoSettingCoverActivityBinding((LinearLayout) rootView, rootLayout,
          shareVideoCoverIv, videoThumbRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
