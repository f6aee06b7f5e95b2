/*
 * Gives typed references to the views of the fragment_pi_ride_control_record layout and to its
 * ConstraintLayout root. Each inflate overload builds the view tree from that layout and hands it
 * to bind. bind also accepts a tree that was inflated elsewhere. It looks up every required child
 * by id, passes them all to the private constructor, and throws instead of returning a partial
 * binding. Every field is final and set once, so a binding always points into the one tree it was
 * built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bririrex.vcameraclient.R;

/**
 * Only bind can produce an instance, because the constructor is private.
 */
public final class FragmentPiRideControlRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as ConstraintLayout because bind casts
   * the root to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found below the root, distinct from rootView itself. Like every public
   * field here, it is non-null once bind returns and cannot be replaced afterwards.
   */
  @NonNull
  public final ConstraintLayout clDataContainer;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references, so one call on it
   * toggles several views at once. The layout decides which views those are.
   */
  @NonNull
  public final Group groupStart;

  @NonNull
  public final Group groupStartHasTrack;

  /**
   * Guidelines draw nothing and only act as constraint anchors. They are still required here, so a
   * layout without this id makes bind throw.
   */
  @NonNull
  public final Guideline guideLineLeft;

  @NonNull
  public final Guideline guideLineRight;

  @NonNull
  public final ImageView ivCheckTrack;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivSnapshotVideoLeftBg;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivStartRideBike;

  @NonNull
  public final ImageView ivStartRideBikeBg;

  @NonNull
  public final ImageView ivStartStop;

  @NonNull
  public final ImageView ivStartTripBg;

  /**
   * Only the reference is held. Loading, starting or stopping the animation is left to callers.
   */
  @NonNull
  public final LottieAnimationView lavLock;

  @NonNull
  public final LottieAnimationView lavStartStop;

  /**
   * This class sets no text, so each TextView shows whatever the layout gives it until a caller
   * changes it.
   */
  @NonNull
  public final TextView tvCheckTrack;

  @NonNull
  public final TextView tvLastTrip;

  @NonNull
  public final TextView tvLockTip;

  @NonNull
  public final TextView tvRidingAddress;

  @NonNull
  public final TextView tvRidingTag;

  @NonNull
  public final TextView tvSnapshotVideo;

  @NonNull
  public final TextView tvSpeedContent;

  @NonNull
  public final TextView tvSpeedTitle;

  @NonNull
  public final TextView tvStartTripTip;

  @NonNull
  public final TextView tvTopRightContent;

  @NonNull
  public final TextView tvTopRightTitle;

  @NonNull
  public final TextView tvTravelTimeContent;

  @NonNull
  public final TextView tvTravelTimeTitle;

  @NonNull
  public final TextView tvTripMileageContent;

  @NonNull
  public final TextView tvTripMileageTitle;

  /**
   * Typed as plain View, so only generic View methods are available without a cast. bind requires
   * nothing narrower for these two.
   */
  @NonNull
  public final View viewLastTripLeft;

  @NonNull
  public final View viewLastTripRight;

  /**
   * Only stores its arguments and checks nothing, relying on bind to have rejected missing views
   * already. Most parameters share the types TextView or ImageView. The argument order in bind's
   * return must therefore match this list exactly, because a swapped pair would still compile and
   * bind the wrong view.
   */
  private FragmentPiRideControlRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDataContainer, @NonNull Group groupStart,
      @NonNull Group groupStartHasTrack, @NonNull Guideline guideLineLeft,
      @NonNull Guideline guideLineRight, @NonNull ImageView ivCheckTrack,
      @NonNull ImageView ivLock, @NonNull ImageView ivSnapshotVideoLeftBg,
      @NonNull ImageView ivStart, @NonNull ImageView ivStartRideBike,
      @NonNull ImageView ivStartRideBikeBg, @NonNull ImageView ivStartStop,
      @NonNull ImageView ivStartTripBg, @NonNull LottieAnimationView lavLock,
      @NonNull LottieAnimationView lavStartStop, @NonNull TextView tvCheckTrack,
      @NonNull TextView tvLastTrip, @NonNull TextView tvLockTip, @NonNull TextView tvRidingAddress,
      @NonNull TextView tvRidingTag, @NonNull TextView tvSnapshotVideo,
      @NonNull TextView tvSpeedContent, @NonNull TextView tvSpeedTitle,
      @NonNull TextView tvStartTripTip, @NonNull TextView tvTopRightContent,
      @NonNull TextView tvTopRightTitle, @NonNull TextView tvTravelTimeContent,
      @NonNull TextView tvTravelTimeTitle, @NonNull TextView tvTripMileageContent,
      @NonNull TextView tvTripMileageTitle, @NonNull View viewLastTripLeft,
      @NonNull View viewLastTripRight) {
    this.rootView = rootView;
    this.clDataContainer = clDataContainer;
    this.groupStart = groupStart;
    this.groupStartHasTrack = groupStartHasTrack;
    this.guideLineLeft = guideLineLeft;
    this.guideLineRight = guideLineRight;
    this.ivCheckTrack = ivCheckTrack;
    this.ivLock = ivLock;
    this.ivSnapshotVideoLeftBg = ivSnapshotVideoLeftBg;
    this.ivStart = ivStart;
    this.ivStartRideBike = ivStartRideBike;
    this.ivStartRideBikeBg = ivStartRideBikeBg;
    this.ivStartStop = ivStartStop;
    this.ivStartTripBg = ivStartTripBg;
    this.lavLock = lavLock;
    this.lavStartStop = lavStartStop;
    this.tvCheckTrack = tvCheckTrack;
    this.tvLastTrip = tvLastTrip;
    this.tvLockTip = tvLockTip;
    this.tvRidingAddress = tvRidingAddress;
    this.tvRidingTag = tvRidingTag;
    this.tvSnapshotVideo = tvSnapshotVideo;
    this.tvSpeedContent = tvSpeedContent;
    this.tvSpeedTitle = tvSpeedTitle;
    this.tvStartTripTip = tvStartTripTip;
    this.tvTopRightContent = tvTopRightContent;
    this.tvTopRightTitle = tvTopRightTitle;
    this.tvTravelTimeContent = tvTravelTimeContent;
    this.tvTravelTimeTitle = tvTravelTimeTitle;
    this.tvTripMileageContent = tvTripMileageContent;
    this.tvTripMileageTitle = tvTripMileageTitle;
    this.viewLastTripLeft = viewLastTripLeft;
    this.viewLastTripRight = viewLastTripRight;
  }

  /**
   * Returns the very view passed to bind, not a copy. Adding or removing it moves the whole tree
   * that the public fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root then gets no layout params generated for a
   * parent until it is added to one.
   */
  @NonNull
  public static FragmentPiRideControlRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPiRideControlRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.fragment_pi_ride_control_record, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If the layout lacks a required id, bind throws, and the root
    // stays added to parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast in the final return throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentPiRideControlRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed. If every lookup succeeds, the method returns from inside the block, so the code
    // after it runs only on a miss. For example, if iv_lock and tv_lock_tip are both absent, the
    // iv_lock check runs first and its id is the one reported.
    missingId: {
      id = R.id.cl_data_container;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view that has this id but a different class throws ClassCastException here rather than
      // producing the missing-view message.
      ConstraintLayout clDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDataContainer == null) {
        break missingId;
      }

      id = R.id.group_start;
      Group groupStart = ViewBindings.findChildViewById(rootView, id);
      if (groupStart == null) {
        break missingId;
      }

      id = R.id.group_start_has_track;
      Group groupStartHasTrack = ViewBindings.findChildViewById(rootView, id);
      if (groupStartHasTrack == null) {
        break missingId;
      }

      id = R.id.guide_line_left;
      Guideline guideLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLineLeft == null) {
        break missingId;
      }

      id = R.id.guide_line_right;
      Guideline guideLineRight = ViewBindings.findChildViewById(rootView, id);
      if (guideLineRight == null) {
        break missingId;
      }

      id = R.id.iv_check_track;
      ImageView ivCheckTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckTrack == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_video_left_bg;
      ImageView ivSnapshotVideoLeftBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotVideoLeftBg == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_start_ride_bike;
      ImageView ivStartRideBike = ViewBindings.findChildViewById(rootView, id);
      if (ivStartRideBike == null) {
        break missingId;
      }

      id = R.id.iv_start_ride_bike_bg;
      ImageView ivStartRideBikeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStartRideBikeBg == null) {
        break missingId;
      }

      id = R.id.iv_start_stop;
      ImageView ivStartStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStartStop == null) {
        break missingId;
      }

      id = R.id.iv_start_trip_bg;
      ImageView ivStartTripBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStartTripBg == null) {
        break missingId;
      }

      id = R.id.lav_lock;
      LottieAnimationView lavLock = ViewBindings.findChildViewById(rootView, id);
      if (lavLock == null) {
        break missingId;
      }

      id = R.id.lav_start_stop;
      LottieAnimationView lavStartStop = ViewBindings.findChildViewById(rootView, id);
      if (lavStartStop == null) {
        break missingId;
      }

      id = R.id.tv_check_track;
      TextView tvCheckTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckTrack == null) {
        break missingId;
      }

      id = R.id.tv_last_trip;
      TextView tvLastTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvLastTrip == null) {
        break missingId;
      }

      id = R.id.tv_lock_tip;
      TextView tvLockTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLockTip == null) {
        break missingId;
      }

      id = R.id.tv_riding_address;
      TextView tvRidingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingAddress == null) {
        break missingId;
      }

      id = R.id.tv_riding_tag;
      TextView tvRidingTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingTag == null) {
        break missingId;
      }

      id = R.id.tv_snapshot_video;
      TextView tvSnapshotVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSnapshotVideo == null) {
        break missingId;
      }

      id = R.id.tv_speed_content;
      TextView tvSpeedContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedContent == null) {
        break missingId;
      }

      id = R.id.tv_speed_title;
      TextView tvSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_trip_tip;
      TextView tvStartTripTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTripTip == null) {
        break missingId;
      }

      id = R.id.tv_top_right_content;
      TextView tvTopRightContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRightContent == null) {
        break missingId;
      }

      id = R.id.tv_top_right_title;
      TextView tvTopRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRightTitle == null) {
        break missingId;
      }

      id = R.id.tv_travel_time_content;
      TextView tvTravelTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTravelTimeContent == null) {
        break missingId;
      }

      id = R.id.tv_travel_time_title;
      TextView tvTravelTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTravelTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_trip_mileage_content;
      TextView tvTripMileageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTripMileageContent == null) {
        break missingId;
      }

      id = R.id.tv_trip_mileage_title;
      TextView tvTripMileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTripMileageTitle == null) {
        break missingId;
      }

      id = R.id.view_last_trip_left;
      View viewLastTripLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLastTripLeft == null) {
        break missingId;
      }

      // Last required lookup. Once it passes, every local in the block holds a non-null view.
      id = R.id.view_last_trip_right;
      View viewLastTripRight = ViewBindings.findChildViewById(rootView, id);
      if (viewLastTripRight == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. Casting rootView is the
      // only type check applied to the root itself.
      return new FragmentPiRideControlRecordBinding((ConstraintLayout) rootView, clDataContainer,
          groupStart, groupStartHasTrack, guideLineLeft, guideLineRight, ivCheckTrack, ivLock,
          ivSnapshotVideoLeftBg, ivStart, ivStartRideBike, ivStartRideBikeBg, ivStartStop,
          ivStartTripBg, lavLock, lavStartStop, tvCheckTrack, tvLastTrip, tvLockTip, tvRidingAddress,
          tvRidingTag, tvSnapshotVideo, tvSpeedContent, tvSpeedTitle, tvStartTripTip,
          tvTopRightContent, tvTopRightTitle, tvTravelTimeContent, tvTravelTimeTitle,
          tvTripMileageContent, tvTripMileageTitle, viewLastTripLeft, viewLastTripRight);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's NonNull result true on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
