/*
 * Wraps the item_track_trip layout so callers reach its eleven child views through final fields
 * instead of repeated lookups. Either inflate overload builds the view tree and passes it to bind.
 * bind finds every child id beneath the root and then builds the instance through the private
 * constructor. bind can also be called directly on a view tree that was inflated elsewhere. The
 * fields are final, so a binding always points at the same views it was built with.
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

import net.csdn.roundview.RoundImageView;
import net.csdn.roundview.RoundTextView;

public final class ItemTrackTripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivTrackMap;

  @NonNull
  public final TextView tvDurationNum;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final RoundTextView tvEndPoint;

  @NonNull
  public final TextView tvSpeedNum;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final RoundTextView tvStartPoint;

  @NonNull
  public final TextView tvTrackDate;

  @NonNull
  public final TextView tvTrackMileageDes;

  @NonNull
  public final TextView tvTrackMileageNum;

  @NonNull
  public final View vVerLine;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is left
   * null.
   */
  private ItemTrackTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivTrackMap, @NonNull TextView tvDurationNum,
      @NonNull TextView tvEndLocation, @NonNull RoundTextView tvEndPoint,
      @NonNull TextView tvSpeedNum, @NonNull TextView tvStartLocation,
      @NonNull RoundTextView tvStartPoint, @NonNull TextView tvTrackDate,
      @NonNull TextView tvTrackMileageDes, @NonNull TextView tvTrackMileageNum,
      @NonNull View vVerLine) {
    this.rootView = rootView;
    this.ivTrackMap = ivTrackMap;
    this.tvDurationNum = tvDurationNum;
    this.tvEndLocation = tvEndLocation;
    this.tvEndPoint = tvEndPoint;
    this.tvSpeedNum = tvSpeedNum;
    this.tvStartLocation = tvStartLocation;
    this.tvStartPoint = tvStartPoint;
    this.tvTrackDate = tvTrackDate;
    this.tvTrackMileageDes = tvTrackMileageDes;
    this.tvTrackMileageNum = tvTrackMileageNum;
    this.vVerLine = vVerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by the explicit addView below, so a true attachToParent needs a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_track_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated views and views supplied by a caller are checked
    // the same way.
    return bind(root);
  }

  @NonNull
  public static ItemTrackTripBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, and id is reassigned before each one. When the block is left
    // early, id therefore holds the first child that was not found. For example, if tv_speed_num
    // is absent, the four lookups before it succeed, the error names tv_speed_num, and the ids
    // after it are never checked.
    missingId: {
      id = R.id.iv_track_map;
      RoundImageView ivTrackMap = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackMap == null) {
        break missingId;
      }

      id = R.id.tv_duration_num;
      TextView tvDurationNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationNum == null) {
        break missingId;
      }

      id = R.id.tv_end_location;
      TextView tvEndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocation == null) {
        break missingId;
      }

      id = R.id.tv_end_point;
      RoundTextView tvEndPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvEndPoint == null) {
        break missingId;
      }

      id = R.id.tv_speed_num;
      TextView tvSpeedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedNum == null) {
        break missingId;
      }

      id = R.id.tv_start_location;
      TextView tvStartLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLocation == null) {
        break missingId;
      }

      id = R.id.tv_start_point;
      RoundTextView tvStartPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPoint == null) {
        break missingId;
      }

      id = R.id.tv_track_date;
      TextView tvTrackDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackDate == null) {
        break missingId;
      }

      id = R.id.tv_track_mileage_des;
      TextView tvTrackMileageDes = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackMileageDes == null) {
        break missingId;
      }

      id = R.id.tv_track_mileage_num;
      TextView tvTrackMileageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackMileageNum == null) {
        break missingId;
      }

      id = R.id.v_ver_line;
      View vVerLine = ViewBindings.findChildViewById(rootView, id);
      if (vVerLine == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after all eleven children were found.
      return new ItemTrackTripBinding((ConstraintLayout) rootView, ivTrackMap, tvDurationNum,
          tvEndLocation, tvEndPoint, tvSpeedNum, tvStartLocation, tvStartPoint, tvTrackDate,
          tvTrackMileageDes, tvTrackMileageNum, vVerLine);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
