/*
 * Keeps typed references to the children of the activity_track_detail_new layout, so callers reach
 * the banner, the three image views, the map and the included title bar without their own id
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind checks each
 * required child in a fixed order and wraps the included title bar in its own binding before the
 * object is built.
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

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityTrackDetailNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager bvpBanner;

  /**
   * Holds the binding built from the included title bar, not the bare included view.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivAutoPlay;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final VMapView mapView;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private ActivityTrackDetailNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bvpBanner, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivAutoPlay, @NonNull ImageView ivLocation, @NonNull ImageView ivShare,
      @NonNull VMapView mapView) {
    this.rootView = rootView;
    this.bvpBanner = bvpBanner;
    this.includeTitleBack = includeTitleBack;
    this.ivAutoPlay = ivAutoPlay;
    this.ivLocation = ivLocation;
    this.ivShare = ivShare;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent with false, so the root's layout params are built from it
    // without attaching. Attaching is then done by addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_track_detail_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackDetailNewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each step sets id before searching, so breaking out leaves id on the first view not found.
    // If bvp_banner and include_title_back are found but iv_auto_play is not, the exception names
    // iv_auto_play and the later ids are never searched.
    missingId: {
      id = R.id.bvp_banner;
      BannerViewPager bvpBanner = ViewBindings.findChildViewById(rootView, id);
      if (bvpBanner == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_auto_play;
      ImageView ivAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPlay == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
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

      return new ActivityTrackDetailNewBinding((ConstraintLayout) rootView, bvpBanner,
          binding_includeTitleBack, ivAutoPlay, ivLocation, ivShare, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
