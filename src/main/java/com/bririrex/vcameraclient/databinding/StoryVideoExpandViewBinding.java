/*
 * Binds the story video expand layout to typed view references. inflate loads the layout and
 * passes its root to bind, which looks up four required children by id and stores them, along with
 * the root, in final fields. The root must be a ConstraintLayout, and it is returned both by
 * getRoot() and as clStoryVideoExpandContainer. Callers either inflate a new tree or bind a tree
 * they already hold. In both cases a missing child ends in a NullPointerException that names its
 * id, and no partly filled binding is returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class StoryVideoExpandViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, cast once in bind; it has no id lookup of its own.
   */
  @NonNull
  public final ConstraintLayout clStoryVideoExpandContainer;

  @NonNull
  public final SeekBar sbVideoExpand;

  @NonNull
  public final TextView tvExpandDuration;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvViewCount;

  /**
   * Private, so bind is the only way to get an instance, and it passes every field non-null.
   */
  private StoryVideoExpandViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStoryVideoExpandContainer, @NonNull SeekBar sbVideoExpand,
      @NonNull TextView tvExpandDuration, @NonNull TextView tvResolution,
      @NonNull TextView tvViewCount) {
    this.rootView = rootView;
    this.clStoryVideoExpandContainer = clStoryVideoExpandContainer;
    this.sbVideoExpand = sbVideoExpand;
    this.tvExpandDuration = tvExpandDuration;
    this.tvResolution = tvResolution;
    this.tvViewCount = tvViewCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryVideoExpandViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryVideoExpandViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent, and
    // the addView below becomes the only attach step. attachToParent true with a null parent calls
    // addView on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.story_video_expand_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryVideoExpandViewBinding bind(@NonNull View rootView) {
    // Resolves each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any child
      // is looked up.
      ConstraintLayout clStoryVideoExpandContainer = (ConstraintLayout) rootView;

      // id is reassigned before each lookup, so after a break it still holds the id whose lookup
      // returned null.
      id = R.id.sb_video_expand;
      SeekBar sbVideoExpand = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoExpand == null) {
        break missingId;
      }

      id = R.id.tv_expand_duration;
      TextView tvExpandDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandDuration == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_view_count;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      return new StoryVideoExpandViewBinding((ConstraintLayout) rootView,
          clStoryVideoExpandContainer, sbVideoExpand, tvExpandDuration, tvResolution, tvViewCount);
    }
    // Turns the numeric id into its name in the form package:id/entry, so the message names the
    // view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
