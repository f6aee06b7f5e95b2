/*
 * Binds the item_story_vote layout: a FrameLayout root holding a ProgressBar and two TextViews,
 * one for the vote content and one for its percentage. inflate builds the tree and bind looks up
 * the three children by ID. It stops at the first missing one and throws with its resource name;
 * otherwise it returns a binding with all three set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemStoryVoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar myProgress;

  @NonNull
  public final TextView tvStoryVoteContent;

  @NonNull
  public final TextView tvStoryVotePercentage;

  private ItemStoryVoteBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar myProgress,
      @NonNull TextView tvStoryVoteContent, @NonNull TextView tvStoryVotePercentage) {
    this.rootView = rootView;
    this.myProgress = myProgress;
    this.tvStoryVoteContent = tvStoryVoteContent;
    this.tvStoryVotePercentage = tvStoryVotePercentage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root must be the FrameLayout itself for the cast in bind, so attaching to
    // parent is done with addView after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.item_story_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryVoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is my_progress, then content, then percentage. When more than one is absent,
    // only the first in that order appears in the exception message.
    missingId: {
      id = R.id.my_progress;
      ProgressBar myProgress = ViewBindings.findChildViewById(rootView, id);
      if (myProgress == null) {
        break missingId;
      }

      id = R.id.tv_story_vote_content;
      TextView tvStoryVoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryVoteContent == null) {
        break missingId;
      }

      id = R.id.tv_story_vote_percentage;
      TextView tvStoryVotePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryVotePercentage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemStoryVoteBinding((FrameLayout) rootView, myProgress, tvStoryVoteContent,
          tvStoryVotePercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
