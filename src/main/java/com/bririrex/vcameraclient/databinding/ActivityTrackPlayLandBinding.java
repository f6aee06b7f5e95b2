/*
 * Keeps typed references to the two children of the activity_track_play_land layout, a VMapView
 * and a TrackMapSportsDataLandView, under a ConstraintLayout root. The inflate overloads build the
 * tree and pass its root to bind. bind finds map_view and then track_map_data, and returns the
 * binding only when both exist.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.device.widget.TrackMapSportsDataLandView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityTrackPlayLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VMapView mapView;

  @NonNull
  public final TrackMapSportsDataLandView trackMapData;

  private ActivityTrackPlayLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull VMapView mapView, @NonNull TrackMapSportsDataLandView trackMapData) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.trackMapData = trackMapData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackPlayLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackPlayLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attaching happens in the next step
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_track_play_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackPlayLandBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // If map_view is missing, the search stops there and track_map_data is never looked up, so the
    // message always names the earlier absent id.
    missingId: {
      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.track_map_data;
      TrackMapSportsDataLandView trackMapData = ViewBindings.findChildViewById(rootView, id);
      if (trackMapData == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new ActivityTrackPlayLandBinding((ConstraintLayout) rootView, mapView, trackMapData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
