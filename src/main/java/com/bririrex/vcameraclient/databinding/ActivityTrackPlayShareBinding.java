/*
 * Keeps typed references to the children of the activity_track_play_share layout under a
 * ConstraintLayout root: four image views, the map and a TrackMapSportsDataView. Both inflate
 * overloads build the tree and pass its root to bind. bind checks six ids in a fixed order and
 * either returns a fully filled binding or throws, naming the first id not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.device.widget.TrackMapSportsDataView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityTrackPlayShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMapVisibility;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final VMapView mapView;

  @NonNull
  public final TrackMapSportsDataView trackMapData;

  /**
   * Private, so a binding exists only when bind has found all six views.
   */
  private ActivityTrackPlayShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivMapVisibility, @NonNull ImageView ivPlay,
      @NonNull ImageView ivShare, @NonNull VMapView mapView,
      @NonNull TrackMapSportsDataView trackMapData) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMapVisibility = ivMapVisibility;
    this.ivPlay = ivPlay;
    this.ivShare = ivShare;
    this.mapView = mapView;
    this.trackMapData = trackMapData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind searched, as the ViewBinding contract requires.
    return rootView;
  }

  @NonNull
  public static ActivityTrackPlayShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackPlayShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_track_play_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackPlayShareBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each id is written to id just before its search. With iv_back, iv_map_visibility and iv_play
    // present but iv_share absent, the break leaves id at iv_share, and map_view and
    // track_map_data go unsearched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_map_visibility;
      ImageView ivMapVisibility = ViewBindings.findChildViewById(rootView, id);
      if (ivMapVisibility == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.track_map_data;
      // A view of another class at this id does not yield null; the cast in the generic lookup
      // fails with ClassCastException instead.
      TrackMapSportsDataView trackMapData = ViewBindings.findChildViewById(rootView, id);
      if (trackMapData == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new ActivityTrackPlayShareBinding((ConstraintLayout) rootView, ivBack, ivMapVisibility,
          ivPlay, ivShare, mapView, trackMapData);
    }
    // Only reached through a break, so id holds the missing view's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
