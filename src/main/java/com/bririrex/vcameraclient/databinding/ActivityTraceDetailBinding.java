/*
 * Ties the views of the activity_trace_detail layout, rooted in a RelativeLayout, to final fields,
 * among them a pager, a map view, a track snapshot view and a set of indicator images. inflate
 * builds the tree and passes its root to bind. bind checks each required ID in turn before the
 * private constructor stores the views, so a returned binding never lacks one of them.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.TrackSnapshotView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

/**
 * getRoot gives the outer RelativeLayout; the separate root field is a different view located
 * inside it.
 */
public final class ActivityTraceDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RelativeLayout bottomArea;

  @NonNull
  public final ImageView captureImgBtn;

  @NonNull
  public final MyViewPager dataPager;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView firstIndicator;

  @NonNull
  public final ImageView fourthIndicator;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ImageView ivAutoPlay;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final VMapView mapView;

  /**
   * Found by findChildViewById, which skips the view it is given and searches only beneath it.
   * This is therefore a descendant carrying the root ID, not the layout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView secondIndicator;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ImageView thirdIndicator;

  @NonNull
  public final TrackSnapshotView trackSnapShotView;

  private ActivityTraceDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RelativeLayout bottomArea, @NonNull ImageView captureImgBtn,
      @NonNull MyViewPager dataPager, @NonNull ImageView deleteBtn,
      @NonNull ImageView firstIndicator, @NonNull ImageView fourthIndicator,
      @NonNull LinearLayout indicatorLayout, @NonNull ImageView ivAutoPlay,
      @NonNull ImageView ivLocation, @NonNull VMapView mapView, @NonNull RelativeLayout root,
      @NonNull ImageView secondIndicator, @NonNull ImageView shareBtn,
      @NonNull ImageView thirdIndicator, @NonNull TrackSnapshotView trackSnapShotView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bottomArea = bottomArea;
    this.captureImgBtn = captureImgBtn;
    this.dataPager = dataPager;
    this.deleteBtn = deleteBtn;
    this.firstIndicator = firstIndicator;
    this.fourthIndicator = fourthIndicator;
    this.indicatorLayout = indicatorLayout;
    this.ivAutoPlay = ivAutoPlay;
    this.ivLocation = ivLocation;
    this.mapView = mapView;
    this.root = root;
    this.secondIndicator = secondIndicator;
    this.shareBtn = shareBtn;
    this.thirdIndicator = thirdIndicator;
    this.trackSnapShotView = trackSnapShotView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has to be placed into a
   * hierarchy by the caller before it can be shown.
   */
  @NonNull
  public static ActivityTraceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTraceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, because attaching through the inflater would make it return parent rather
    // than the RelativeLayout built from the layout, which bind needs.
    View root = inflater.inflate(R.layout.activity_trace_detail, parent, false);
    // Attaching is done by hand instead, so parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps an existing tree. It fails with NullPointerException naming the first absent required
   * ID, or with ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ActivityTraceDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break out of this label leaves the failing ID
    // there for the message below.
    missingId: {
      // The order of lookups decides which ID is reported when several are missing: only the first
      // one met, starting here with back_btn.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottom_area;
      RelativeLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.capture_img_btn;
      ImageView captureImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureImgBtn == null) {
        break missingId;
      }

      id = R.id.data_pager;
      MyViewPager dataPager = ViewBindings.findChildViewById(rootView, id);
      if (dataPager == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.first_indicator;
      ImageView firstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicator == null) {
        break missingId;
      }

      id = R.id.fourth_indicator;
      ImageView fourthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fourthIndicator == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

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

      // findChildViewById returns a generic type, so the assignment casts at run time and throws
      // ClassCastException if the view under map_view is not a VMapView. The same holds for the
      // pager and snapshot lookups.
      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.second_indicator;
      ImageView secondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicator == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.third_indicator;
      ImageView thirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicator == null) {
        break missingId;
      }

      id = R.id.trackSnapShotView;
      TrackSnapshotView trackSnapShotView = ViewBindings.findChildViewById(rootView, id);
      if (trackSnapShotView == null) {
        break missingId;
      }

      // All lookups have passed at this point, so each @NonNull field receives a real view.
      return new ActivityTraceDetailBinding((RelativeLayout) rootView, backBtn, bottomArea,
          captureImgBtn, dataPager, deleteBtn, firstIndicator, fourthIndicator, indicatorLayout,
          ivAutoPlay, ivLocation, mapView, root, secondIndicator, shareBtn, thirdIndicator,
          trackSnapShotView);
    }
    // Example: with share_btn absent, the lookups through second_indicator succeed and id is left
    // as R.id.share_btn. The thrown message then ends with that ID's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
