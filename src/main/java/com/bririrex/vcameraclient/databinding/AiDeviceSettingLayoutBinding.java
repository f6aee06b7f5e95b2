/*
 * Binds an AI device settings layout with a LinearLayout root to typed references for fifteen
 * children: two plain View dividers, three FrameLayouts, three LinearLayouts, four SwitchButtons
 * and three TextViews. inflate produces the view tree and delegates to bind. bind walks the ids in
 * field order and stops at the first one with no matching view, naming it in an exception.
 * Otherwise it hands all fifteen views to the private constructor. The fields are final and
 * assigned once there, so a binding's references never change after creation.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class AiDeviceSettingLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so an element of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerAiSentryHuman;

  @NonNull
  public final View dividerAiSentryVibration;

  @NonNull
  public final FrameLayout flAiSentryHuman;

  @NonNull
  public final FrameLayout flAiSentryVibration;

  @NonNull
  public final FrameLayout llAiLeaveContainer;

  @NonNull
  public final LinearLayout llAiSentryContainer;

  @NonNull
  public final LinearLayout llAiSentryDetails;

  @NonNull
  public final LinearLayout llAiSentryTimeRange;

  @NonNull
  public final SwitchButton sbAiLeaveMaster;

  @NonNull
  public final SwitchButton sbAiSentryHuman;

  @NonNull
  public final SwitchButton sbAiSentryMaster;

  @NonNull
  public final SwitchButton sbAiSentryVibration;

  @NonNull
  public final TextView tvAiLeaveSafetyTip;

  @NonNull
  public final TextView tvAiSentryTimeRangeValue;

  @NonNull
  public final TextView tvAiSentryTimelapseTip;

  /**
   * Takes all sixteen references by position, so the parameter order must stay in step with the
   * call at the end of bind. Several neighbours share a type, so swapping two SwitchButton
   * arguments would compile but bind the wrong views.
   */
  private AiDeviceSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerAiSentryHuman, @NonNull View dividerAiSentryVibration,
      @NonNull FrameLayout flAiSentryHuman, @NonNull FrameLayout flAiSentryVibration,
      @NonNull FrameLayout llAiLeaveContainer, @NonNull LinearLayout llAiSentryContainer,
      @NonNull LinearLayout llAiSentryDetails, @NonNull LinearLayout llAiSentryTimeRange,
      @NonNull SwitchButton sbAiLeaveMaster, @NonNull SwitchButton sbAiSentryHuman,
      @NonNull SwitchButton sbAiSentryMaster, @NonNull SwitchButton sbAiSentryVibration,
      @NonNull TextView tvAiLeaveSafetyTip, @NonNull TextView tvAiSentryTimeRangeValue,
      @NonNull TextView tvAiSentryTimelapseTip) {
    this.rootView = rootView;
    this.dividerAiSentryHuman = dividerAiSentryHuman;
    this.dividerAiSentryVibration = dividerAiSentryVibration;
    this.flAiSentryHuman = flAiSentryHuman;
    this.flAiSentryVibration = flAiSentryVibration;
    this.llAiLeaveContainer = llAiLeaveContainer;
    this.llAiSentryContainer = llAiSentryContainer;
    this.llAiSentryDetails = llAiSentryDetails;
    this.llAiSentryTimeRange = llAiSentryTimeRange;
    this.sbAiLeaveMaster = sbAiLeaveMaster;
    this.sbAiSentryHuman = sbAiSentryHuman;
    this.sbAiSentryMaster = sbAiSentryMaster;
    this.sbAiSentryVibration = sbAiSentryVibration;
    this.tvAiLeaveSafetyTip = tvAiLeaveSafetyTip;
    this.tvAiSentryTimeRangeValue = tvAiSentryTimeRangeValue;
    this.tvAiSentryTimelapseTip = tvAiSentryTimelapseTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiDeviceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attachToParent false, so the addView branch is skipped and the root comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiDeviceSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive LayoutParams for the root from it. False keeps
    // the returned view the layout root instead of the parent.
    View root = inflater.inflate(R.layout.ai_device_setting_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiDeviceSettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A lookup that returns null breaks here, leaving id set to that lookup's id for the throw
    // below.
    missingId: {
      id = R.id.divider_ai_sentry_human;
      // The dividers are checked first, so a layout missing both a divider and a switch reports
      // the divider.
      View dividerAiSentryHuman = ViewBindings.findChildViewById(rootView, id);
      if (dividerAiSentryHuman == null) {
        break missingId;
      }

      id = R.id.divider_ai_sentry_vibration;
      View dividerAiSentryVibration = ViewBindings.findChildViewById(rootView, id);
      if (dividerAiSentryVibration == null) {
        break missingId;
      }

      id = R.id.fl_ai_sentry_human;
      FrameLayout flAiSentryHuman = ViewBindings.findChildViewById(rootView, id);
      if (flAiSentryHuman == null) {
        break missingId;
      }

      id = R.id.fl_ai_sentry_vibration;
      FrameLayout flAiSentryVibration = ViewBindings.findChildViewById(rootView, id);
      if (flAiSentryVibration == null) {
        break missingId;
      }

      id = R.id.ll_ai_leave_container;
      // findChildViewById is generic, so its result is cast to FrameLayout at this assignment. An
      // element with this id of another type throws ClassCastException instead of reaching the
      // missing-view path.
      FrameLayout llAiLeaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAiLeaveContainer == null) {
        break missingId;
      }

      id = R.id.ll_ai_sentry_container;
      LinearLayout llAiSentryContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAiSentryContainer == null) {
        break missingId;
      }

      id = R.id.ll_ai_sentry_details;
      LinearLayout llAiSentryDetails = ViewBindings.findChildViewById(rootView, id);
      if (llAiSentryDetails == null) {
        break missingId;
      }

      id = R.id.ll_ai_sentry_time_range;
      LinearLayout llAiSentryTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (llAiSentryTimeRange == null) {
        break missingId;
      }

      id = R.id.sb_ai_leave_master;
      SwitchButton sbAiLeaveMaster = ViewBindings.findChildViewById(rootView, id);
      if (sbAiLeaveMaster == null) {
        break missingId;
      }

      id = R.id.sb_ai_sentry_human;
      SwitchButton sbAiSentryHuman = ViewBindings.findChildViewById(rootView, id);
      if (sbAiSentryHuman == null) {
        break missingId;
      }

      id = R.id.sb_ai_sentry_master;
      SwitchButton sbAiSentryMaster = ViewBindings.findChildViewById(rootView, id);
      if (sbAiSentryMaster == null) {
        break missingId;
      }

      id = R.id.sb_ai_sentry_vibration;
      SwitchButton sbAiSentryVibration = ViewBindings.findChildViewById(rootView, id);
      if (sbAiSentryVibration == null) {
        break missingId;
      }

      id = R.id.tv_ai_leave_safety_tip;
      TextView tvAiLeaveSafetyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLeaveSafetyTip == null) {
        break missingId;
      }

      id = R.id.tv_ai_sentry_time_range_value;
      TextView tvAiSentryTimeRangeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryTimeRangeValue == null) {
        break missingId;
      }

      // Final lookup; control reaches the constructor call only after it succeeds.
      id = R.id.tv_ai_sentry_timelapse_tip;
      TextView tvAiSentryTimelapseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSentryTimelapseTip == null) {
        break missingId;
      }

      // The rootView cast happens only here, so a root other than a LinearLayout throws
      // ClassCastException after all fifteen lookups have passed.
      return new AiDeviceSettingLayoutBinding((LinearLayout) rootView, dividerAiSentryHuman,
          dividerAiSentryVibration, flAiSentryHuman, flAiSentryVibration, llAiLeaveContainer,
          llAiSentryContainer, llAiSentryDetails, llAiSentryTimeRange, sbAiLeaveMaster,
          sbAiSentryHuman, sbAiSentryMaster, sbAiSentryVibration, tvAiLeaveSafetyTip,
          tvAiSentryTimeRangeValue, tvAiSentryTimelapseTip);
    }
    // Builds the message from the id of the failed step. For example, a missing
    // sb_ai_sentry_master gives "Missing required view with ID: " followed by its
    // package:id/sb_ai_sentry_master name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
