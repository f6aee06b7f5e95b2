/*
 * Binds the activity_main layout. inflate builds the view tree and passes it to bind. bind finds
 * three required children by id and wraps them with the root in a holder whose final fields never
 * change after construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityMainBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlActivityMainContent;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final VMapView trackThumbMapview;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlActivityMainContent, @NonNull SurfaceView surfaceView,
      @NonNull VMapView trackThumbMapview) {
    this.rootView = rootView;
    this.rlActivityMainContent = rlActivityMainContent;
    this.surfaceView = surfaceView;
    this.trackThumbMapview = trackThumbMapview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. The add happens
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // child, and later children go unchecked.
    missingId: {
      id = R.id.rl_activity_main_content;
      RelativeLayout rlActivityMainContent = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityMainContent == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.track_thumb_mapview;
      VMapView trackThumbMapview = ViewBindings.findChildViewById(rootView, id);
      if (trackThumbMapview == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, rlActivityMainContent, surfaceView,
          trackThumbMapview);
    }
    // Example: if only surface_view is absent, id still holds R.id.surface_view, and the message
    // carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
