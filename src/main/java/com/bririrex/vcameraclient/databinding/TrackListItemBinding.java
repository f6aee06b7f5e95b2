/*
 * Binds the views of a track list item layout, rooted in a LinearLayout, to typed final fields. A
 * caller inflates through either inflate method or passes an existing root to bind; both routes
 * end in bind, which looks up seventeen child ids in a fixed order. Only when all are present does
 * it call the private constructor, so a returned binding never holds a null view. A missing id
 * ends the lookup at once and is named in a NullPointerException, which suits reuse of one binding
 * per inflated item view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class TrackListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, so callers can add it to a container without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgRateText;

  @NonNull
  public final TextView createLoc;

  @NonNull
  public final ImageView downloadIv;

  /**
   * Typed as VMapView by the lookup in bind; nothing in this binding calls any method on it.
   */
  @NonNull
  public final VMapView mapView;

  @NonNull
  public final TextView totalOdographText;

  @NonNull
  public final TextView totalRunText;

  @NonNull
  public final ImageView trackAveIcon;

  @NonNull
  public final RelativeLayout trackAveLeftLayout;

  @NonNull
  public final TextView trackAveTv;

  @NonNull
  public final TextView trackCreateDate;

  @NonNull
  public final ImageView trackImgArea;

  @NonNull
  public final FrameLayout trackImgAreaLayout;

  @NonNull
  public final ImageView trackRunIcon;

  @NonNull
  public final TextView trackRunTv;

  @NonNull
  public final RelativeLayout trackTotrunLeftLayout;

  @NonNull
  public final ImageView trackTottimeIcon;

  @NonNull
  public final RelativeLayout trackTottimeLeftLayout;

  /**
   * Only bind calls this, after checking each view for null, so the constructor itself does no
   * validation and just stores the references.
   */
  private TrackListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView avgRateText,
      @NonNull TextView createLoc, @NonNull ImageView downloadIv, @NonNull VMapView mapView,
      @NonNull TextView totalOdographText, @NonNull TextView totalRunText,
      @NonNull ImageView trackAveIcon, @NonNull RelativeLayout trackAveLeftLayout,
      @NonNull TextView trackAveTv, @NonNull TextView trackCreateDate, @NonNull ImageView trackImgArea,
      @NonNull FrameLayout trackImgAreaLayout, @NonNull ImageView trackRunIcon,
      @NonNull TextView trackRunTv, @NonNull RelativeLayout trackTotrunLeftLayout,
      @NonNull ImageView trackTottimeIcon, @NonNull RelativeLayout trackTottimeLeftLayout) {
    this.rootView = rootView;
    this.avgRateText = avgRateText;
    this.createLoc = createLoc;
    this.downloadIv = downloadIv;
    this.mapView = mapView;
    this.totalOdographText = totalOdographText;
    this.totalRunText = totalRunText;
    this.trackAveIcon = trackAveIcon;
    this.trackAveLeftLayout = trackAveLeftLayout;
    this.trackAveTv = trackAveTv;
    this.trackCreateDate = trackCreateDate;
    this.trackImgArea = trackImgArea;
    this.trackImgAreaLayout = trackImgAreaLayout;
    this.trackRunIcon = trackRunIcon;
    this.trackRunTv = trackRunTv;
    this.trackTotrunLeftLayout = trackTotrunLeftLayout;
    this.trackTottimeIcon = trackTottimeIcon;
    this.trackTottimeLeftLayout = trackTottimeLeftLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attach; the caller places getRoot() into a
   * container later.
   */
  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only provides layout params
    // and the returned view is the item's own root.
    View root = inflater.inflate(R.layout.track_list_item, parent, false);
    // Attaching is done here rather than by the inflater; attachToParent true with a null parent
    // throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing id, skipping the
    // constructor call and falling through to the error path below.
    missingId: {
      // Lookups run top to bottom, so when several views are absent the one checked first,
      // starting with avg_rate_text, is the one reported.
      id = R.id.avg_rate_text;
      TextView avgRateText = ViewBindings.findChildViewById(rootView, id);
      if (avgRateText == null) {
        break missingId;
      }

      id = R.id.create_loc;
      TextView createLoc = ViewBindings.findChildViewById(rootView, id);
      if (createLoc == null) {
        break missingId;
      }

      id = R.id.download_iv;
      ImageView downloadIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadIv == null) {
        break missingId;
      }

      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.total_odograph_text;
      TextView totalOdographText = ViewBindings.findChildViewById(rootView, id);
      if (totalOdographText == null) {
        break missingId;
      }

      id = R.id.total_run_text;
      TextView totalRunText = ViewBindings.findChildViewById(rootView, id);
      if (totalRunText == null) {
        break missingId;
      }

      id = R.id.track_ave_icon;
      ImageView trackAveIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackAveIcon == null) {
        break missingId;
      }

      id = R.id.track_ave_left_layout;
      RelativeLayout trackAveLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackAveLeftLayout == null) {
        break missingId;
      }

      id = R.id.track_ave_tv;
      TextView trackAveTv = ViewBindings.findChildViewById(rootView, id);
      if (trackAveTv == null) {
        break missingId;
      }

      id = R.id.track_create_date;
      TextView trackCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (trackCreateDate == null) {
        break missingId;
      }

      id = R.id.track_img_area;
      ImageView trackImgArea = ViewBindings.findChildViewById(rootView, id);
      if (trackImgArea == null) {
        break missingId;
      }

      id = R.id.track_img_area_layout;
      FrameLayout trackImgAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackImgAreaLayout == null) {
        break missingId;
      }

      id = R.id.track_run_icon;
      ImageView trackRunIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackRunIcon == null) {
        break missingId;
      }

      id = R.id.track_run_tv;
      TextView trackRunTv = ViewBindings.findChildViewById(rootView, id);
      if (trackRunTv == null) {
        break missingId;
      }

      id = R.id.track_totrun_left_layout;
      RelativeLayout trackTotrunLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackTotrunLeftLayout == null) {
        break missingId;
      }

      id = R.id.track_tottime_icon;
      ImageView trackTottimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackTottimeIcon == null) {
        break missingId;
      }

      id = R.id.track_tottime_left_layout;
      RelativeLayout trackTottimeLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackTottimeLeftLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast needs the root to be a LinearLayout;
      // another root type throws ClassCastException here.
      return new TrackListItemBinding((LinearLayout) rootView, avgRateText, createLoc, downloadIv,
          mapView, totalOdographText, totalRunText, trackAveIcon, trackAveLeftLayout, trackAveTv,
          trackCreateDate, trackImgArea, trackImgAreaLayout, trackRunIcon, trackRunTv,
          trackTotrunLeftLayout, trackTottimeIcon, trackTottimeLeftLayout);
    }
    // Example: if every view up to track_ave_icon is found but track_ave_left_layout is not, id
    // holds R.id.track_ave_left_layout and the message ends with its full resource name, ending in
    // id/track_ave_left_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
