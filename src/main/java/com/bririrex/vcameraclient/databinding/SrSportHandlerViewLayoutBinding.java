/*
 * Binds the sport handler layout, whose root is a RelativeLayout, to one object that exposes
 * twelve custom display views as final fields. Both inflate overloads build the view tree and then
 * pass it to bind. bind looks up each child by ID in a fixed order. It either returns a finished
 * binding or throws, naming the first ID it could not find. The root is held twice: privately as
 * rootView for getRoot, and publicly as sportHandlerViewRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.handlerview.ddsport.SrAnimeView;
import com.bririrex.app.ui.handlerview.ddsport.SrClassicView;
import com.bririrex.app.ui.handlerview.ddsport.SrNewYearView;
import com.bririrex.app.ui.handlerview.ddsport.SrPanoramaSr2View;
import com.bririrex.app.ui.handlerview.ddsport.SrRide2View;
import com.bririrex.app.ui.handlerview.ddsport.SrRideGSensor6View;
import com.bririrex.app.ui.handlerview.ddsport.SrRideView;
import com.bririrex.app.ui.handlerview.ddsport.SrSpeedView;
import com.bririrex.app.ui.handlerview.ddsport.SrX5pSpeedView;
import com.bririrex.app.ui.widget.ddsport.view2.CarRoadView;
import com.bririrex.app.ui.widget.ddsport.view2.SRCarDataViewGroup;
import com.bririrex.app.ui.widget.ddsport.view2.SRSpeedUpView;
import com.bririrex.vcameraclient.R;

public final class SrSportHandlerViewLayoutBinding implements ViewBinding {
  /**
   * Same object as sportHandlerViewRoot, because bind passes the cast root view for both
   * parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SrAnimeView animeView;

  @NonNull
  public final SRCarDataViewGroup cardDataView;

  @NonNull
  public final CarRoadView cardRoadView;

  @NonNull
  public final SrClassicView classicView;

  @NonNull
  public final SrNewYearView newYearView;

  @NonNull
  public final SrPanoramaSr2View panoramaSr2View;

  @NonNull
  public final SRSpeedUpView polygonSpeedUpView;

  @NonNull
  public final SrRide2View ride2View;

  @NonNull
  public final SrRideGSensor6View rideGensor6View;

  @NonNull
  public final SrRideView rideView;

  @NonNull
  public final SrSpeedView speedView;

  /**
   * Not found by ID: bind fills it with the root view itself, so it can never be missing, only of
   * the wrong class.
   */
  @NonNull
  public final RelativeLayout sportHandlerViewRoot;

  @NonNull
  public final SrX5pSpeedView x5pSpeedView;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned non-null.
   * Argument order must match the call in bind, since the constructor cannot tell which view
   * belongs to which field.
   */
  private SrSportHandlerViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SrAnimeView animeView, @NonNull SRCarDataViewGroup cardDataView,
      @NonNull CarRoadView cardRoadView, @NonNull SrClassicView classicView,
      @NonNull SrNewYearView newYearView, @NonNull SrPanoramaSr2View panoramaSr2View,
      @NonNull SRSpeedUpView polygonSpeedUpView, @NonNull SrRide2View ride2View,
      @NonNull SrRideGSensor6View rideGensor6View, @NonNull SrRideView rideView,
      @NonNull SrSpeedView speedView, @NonNull RelativeLayout sportHandlerViewRoot,
      @NonNull SrX5pSpeedView x5pSpeedView) {
    this.rootView = rootView;
    this.animeView = animeView;
    this.cardDataView = cardDataView;
    this.cardRoadView = cardRoadView;
    this.classicView = classicView;
    this.newYearView = newYearView;
    this.panoramaSr2View = panoramaSr2View;
    this.polygonSpeedUpView = polygonSpeedUpView;
    this.ride2View = ride2View;
    this.rideGensor6View = rideGensor6View;
    this.rideView = rideView;
    this.speedView = speedView;
    this.sportHandlerViewRoot = sportHandlerViewRoot;
    this.x5pSpeedView = x5pSpeedView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportHandlerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportHandlerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root rather than parent, while parent
    // still supplies layout params. addView then attaches it, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sr_sport_handler_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportHandlerViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block for the early exit: each step stores its ID in id before searching, so a break
    // leaves id holding the first missing view's ID for the message below.
    missingId: {
      id = R.id.anime_view;
      // The generic result type is inferred from the variable, so a view under this ID of another
      // class throws ClassCastException here instead of taking the missing-ID path.
      SrAnimeView animeView = ViewBindings.findChildViewById(rootView, id);
      if (animeView == null) {
        break missingId;
      }

      id = R.id.card_data_view;
      SRCarDataViewGroup cardDataView = ViewBindings.findChildViewById(rootView, id);
      if (cardDataView == null) {
        break missingId;
      }

      id = R.id.card_road_view;
      CarRoadView cardRoadView = ViewBindings.findChildViewById(rootView, id);
      if (cardRoadView == null) {
        break missingId;
      }

      id = R.id.classic_view;
      SrClassicView classicView = ViewBindings.findChildViewById(rootView, id);
      if (classicView == null) {
        break missingId;
      }

      id = R.id.new_year_view;
      SrNewYearView newYearView = ViewBindings.findChildViewById(rootView, id);
      if (newYearView == null) {
        break missingId;
      }

      id = R.id.panorama_sr2_view;
      SrPanoramaSr2View panoramaSr2View = ViewBindings.findChildViewById(rootView, id);
      if (panoramaSr2View == null) {
        break missingId;
      }

      id = R.id.polygon_speed_up_view;
      SRSpeedUpView polygonSpeedUpView = ViewBindings.findChildViewById(rootView, id);
      if (polygonSpeedUpView == null) {
        break missingId;
      }

      id = R.id.ride_2_view;
      SrRide2View ride2View = ViewBindings.findChildViewById(rootView, id);
      if (ride2View == null) {
        break missingId;
      }

      id = R.id.ride_gensor6_view;
      SrRideGSensor6View rideGensor6View = ViewBindings.findChildViewById(rootView, id);
      if (rideGensor6View == null) {
        break missingId;
      }

      id = R.id.ride_view;
      SrRideView rideView = ViewBindings.findChildViewById(rootView, id);
      if (rideView == null) {
        break missingId;
      }

      id = R.id.speed_view;
      SrSpeedView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      // This cast happens before the last lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when x5p_speed_view is also absent.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.x5p_speed_view;
      SrX5pSpeedView x5pSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (x5pSpeedView == null) {
        break missingId;
      }

      return new SrSportHandlerViewLayoutBinding((RelativeLayout) rootView, animeView,
          cardDataView, cardRoadView, classicView, newYearView, panoramaSr2View,
          polygonSpeedUpView, ride2View, rideGensor6View, rideView, speedView, root, x5pSpeedView);
    }
    // Reached only through a break. It turns the numeric id into its resource name, of the form
    // package:id/speed_view when speed_view is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
