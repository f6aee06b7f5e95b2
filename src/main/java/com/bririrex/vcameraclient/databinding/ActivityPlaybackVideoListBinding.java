/*
 * Binds the activity_playback_video_list layout, whose root is a LinearLayout, to five typed child
 * fields: a list container, a title bar layout and three text views. inflate creates the tree and
 * hands its root to bind. bind looks up each child by id and builds the object only if all five
 * are found, otherwise it throws a NullPointerException naming the first missing id. No included
 * layouts are involved, so every field is a view taken directly from the tree.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityPlaybackVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPlaybackVideoList;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  @NonNull
  public final TextView tvBackPlaybackVideo;

  @NonNull
  public final TextView tvPlaybackVideoMenu;

  @NonNull
  public final TextView tvPlaybackVideoTitle;

  private ActivityPlaybackVideoListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPlaybackVideoList, @NonNull RelativeLayout rlTitleLayout,
      @NonNull TextView tvBackPlaybackVideo, @NonNull TextView tvPlaybackVideoMenu,
      @NonNull TextView tvPlaybackVideoTitle) {
    this.rootView = rootView;
    this.llPlaybackVideoList = llPlaybackVideoList;
    this.rlTitleLayout = rlTitleLayout;
    this.tvBackPlaybackVideo = tvBackPlaybackVideo;
    this.tvPlaybackVideoMenu = tvPlaybackVideoMenu;
    this.tvPlaybackVideoTitle = tvPlaybackVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens manually below so
    // bind always receives this root.
    View root = inflater.inflate(R.layout.activity_playback_video_list, parent, false);
    // Passing true with a null parent fails on addView, so attaching requires a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackVideoListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in this order; if both ll_playback_video_list and rl_title_layout were absent,
      // the message would name ll_playback_video_list.
      id = R.id.ll_playback_video_list;
      LinearLayout llPlaybackVideoList = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackVideoList == null) {
        break missingId;
      }

      id = R.id.rl_title_layout;
      RelativeLayout rlTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_back_playback_video;
      TextView tvBackPlaybackVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvBackPlaybackVideo == null) {
        break missingId;
      }

      id = R.id.tv_playback_video_menu;
      TextView tvPlaybackVideoMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackVideoMenu == null) {
        break missingId;
      }

      id = R.id.tv_playback_video_title;
      TextView tvPlaybackVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackVideoTitle == null) {
        break missingId;
      }

      // Reached only once all five children exist; the cast requires the inflated root to be a
      // LinearLayout, or ClassCastException follows.
      return new ActivityPlaybackVideoListBinding((LinearLayout) rootView, llPlaybackVideoList,
          rlTitleLayout, tvBackPlaybackVideo, tvPlaybackVideoMenu, tvPlaybackVideoTitle);
    }
    // Only a break lands here, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
