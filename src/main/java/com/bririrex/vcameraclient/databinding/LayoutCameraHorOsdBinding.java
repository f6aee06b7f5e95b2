/*
 * Binds the horizontal camera overlay layout, a ConstraintLayout root with seventeen child
 * references of View, ConstraintLayout, ImageView and TextView types. inflate creates the view
 * tree and hands it to bind. bind looks up sixteen ids in a fixed order and reuses the root itself
 * for clContainer. It then builds the binding, or throws a NullPointerException naming the first
 * id it could not find. Every field is final, so one binding stays tied to the view tree it was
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutCameraHorOsdBinding implements ViewBinding {
  /**
   * This is the same object as clContainer, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as plain View, so any widget with id baseline_view satisfies the lookup.
   */
  @NonNull
  public final View baselineView;

  /**
   * This is not looked up by id: bind assigns the root itself here, so clContainer and getRoot
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clHorMenuLeft;

  @NonNull
  public final ConstraintLayout clHorTitleContainer;

  @NonNull
  public final ImageView iv360ModeSwitch;

  @NonNull
  public final ImageView ivFrontRearSwitch;

  @NonNull
  public final ImageView ivHorBack;

  @NonNull
  public final ImageView ivRecordSwitch;

  @NonNull
  public final ImageView ivRemoteCapture;

  @NonNull
  public final ImageView ivSpeakPress;

  @NonNull
  public final ImageView ivSpeakSwitch;

  @NonNull
  public final ImageView ivVoiceSwitch;

  @NonNull
  public final TextView tvFlowAndSpeed;

  /**
   * The tv_quality lookup result is assigned to an ImageView, so that view in the layout must be
   * an ImageView or a subclass.
   */
  @NonNull
  public final ImageView tvQuality;

  @NonNull
  public final TextView tvRecordDuration;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvSpeakDuration;

  /**
   * Parameters follow field order, and bind gives both rootView and clContainer the root.
   */
  private LayoutCameraHorOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull View baselineView, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clHorMenuLeft, @NonNull ConstraintLayout clHorTitleContainer,
      @NonNull ImageView iv360ModeSwitch, @NonNull ImageView ivFrontRearSwitch,
      @NonNull ImageView ivHorBack, @NonNull ImageView ivRecordSwitch,
      @NonNull ImageView ivRemoteCapture, @NonNull ImageView ivSpeakPress,
      @NonNull ImageView ivSpeakSwitch, @NonNull ImageView ivVoiceSwitch,
      @NonNull TextView tvFlowAndSpeed, @NonNull ImageView tvQuality,
      @NonNull TextView tvRecordDuration, @NonNull TextView tvRecordStatus,
      @NonNull TextView tvSpeakDuration) {
    this.rootView = rootView;
    this.baselineView = baselineView;
    this.clContainer = clContainer;
    this.clHorMenuLeft = clHorMenuLeft;
    this.clHorTitleContainer = clHorTitleContainer;
    this.iv360ModeSwitch = iv360ModeSwitch;
    this.ivFrontRearSwitch = ivFrontRearSwitch;
    this.ivHorBack = ivHorBack;
    this.ivRecordSwitch = ivRecordSwitch;
    this.ivRemoteCapture = ivRemoteCapture;
    this.ivSpeakPress = ivSpeakPress;
    this.ivSpeakSwitch = ivSpeakSwitch;
    this.ivVoiceSwitch = ivVoiceSwitch;
    this.tvFlowAndSpeed = tvFlowAndSpeed;
    this.tvQuality = tvQuality;
    this.tvRecordDuration = tvRecordDuration;
    this.tvRecordStatus = tvRecordStatus;
    this.tvSpeakDuration = tvSpeakDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraHorOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraHorOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using the parent for layout params only; if attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_camera_hor_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraHorOsdBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // The lookups run in the listed order and stop at the first absence. For example, if
    // iv_hor_back and tv_quality are both missing, the first five lookups succeed, the break
    // happens at iv_hor_back, and the message names iv_hor_back only.
    missingId: {
      id = R.id.baseline_view;
      View baselineView = ViewBindings.findChildViewById(rootView, id);
      if (baselineView == null) {
        break missingId;
      }

      // The cast comes after the baseline_view check, so a missing baseline_view is reported
      // first. A root that is not a ConstraintLayout fails with ClassCastException here, even if
      // every child exists.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_hor_menu_left;
      ConstraintLayout clHorMenuLeft = ViewBindings.findChildViewById(rootView, id);
      if (clHorMenuLeft == null) {
        break missingId;
      }

      id = R.id.cl_hor_title_container;
      ConstraintLayout clHorTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHorTitleContainer == null) {
        break missingId;
      }

      id = R.id.iv_360_mode_switch;
      ImageView iv360ModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iv360ModeSwitch == null) {
        break missingId;
      }

      id = R.id.iv_front_rear_switch;
      ImageView ivFrontRearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontRearSwitch == null) {
        break missingId;
      }

      id = R.id.iv_hor_back;
      ImageView ivHorBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHorBack == null) {
        break missingId;
      }

      id = R.id.iv_record_switch;
      ImageView ivRecordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordSwitch == null) {
        break missingId;
      }

      id = R.id.iv_remote_capture;
      ImageView ivRemoteCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteCapture == null) {
        break missingId;
      }

      id = R.id.iv_speak_press;
      ImageView ivSpeakPress = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakPress == null) {
        break missingId;
      }

      id = R.id.iv_speak_switch;
      ImageView ivSpeakSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakSwitch == null) {
        break missingId;
      }

      id = R.id.iv_voice_switch;
      ImageView ivVoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSwitch == null) {
        break missingId;
      }

      id = R.id.tv_flow_and_speed;
      TextView tvFlowAndSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowAndSpeed == null) {
        break missingId;
      }

      // This follows the same typed lookup as the other children, with the result assigned to an
      // ImageView.
      id = R.id.tv_quality;
      ImageView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_record_duration;
      TextView tvRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDuration == null) {
        break missingId;
      }

      id = R.id.tv_record_status;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tv_speak_duration;
      TextView tvSpeakDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakDuration == null) {
        break missingId;
      }

      // This line is reached only after all sixteen lookups succeed. The second cast of the root
      // cannot fail, because the same cast for clContainer already passed.
      return new LayoutCameraHorOsdBinding((ConstraintLayout) rootView, baselineView, clContainer,
          clHorMenuLeft, clHorTitleContainer, iv360ModeSwitch, ivFrontRearSwitch, ivHorBack,
          ivRecordSwitch, ivRemoteCapture, ivSpeakPress, ivSpeakSwitch, ivVoiceSwitch,
          tvFlowAndSpeed, tvQuality, tvRecordDuration, tvRecordStatus, tvSpeakDuration);
    }
    // id still holds the last id assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
