/*
 * Binds the part_story_measure_view_top layout, keeping its ConstraintLayout root private and
 * exposing three text views found by the IDs for car model, mode and time. Callers either inflate
 * the layout, which calls bind on the new root, or call bind directly on an existing root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PartStoryMeasureViewTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStoryMeasureCarModel;

  @NonNull
  public final TextView tvStoryMeasureMode;

  @NonNull
  public final TextView tvStoryMeasureTime;

  /**
   * Only bind calls this constructor, and only after all three lookups returned non-null.
   */
  private PartStoryMeasureViewTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvStoryMeasureCarModel, @NonNull TextView tvStoryMeasureMode,
      @NonNull TextView tvStoryMeasureTime) {
    this.rootView = rootView;
    this.tvStoryMeasureCarModel = tvStoryMeasureCarModel;
    this.tvStoryMeasureMode = tvStoryMeasureMode;
    this.tvStoryMeasureTime = tvStoryMeasureTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoryMeasureViewTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoryMeasureViewTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, the root is added to
    // parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.part_story_measure_view_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartStoryMeasureViewTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the return and falls through to the throw. For example, if
    // only tv_story_measure_time is missing, the two earlier lookups succeed and the message names
    // tv_story_measure_time.
    missingId: {
      id = R.id.tv_story_measure_car_model;
      TextView tvStoryMeasureCarModel = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryMeasureCarModel == null) {
        break missingId;
      }

      id = R.id.tv_story_measure_mode;
      TextView tvStoryMeasureMode = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryMeasureMode == null) {
        break missingId;
      }

      id = R.id.tv_story_measure_time;
      TextView tvStoryMeasureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryMeasureTime == null) {
        break missingId;
      }

      return new PartStoryMeasureViewTopBinding((ConstraintLayout) rootView, tvStoryMeasureCarModel,
          tvStoryMeasureMode, tvStoryMeasureTime);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
