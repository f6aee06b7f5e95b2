/*
 * Gives typed access to six named children of the fragment_pi_ride_control_video layout and to its
 * ConstraintLayout root. inflate builds the tree from the layout and passes it to bind. bind
 * resolves each child by id, throws naming the first id it cannot find, and otherwise hands every
 * view to the private constructor. All fields are final, so a binding stays tied to one tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bririrex.vcameraclient.R;

public final class FragmentPiRideControlVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivStartVideo;

  /**
   * Holds the Lottie view only. Loading or playing its animation is up to callers.
   */
  @NonNull
  public final LottieAnimationView lavCapture;

  @NonNull
  public final TextView tvPrRideControlSetting;

  @NonNull
  public final TextView tvSettingResolution;

  @NonNull
  public final TextView tvVideoTime;

  /**
   * Reached only from bind. Three parameters are TextViews, so the argument order there must match
   * this list, because a swap would still compile.
   */
  private FragmentPiRideControlVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAlbum, @NonNull ImageView ivStartVideo,
      @NonNull LottieAnimationView lavCapture, @NonNull TextView tvPrRideControlSetting,
      @NonNull TextView tvSettingResolution, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.ivAlbum = ivAlbum;
    this.ivStartVideo = ivStartVideo;
    this.lavCapture = lavCapture;
    this.tvPrRideControlSetting = tvPrRideControlSetting;
    this.tvSettingResolution = tvSettingResolution;
    this.tvVideoTime = tvVideoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPiRideControlVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPiRideControlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params and does not attach. If attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_pi_ride_control_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPiRideControlVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The order of the checks decides what gets reported. If both iv_album and tv_video_time are
    // absent, the message names iv_album.
    missingId: {
      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_start_video;
      // A view that has this id but is not an ImageView throws ClassCastException at this
      // assignment, not the missing-view message.
      ImageView ivStartVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivStartVideo == null) {
        break missingId;
      }

      id = R.id.lav_capture;
      LottieAnimationView lavCapture = ViewBindings.findChildViewById(rootView, id);
      if (lavCapture == null) {
        break missingId;
      }

      id = R.id.tv_pr_ride_control_setting;
      TextView tvPrRideControlSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPrRideControlSetting == null) {
        break missingId;
      }

      id = R.id.tv_setting_resolution;
      TextView tvSettingResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingResolution == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPiRideControlVideoBinding((ConstraintLayout) rootView, ivAlbum,
          ivStartVideo, lavCapture, tvPrRideControlSetting, tvSettingResolution, tvVideoTime);
    }
    // id still holds the failed lookup's id, which getResourceName turns into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
