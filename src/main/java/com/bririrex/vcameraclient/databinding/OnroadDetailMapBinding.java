/*
 * Holds typed references to the onroad_detail_map tree: a RelativeLayout root, two ImageView
 * buttons and a VMapView. The inflate overloads inflate R.layout.onroad_detail_map and pass the
 * result to bind. bind looks each child up once and throws a NullPointerException naming the first
 * child it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class OnroadDetailMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fullModeBtn;

  @NonNull
  public final ImageView locationModeBtn;

  @NonNull
  public final VMapView traceMapWrapper;

  private OnroadDetailMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView fullModeBtn,
      @NonNull ImageView locationModeBtn, @NonNull VMapView traceMapWrapper) {
    this.rootView = rootView;
    this.fullModeBtn = fullModeBtn;
    this.locationModeBtn = locationModeBtn;
    this.traceMapWrapper = traceMapWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the root then carries no parent-derived layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadDetailMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onroad_detail_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadDetailMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order full_mode_btn, location_mode_btn, trace_map_wrapper. If
    // the first two exist but the map view does not, id still equals R.id.trace_map_wrapper when
    // the block is left, so the message names the map view.
    missingId: {
      id = R.id.full_mode_btn;
      ImageView fullModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullModeBtn == null) {
        break missingId;
      }

      id = R.id.location_mode_btn;
      ImageView locationModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationModeBtn == null) {
        break missingId;
      }

      id = R.id.trace_map_wrapper;
      VMapView traceMapWrapper = ViewBindings.findChildViewById(rootView, id);
      if (traceMapWrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, the type
      // getRoot returns.
      return new OnroadDetailMapBinding((RelativeLayout) rootView, fullModeBtn, locationModeBtn,
          traceMapWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
