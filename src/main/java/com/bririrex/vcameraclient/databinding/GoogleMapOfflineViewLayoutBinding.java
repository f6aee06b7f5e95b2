/*
 * Binds the two required children of this map layout, an ImageView and a VMapView, beneath a
 * RelativeLayout top view. inflate builds the tree and hands its top view to bind, which throws on
 * the first child it cannot find. Otherwise bind returns a holder of fixed references.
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

public final class GoogleMapOfflineViewLayoutBinding implements ViewBinding {
  /**
   * bind casts the incoming view to RelativeLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView locationModeBtn;

  @NonNull
  public final VMapView mapview;

  private GoogleMapOfflineViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView locationModeBtn, @NonNull VMapView mapview) {
    this.rootView = rootView;
    this.locationModeBtn = locationModeBtn;
    this.mapview = mapview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapOfflineViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapOfflineViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout root is what reaches bind. A true flag needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.google_map_offline_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapOfflineViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves the failing id in place for the
    // message.
    missingId: {
      id = R.id.location_mode_btn;
      ImageView locationModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationModeBtn == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      // Reached only if both lookups returned non-null. Because of the check order,
      // location_mode_btn is the one reported when both are absent.
      return new GoogleMapOfflineViewLayoutBinding((RelativeLayout) rootView, locationModeBtn,
          mapview);
    }
    // getResourceName converts the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
