/*
 * Gives typed access to the views of the level_progress_layout layout, whose root is a
 * LinearLayout. The layout holds two ProgressBars and three TextViews, named for the previous,
 * current and next level. The inflate overloads inflate the layout and pass the root to bind. bind
 * requires all five children before it builds the immutable binding. No public field refers to the
 * root; it is reached only through getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LevelProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar beforeLevelPb;

  @NonNull
  public final TextView levelNext;

  @NonNull
  public final TextView levelNow;

  @NonNull
  public final TextView levelPre;

  @NonNull
  public final ProgressBar nextLevelProgress;

  private LevelProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar beforeLevelPb, @NonNull TextView levelNext, @NonNull TextView levelNow,
      @NonNull TextView levelPre, @NonNull ProgressBar nextLevelProgress) {
    this.rootView = rootView;
    this.beforeLevelPb = beforeLevelPb;
    this.levelNext = levelNext;
    this.levelNow = levelNow;
    this.levelPre = levelPre;
    this.nextLevelProgress = nextLevelProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that bind runs on the layout's own root, not on
    // the parent. When attachToParent is true, the root is then added to the parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.level_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelProgressLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      id = R.id.before_level_pb;
      // Lookups follow the order of the fields, and each must find a view of the declared type. A
      // view with a matching id but another class fails at the assignment with ClassCastException.
      ProgressBar beforeLevelPb = ViewBindings.findChildViewById(rootView, id);
      if (beforeLevelPb == null) {
        break missingId;
      }

      id = R.id.level_next;
      TextView levelNext = ViewBindings.findChildViewById(rootView, id);
      if (levelNext == null) {
        break missingId;
      }

      id = R.id.level_now;
      TextView levelNow = ViewBindings.findChildViewById(rootView, id);
      if (levelNow == null) {
        break missingId;
      }

      id = R.id.level_pre;
      TextView levelPre = ViewBindings.findChildViewById(rootView, id);
      if (levelPre == null) {
        break missingId;
      }

      // nextLevelProgress is checked last, so it is reported missing only when the other four
      // children were all found.
      id = R.id.next_level_progress;
      ProgressBar nextLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all five children were found. A
      // root of another type therefore fails with ClassCastException here, not with the
      // missing-view message.
      return new LevelProgressLayoutBinding((LinearLayout) rootView, beforeLevelPb, levelNext,
          levelNow, levelPre, nextLevelProgress);
    }
    // Only a break reaches this point, and the thrown message names the first id that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
