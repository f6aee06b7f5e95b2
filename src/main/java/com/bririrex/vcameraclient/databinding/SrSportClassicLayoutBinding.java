/*
 * Gives typed access to the views of the sr_sport_classic_layout resource, whose root is a
 * RelativeLayout. The inflate methods build that tree and pass its root to bind. bind checks 15
 * child ids in turn, takes one more reference straight from the root, and passes everything to the
 * private constructor. bind either returns a binding with every field set or throws a
 * NullPointerException naming the first child id it could not find.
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

import com.bririrex.app.ui.widget.AltitudeView;
import com.bririrex.app.ui.widget.ddsport.SRMarkerView;
import com.bririrex.app.ui.widget.ddsport.SRVTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportGsensorView;
import com.bririrex.app.ui.widget.ddsport.view2.SportPicthAngleView;
import com.bririrex.app.ui.widget.ddsport.view2.SportSpeedView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.vcameraclient.R;

/**
 * Callers use the fields below directly, and getRoot serves code that knows only the ViewBinding
 * interface.
 */
public final class SrSportClassicLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView event1;

  @NonNull
  public final TextView event2;

  @NonNull
  public final TextView event3;

  @NonNull
  public final ImageView eventStatusImg;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final LinearLayout eventTitleLayout;

  @NonNull
  public final FrameLayout flSrTopRightView;

  /**
   * This is not a separate child: bind fills it with the root itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlSrClassicRoot;

  @NonNull
  public final SportGsensorView sportGsensorView;

  @NonNull
  public final SportPicthAngleView sportPitchView;

  @NonNull
  public final SportSpeedView sportSpeedView;

  @NonNull
  public final SportTrackView sportTrackView;

  @NonNull
  public final SRMarkerView srMarkerView;

  @NonNull
  public final SRVTrackView srTrackView;

  @NonNull
  public final AltitudeView viewAltitude;

  /**
   * event1, event2, event3, eventTime and eventTitle are all TextViews, so this parameter order
   * must match the call in bind exactly, or labels would land in the wrong fields without any
   * compile error.
   */
  private SrSportClassicLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView event1,
      @NonNull TextView event2, @NonNull TextView event3, @NonNull ImageView eventStatusImg,
      @NonNull TextView eventTime, @NonNull TextView eventTitle,
      @NonNull LinearLayout eventTitleLayout, @NonNull FrameLayout flSrTopRightView,
      @NonNull RelativeLayout rlSrClassicRoot, @NonNull SportGsensorView sportGsensorView,
      @NonNull SportPicthAngleView sportPitchView, @NonNull SportSpeedView sportSpeedView,
      @NonNull SportTrackView sportTrackView, @NonNull SRMarkerView srMarkerView,
      @NonNull SRVTrackView srTrackView, @NonNull AltitudeView viewAltitude) {
    this.rootView = rootView;
    this.event1 = event1;
    this.event2 = event2;
    this.event3 = event3;
    this.eventStatusImg = eventStatusImg;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.eventTitleLayout = eventTitleLayout;
    this.flSrTopRightView = flSrTopRightView;
    this.rlSrClassicRoot = rlSrClassicRoot;
    this.sportGsensorView = sportGsensorView;
    this.sportPitchView = sportPitchView;
    this.sportSpeedView = sportSpeedView;
    this.sportTrackView = sportTrackView;
    this.srMarkerView = srMarkerView;
    this.srTrackView = srTrackView;
    this.viewAltitude = viewAltitude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportClassicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no layout params until the caller adds
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportClassicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself for bind, while a non-null parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.sr_sport_classic_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. If bind later throws, the root is
      // already attached here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportClassicLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id on that lookup and jumps past the return. With event_1 through
    // event_3 present but event_status_img absent, the message names event_status_img even if
    // later views are missing too.
    missingId: {
      id = R.id.event_1;
      TextView event1 = ViewBindings.findChildViewById(rootView, id);
      if (event1 == null) {
        break missingId;
      }

      id = R.id.event_2;
      TextView event2 = ViewBindings.findChildViewById(rootView, id);
      if (event2 == null) {
        break missingId;
      }

      id = R.id.event_3;
      TextView event3 = ViewBindings.findChildViewById(rootView, id);
      if (event3 == null) {
        break missingId;
      }

      id = R.id.event_status_img;
      ImageView eventStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusImg == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_title_layout;
      LinearLayout eventTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleLayout == null) {
        break missingId;
      }

      id = R.id.fl_sr_top_right_view;
      FrameLayout flSrTopRightView = ViewBindings.findChildViewById(rootView, id);
      if (flSrTopRightView == null) {
        break missingId;
      }

      // The root needs no lookup and no id step, so a missing-id report can never name it. If the
      // root is not a RelativeLayout, this cast throws a ClassCastException, but only after the
      // first eight lookups have passed.
      RelativeLayout rlSrClassicRoot = (RelativeLayout) rootView;

      id = R.id.sport_gsensor_view;
      // As with every lookup here, a view with this id but of another class raises a
      // ClassCastException instead of reaching the null check.
      SportGsensorView sportGsensorView = ViewBindings.findChildViewById(rootView, id);
      if (sportGsensorView == null) {
        break missingId;
      }

      id = R.id.sport_pitch_view;
      SportPicthAngleView sportPitchView = ViewBindings.findChildViewById(rootView, id);
      if (sportPitchView == null) {
        break missingId;
      }

      id = R.id.sport_speed_view;
      SportSpeedView sportSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (sportSpeedView == null) {
        break missingId;
      }

      id = R.id.sport_track_view;
      SportTrackView sportTrackView = ViewBindings.findChildViewById(rootView, id);
      if (sportTrackView == null) {
        break missingId;
      }

      id = R.id.sr_marker_view;
      SRMarkerView srMarkerView = ViewBindings.findChildViewById(rootView, id);
      if (srMarkerView == null) {
        break missingId;
      }

      id = R.id.sr_track_view;
      SRVTrackView srTrackView = ViewBindings.findChildViewById(rootView, id);
      if (srTrackView == null) {
        break missingId;
      }

      id = R.id.view_altitude;
      AltitudeView viewAltitude = ViewBindings.findChildViewById(rootView, id);
      if (viewAltitude == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the private rootView field and rlSrClassicRoot end
      // up as the same object.
      return new SrSportClassicLayoutBinding((RelativeLayout) rootView, event1, event2, event3,
          eventStatusImg, eventTime, eventTitle, eventTitleLayout, flSrTopRightView,
          rlSrClassicRoot, sportGsensorView, sportPitchView, sportSpeedView, sportTrackView,
          srMarkerView, srTrackView, viewAltitude);
    }
    // This line is reached only through a break, and id holds the first lookup that failed.
    // getResourceName turns it into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
