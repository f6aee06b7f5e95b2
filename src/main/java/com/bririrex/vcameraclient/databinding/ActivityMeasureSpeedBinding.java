/*
 * Holds typed references to the views of the activity_measure_speed layout so callers can reach
 * them without repeated lookups. inflate builds the view tree from the layout resource, optionally
 * adds it to a parent, and passes the root to bind. bind looks up each required view by id under
 * that root and hands them all to the private constructor. A binding is created only after every
 * lookup succeeds, so every public field is non-null. When a lookup fails, the first id that
 * cannot be found is reported in a NullPointerException instead.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.app.ui.widget.RoundProgressBar;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityMeasureSpeedBinding implements ViewBinding {
  /**
   * The inflated layout root that bind received. getRoot returns it, and it is also the same
   * object as middleFunctionLayoutNew, because bind passes rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor. None can be null, because
   * bind checks every lookup before construction.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clMeasureSpeedDataContain;

  @NonNull
  public final FrameLayout flMeasureSpeedRule;

  /**
   * Declared as a LinearLayout, so the view with id fl_measure_speed_start must be a LinearLayout
   * or a subclass, whatever its prefix suggests. Any other class fails with ClassCastException
   * inside bind.
   */
  @NonNull
  public final LinearLayout flMeasureSpeedStart;

  @NonNull
  public final FrameLayout flTimingContain;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivLastMeasureArrow;

  @NonNull
  public final ImageView ivLeftTag;

  @NonNull
  public final ImageView ivQrCodeCar;

  @NonNull
  public final ImageView ivTotalMeasureArrow;

  @NonNull
  public final LinearLayout llMeasureSpeedLiveDataContain;

  @NonNull
  public final LinearLayout llOffline;

  @NonNull
  public final VMapView mapView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout middleFunctionLayoutNew;

  /**
   * App widget type; the view with id round_progress_bar must be this class or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCarStartAutoTiming;

  @NonNull
  public final TextView tvLastMeasureSpeedTime;

  @NonNull
  public final TextView tvLastMeasureSpeedTimeDesc;

  @NonNull
  public final TextView tvLiveMeasureSpeedDuration;

  @NonNull
  public final TextView tvMeasureAcceleration;

  @NonNull
  public final TextView tvMeasureCount;

  @NonNull
  public final TextView tvMeasureCountDesc;

  @NonNull
  public final TextView tvMeasureElevation;

  @NonNull
  public final TextView tvMeasureSpeed;

  @NonNull
  public final TextView tvMeasureSpeedDesc;

  @NonNull
  public final TextView tvMeasureSpeedTotalMileage;

  @NonNull
  public final TextView tvMeasureSpeedTotalMileageDesc;

  @NonNull
  public final TextView tvMeasureSpeedType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLiveLine;

  /**
   * Private, so instances come only from bind, which supplies views already checked for null. Many
   * neighbouring parameters share a type (TextView, ImageView), so the argument order in bind must
   * match this list exactly; a swap would still compile.
   */
  private ActivityMeasureSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout clMeasureSpeedDataContain,
      @NonNull FrameLayout flMeasureSpeedRule, @NonNull LinearLayout flMeasureSpeedStart,
      @NonNull FrameLayout flTimingContain, @NonNull Guideline guideLine,
      @NonNull ImageView ivArrowDown, @NonNull ImageView ivLastMeasureArrow,
      @NonNull ImageView ivLeftTag, @NonNull ImageView ivQrCodeCar,
      @NonNull ImageView ivTotalMeasureArrow, @NonNull LinearLayout llMeasureSpeedLiveDataContain,
      @NonNull LinearLayout llOffline, @NonNull VMapView mapView,
      @NonNull ConstraintLayout middleFunctionLayoutNew, @NonNull RoundProgressBar roundProgressBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvCarStartAutoTiming,
      @NonNull TextView tvLastMeasureSpeedTime, @NonNull TextView tvLastMeasureSpeedTimeDesc,
      @NonNull TextView tvLiveMeasureSpeedDuration, @NonNull TextView tvMeasureAcceleration,
      @NonNull TextView tvMeasureCount, @NonNull TextView tvMeasureCountDesc,
      @NonNull TextView tvMeasureElevation, @NonNull TextView tvMeasureSpeed,
      @NonNull TextView tvMeasureSpeedDesc, @NonNull TextView tvMeasureSpeedTotalMileage,
      @NonNull TextView tvMeasureSpeedTotalMileageDesc, @NonNull TextView tvMeasureSpeedType,
      @NonNull TextView tvTitle, @NonNull View viewLine, @NonNull View viewLiveLine) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clMeasureSpeedDataContain = clMeasureSpeedDataContain;
    this.flMeasureSpeedRule = flMeasureSpeedRule;
    this.flMeasureSpeedStart = flMeasureSpeedStart;
    this.flTimingContain = flTimingContain;
    this.guideLine = guideLine;
    this.ivArrowDown = ivArrowDown;
    this.ivLastMeasureArrow = ivLastMeasureArrow;
    this.ivLeftTag = ivLeftTag;
    this.ivQrCodeCar = ivQrCodeCar;
    this.ivTotalMeasureArrow = ivTotalMeasureArrow;
    this.llMeasureSpeedLiveDataContain = llMeasureSpeedLiveDataContain;
    this.llOffline = llOffline;
    this.mapView = mapView;
    this.middleFunctionLayoutNew = middleFunctionLayoutNew;
    this.roundProgressBar = roundProgressBar;
    this.toolbar = toolbar;
    this.tvCarStartAutoTiming = tvCarStartAutoTiming;
    this.tvLastMeasureSpeedTime = tvLastMeasureSpeedTime;
    this.tvLastMeasureSpeedTimeDesc = tvLastMeasureSpeedTimeDesc;
    this.tvLiveMeasureSpeedDuration = tvLiveMeasureSpeedDuration;
    this.tvMeasureAcceleration = tvMeasureAcceleration;
    this.tvMeasureCount = tvMeasureCount;
    this.tvMeasureCountDesc = tvMeasureCountDesc;
    this.tvMeasureElevation = tvMeasureElevation;
    this.tvMeasureSpeed = tvMeasureSpeed;
    this.tvMeasureSpeedDesc = tvMeasureSpeedDesc;
    this.tvMeasureSpeedTotalMileage = tvMeasureSpeedTotalMileage;
    this.tvMeasureSpeedTotalMileageDesc = tvMeasureSpeedTotalMileageDesc;
    this.tvMeasureSpeedType = tvMeasureSpeedType;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.viewLiveLine = viewLiveLine;
  }

  /**
   * Returns the outermost view of the layout, the same object bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root is attached to nothing and gets no layout
   * params from a container.
   */
  @NonNull
  public static ActivityMeasureSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasureSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so it only uses parent to build layout params.
    // Attaching is done separately below, because inflating with attachToRoot true would return
    // parent instead of the layout's own root.
    View root = inflater.inflate(R.layout.activity_measure_speed, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is missing, the exception is thrown
    // with the root already attached to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast comes after the first fourteen lookups, so a
   * view missing among those is reported before a wrong root type is.
   */
  @NonNull
  public static ActivityMeasureSpeedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before searching. When a check fails and breaks out of this block,
    // id therefore names exactly the missing view; reaching the return means none was missing.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the views beneath rootView. Its generic result is cast to the
      // local's declared type on assignment, so a view of another class with this id throws
      // ClassCastException here rather than being skipped.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_measure_speed_data_contain;
      ConstraintLayout clMeasureSpeedDataContain = ViewBindings.findChildViewById(rootView, id);
      if (clMeasureSpeedDataContain == null) {
        break missingId;
      }

      id = R.id.fl_measure_speed_rule;
      FrameLayout flMeasureSpeedRule = ViewBindings.findChildViewById(rootView, id);
      if (flMeasureSpeedRule == null) {
        break missingId;
      }

      id = R.id.fl_measure_speed_start;
      LinearLayout flMeasureSpeedStart = ViewBindings.findChildViewById(rootView, id);
      if (flMeasureSpeedStart == null) {
        break missingId;
      }

      id = R.id.fl_timing_contain;
      FrameLayout flTimingContain = ViewBindings.findChildViewById(rootView, id);
      if (flTimingContain == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_last_measure_arrow;
      ImageView ivLastMeasureArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLastMeasureArrow == null) {
        break missingId;
      }

      id = R.id.iv_left_tag;
      ImageView ivLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTag == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_car;
      ImageView ivQrCodeCar = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeCar == null) {
        break missingId;
      }

      id = R.id.iv_total_measure_arrow;
      ImageView ivTotalMeasureArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTotalMeasureArrow == null) {
        break missingId;
      }

      id = R.id.ll_measure_speed_live_data_contain;
      LinearLayout llMeasureSpeedLiveDataContain = ViewBindings.findChildViewById(rootView, id);
      if (llMeasureSpeedLiveDataContain == null) {
        break missingId;
      }

      id = R.id.ll_offline;
      LinearLayout llOffline = ViewBindings.findChildViewById(rootView, id);
      if (llOffline == null) {
        break missingId;
      }

      id = R.id.map_view;
      VMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root serves as this view directly, with no id lookup and no null check. Only a root
      // that is not a ConstraintLayout can make this step fail.
      ConstraintLayout middleFunctionLayoutNew = (ConstraintLayout) rootView;

      // Lookups run in field order and stop at the first failure. A layout missing several views
      // therefore reports them one per run, starting with the earliest in this sequence.
      id = R.id.round_progress_bar;
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_car_start_auto_timing;
      TextView tvCarStartAutoTiming = ViewBindings.findChildViewById(rootView, id);
      if (tvCarStartAutoTiming == null) {
        break missingId;
      }

      id = R.id.tv_last_measure_speed_time;
      TextView tvLastMeasureSpeedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMeasureSpeedTime == null) {
        break missingId;
      }

      id = R.id.tv_last_measure_speed_time_desc;
      TextView tvLastMeasureSpeedTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMeasureSpeedTimeDesc == null) {
        break missingId;
      }

      id = R.id.tv_live_measure_speed_duration;
      TextView tvLiveMeasureSpeedDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveMeasureSpeedDuration == null) {
        break missingId;
      }

      id = R.id.tv_measure_acceleration;
      TextView tvMeasureAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureAcceleration == null) {
        break missingId;
      }

      id = R.id.tv_measure_count;
      TextView tvMeasureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureCount == null) {
        break missingId;
      }

      id = R.id.tv_measure_count_desc;
      TextView tvMeasureCountDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureCountDesc == null) {
        break missingId;
      }

      id = R.id.tv_measure_elevation;
      TextView tvMeasureElevation = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureElevation == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed;
      TextView tvMeasureSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeed == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_desc;
      TextView tvMeasureSpeedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedDesc == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_total_mileage;
      TextView tvMeasureSpeedTotalMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedTotalMileage == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_total_mileage_desc;
      TextView tvMeasureSpeedTotalMileageDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedTotalMileageDesc == null) {
        break missingId;
      }

      id = R.id.tv_measure_speed_type;
      TextView tvMeasureSpeedType = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureSpeedType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_live_line;
      View viewLiveLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveLine == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so the constructor never receives
      // null.
      return new ActivityMeasureSpeedBinding((ConstraintLayout) rootView, appBarLayout,
          clMeasureSpeedDataContain, flMeasureSpeedRule, flMeasureSpeedStart, flTimingContain,
          guideLine, ivArrowDown, ivLastMeasureArrow, ivLeftTag, ivQrCodeCar, ivTotalMeasureArrow,
          llMeasureSpeedLiveDataContain, llOffline, mapView, middleFunctionLayoutNew,
          roundProgressBar, toolbar, tvCarStartAutoTiming, tvLastMeasureSpeedTime,
          tvLastMeasureSpeedTimeDesc, tvLiveMeasureSpeedDuration, tvMeasureAcceleration,
          tvMeasureCount, tvMeasureCountDesc, tvMeasureElevation, tvMeasureSpeed,
          tvMeasureSpeedDesc, tvMeasureSpeedTotalMileage, tvMeasureSpeedTotalMileageDesc,
          tvMeasureSpeedType, tvTitle, viewLine, viewLiveLine);
    }
    // getResourceName turns the integer id into its full name of the form package:type/entry,
    // which is clearer in the message than the raw number. It throws Resources.NotFoundException
    // if id does not resolve in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind either yields a complete binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
