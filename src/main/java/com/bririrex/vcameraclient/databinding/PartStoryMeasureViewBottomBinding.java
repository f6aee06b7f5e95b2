/*
 * Binds the part_story_measure_view_bottom layout: a ConstraintLayout root and three text views
 * found under it by the IDs for acceleration, altitude and distance. inflate creates the views and
 * passes the new root to bind; bind can also be called on a root that was inflated elsewhere. A
 * missing text view stops bind with a NullPointerException naming its ID.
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

public final class PartStoryMeasureViewBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStoryMeasureAcceleration;

  @NonNull
  public final TextView tvStoryMeasureAltitude;

  @NonNull
  public final TextView tvStoryMeasureDistance;

  private PartStoryMeasureViewBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvStoryMeasureAcceleration, @NonNull TextView tvStoryMeasureAltitude,
      @NonNull TextView tvStoryMeasureDistance) {
    this.rootView = rootView;
    this.tvStoryMeasureAcceleration = tvStoryMeasureAcceleration;
    this.tvStoryMeasureAltitude = tvStoryMeasureAltitude;
    this.tvStoryMeasureDistance = tvStoryMeasureDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStoryMeasureViewBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStoryMeasureViewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_story_measure_view_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartStoryMeasureViewBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in the order acceleration, altitude, distance. id is updated before
    // each one, so the first lookup that returns null is the one reported after the block.
    missingId: {
      id = R.id.tv_story_measure_acceleration;
      TextView tvStoryMeasureAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryMeasureAcceleration == null) {
        break missingId;
      }

      id = R.id.tv_story_measure_altitude;
      TextView tvStoryMeasureAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryMeasureAltitude == null) {
        break missingId;
      }

      id = R.id.tv_story_measure_distance;
      TextView tvStoryMeasureDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryMeasureDistance == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-ID error.
      return new PartStoryMeasureViewBottomBinding((ConstraintLayout) rootView,
          tvStoryMeasureAcceleration, tvStoryMeasureAltitude, tvStoryMeasureDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
