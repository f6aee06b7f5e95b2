/*
 * Wraps the item_story_detail_video layout, in which the root view is the StoryVideoPlayView
 * itself, so getRoot and videoPlayView refer to one object. Inflation produces the tree, and bind
 * only validates and casts it; no child view is looked up by ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.app.ui.onroad.detail.player.StoryVideoPlayView;
import com.bririrex.vcameraclient.R;

public final class ItemStoryDetailVideoBinding implements ViewBinding {
  @NonNull
  private final StoryVideoPlayView rootView;

  @NonNull
  public final StoryVideoPlayView videoPlayView;

  private ItemStoryDetailVideoBinding(@NonNull StoryVideoPlayView rootView,
      @NonNull StoryVideoPlayView videoPlayView) {
    this.rootView = rootView;
    this.videoPlayView = videoPlayView;
  }

  @Override
  @NonNull
  public StoryVideoPlayView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_story_detail_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryDetailVideoBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check is what keeps a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a StoryVideoPlayView.
    StoryVideoPlayView videoPlayView = (StoryVideoPlayView) rootView;

    return new ItemStoryDetailVideoBinding((StoryVideoPlayView) rootView, videoPlayView);
  }
}
