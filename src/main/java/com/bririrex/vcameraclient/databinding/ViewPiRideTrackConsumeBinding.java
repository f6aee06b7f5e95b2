/*
 * Binds the view_pi_ride_track_consume layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up six TextView children by id and passes them, with the
 * root, to the private constructor. Because bind is the only caller of that constructor, every
 * field is set once and is non-null. If any lookup fails, no instance is made and the exception
 * names the id that failed.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ViewPiRideTrackConsumeBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final TextView tvBodyHeight;

  @NonNull
  public final TextView tvBodyWeight;

  @NonNull
  public final TextView tvCalorieNum;

  @NonNull
  public final TextView tvCalorieUnit;

  @NonNull
  public final TextView tvEditGuide;

  @NonNull
  public final TextView tvRideConsumeTitle;

  private ViewPiRideTrackConsumeBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView tvBodyHeight, @NonNull TextView tvBodyWeight,
      @NonNull TextView tvCalorieNum, @NonNull TextView tvCalorieUnit,
      @NonNull TextView tvEditGuide, @NonNull TextView tvRideConsumeTitle) {
    this.rootView = rootView;
    this.tvBodyHeight = tvBodyHeight;
    this.tvBodyWeight = tvBodyWeight;
    this.tvCalorieNum = tvCalorieNum;
    this.tvCalorieUnit = tvCalorieUnit;
    this.tvEditGuide = tvEditGuide;
    this.tvRideConsumeTitle = tvRideConsumeTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPiRideTrackConsumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPiRideTrackConsumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attach to false lets the inflater build the root's layout params
    // from parent without adding it. Adding is done below, so when attachToParent is true parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_pi_ride_track_consume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPiRideTrackConsumeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out past the return to the throw, with id still holding the id that
    // failed. Lookups run in field order, so if tv_body_height and tv_edit_guide are both missing,
    // only tv_body_height is reported.
    missingId: {
      id = R.id.tv_body_height;
      TextView tvBodyHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyHeight == null) {
        break missingId;
      }

      id = R.id.tv_body_weight;
      TextView tvBodyWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyWeight == null) {
        break missingId;
      }

      id = R.id.tv_calorie_num;
      TextView tvCalorieNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieNum == null) {
        break missingId;
      }

      id = R.id.tv_calorie_unit;
      TextView tvCalorieUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieUnit == null) {
        break missingId;
      }

      id = R.id.tv_edit_guide;
      TextView tvEditGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvEditGuide == null) {
        break missingId;
      }

      id = R.id.tv_ride_consume_title;
      TextView tvRideConsumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRideConsumeTitle == null) {
        break missingId;
      }

      // The layout's root must be a RoundConstraintLayout, or this cast throws ClassCastException.
      return new ViewPiRideTrackConsumeBinding((RoundConstraintLayout) rootView, tvBodyHeight,
          tvBodyWeight, tvCalorieNum, tvCalorieUnit, tvEditGuide, tvRideConsumeTitle);
    }
    // getResourceName returns the full package:type/entry form, so a missing tv_calorie_unit
    // yields a message ending in ":id/tv_calorie_unit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
