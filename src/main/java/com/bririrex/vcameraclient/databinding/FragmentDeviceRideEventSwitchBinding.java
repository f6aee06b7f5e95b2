/*
 * Binds the ride event switch layout: a LinearLayout root with seven RelativeLayout rows, seven
 * SwitchButton toggles and six TextView labels, exposed as typed public fields. Both inflate
 * overloads build the tree unattached and pass its root to bind. bind finds all twenty children by
 * id in field order and throws on the first one it cannot find. The private constructor is called
 * only once every lookup has succeeded, so no field is ever null.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class FragmentDeviceRideEventSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row containers, one per named item: accelerate, auto recognition, brake, down slope, pitch, up
   * slope and wheel.
   */
  @NonNull
  public final RelativeLayout rlAccelerate;

  @NonNull
  public final RelativeLayout rlAutoRecognition;

  @NonNull
  public final RelativeLayout rlBrake;

  @NonNull
  public final RelativeLayout rlDownSlope;

  @NonNull
  public final RelativeLayout rlPitch;

  @NonNull
  public final RelativeLayout rlUpSlope;

  @NonNull
  public final RelativeLayout rlWheel;

  /**
   * Toggles that match the seven rows one to one by name.
   */
  @NonNull
  public final SwitchButton switchAccelerate;

  @NonNull
  public final SwitchButton switchAutoRecognition;

  @NonNull
  public final SwitchButton switchBrake;

  @NonNull
  public final SwitchButton switchDownSlope;

  @NonNull
  public final SwitchButton switchPitch;

  @NonNull
  public final SwitchButton switchUpSlope;

  @NonNull
  public final SwitchButton switchWheel;

  /**
   * Labels exist for six rows. Auto recognition has a row and a switch but no label field.
   */
  @NonNull
  public final TextView tvAccelerate;

  @NonNull
  public final TextView tvBrake;

  @NonNull
  public final TextView tvDownSlope;

  @NonNull
  public final TextView tvPitch;

  @NonNull
  public final TextView tvUpSlope;

  @NonNull
  public final TextView tvWheel;

  /**
   * Takes twenty-one views in the order bind passes them. Many share a type, so swapping two
   * arguments of the same type would still compile; keep this order in step with the call in bind.
   */
  private FragmentDeviceRideEventSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAccelerate, @NonNull RelativeLayout rlAutoRecognition,
      @NonNull RelativeLayout rlBrake, @NonNull RelativeLayout rlDownSlope,
      @NonNull RelativeLayout rlPitch, @NonNull RelativeLayout rlUpSlope,
      @NonNull RelativeLayout rlWheel, @NonNull SwitchButton switchAccelerate,
      @NonNull SwitchButton switchAutoRecognition, @NonNull SwitchButton switchBrake,
      @NonNull SwitchButton switchDownSlope, @NonNull SwitchButton switchPitch,
      @NonNull SwitchButton switchUpSlope, @NonNull SwitchButton switchWheel,
      @NonNull TextView tvAccelerate, @NonNull TextView tvBrake, @NonNull TextView tvDownSlope,
      @NonNull TextView tvPitch, @NonNull TextView tvUpSlope, @NonNull TextView tvWheel) {
    // Each field keeps the exact view object found in bind.
    this.rootView = rootView;
    this.rlAccelerate = rlAccelerate;
    this.rlAutoRecognition = rlAutoRecognition;
    this.rlBrake = rlBrake;
    this.rlDownSlope = rlDownSlope;
    this.rlPitch = rlPitch;
    this.rlUpSlope = rlUpSlope;
    this.rlWheel = rlWheel;
    this.switchAccelerate = switchAccelerate;
    this.switchAutoRecognition = switchAutoRecognition;
    this.switchBrake = switchBrake;
    this.switchDownSlope = switchDownSlope;
    this.switchPitch = switchPitch;
    this.switchUpSlope = switchUpSlope;
    this.switchWheel = switchWheel;
    this.tvAccelerate = tvAccelerate;
    this.tvBrake = tvBrake;
    this.tvDownSlope = tvDownSlope;
    this.tvPitch = tvPitch;
    this.tvUpSlope = tvUpSlope;
    this.tvWheel = tvWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceRideEventSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root gets no layout params built by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceRideEventSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the layout root. The optional parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_device_ride_event_switch, parent, false);
    // Attaching requires a non-null parent; addView adds the root after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceRideEventSwitchBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks go rows first, then switches, then labels. Only the first missing id is reported,
      // so fixing it may reveal another on the next run.
      id = R.id.rl_accelerate;
      RelativeLayout rlAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (rlAccelerate == null) {
        break missingId;
      }

      id = R.id.rl_auto_recognition;
      RelativeLayout rlAutoRecognition = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoRecognition == null) {
        break missingId;
      }

      id = R.id.rl_brake;
      RelativeLayout rlBrake = ViewBindings.findChildViewById(rootView, id);
      if (rlBrake == null) {
        break missingId;
      }

      id = R.id.rl_down_slope;
      RelativeLayout rlDownSlope = ViewBindings.findChildViewById(rootView, id);
      if (rlDownSlope == null) {
        break missingId;
      }

      id = R.id.rl_pitch;
      RelativeLayout rlPitch = ViewBindings.findChildViewById(rootView, id);
      if (rlPitch == null) {
        break missingId;
      }

      id = R.id.rl_up_slope;
      RelativeLayout rlUpSlope = ViewBindings.findChildViewById(rootView, id);
      if (rlUpSlope == null) {
        break missingId;
      }

      id = R.id.rl_wheel;
      RelativeLayout rlWheel = ViewBindings.findChildViewById(rootView, id);
      if (rlWheel == null) {
        break missingId;
      }

      // A view found under this id whose class is not SwitchButton throws ClassCastException at
      // this assignment, before the null check.
      id = R.id.switch_accelerate;
      SwitchButton switchAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (switchAccelerate == null) {
        break missingId;
      }

      id = R.id.switch_auto_recognition;
      SwitchButton switchAutoRecognition = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoRecognition == null) {
        break missingId;
      }

      id = R.id.switch_brake;
      SwitchButton switchBrake = ViewBindings.findChildViewById(rootView, id);
      if (switchBrake == null) {
        break missingId;
      }

      id = R.id.switch_down_slope;
      SwitchButton switchDownSlope = ViewBindings.findChildViewById(rootView, id);
      if (switchDownSlope == null) {
        break missingId;
      }

      id = R.id.switch_pitch;
      SwitchButton switchPitch = ViewBindings.findChildViewById(rootView, id);
      if (switchPitch == null) {
        break missingId;
      }

      id = R.id.switch_up_slope;
      SwitchButton switchUpSlope = ViewBindings.findChildViewById(rootView, id);
      if (switchUpSlope == null) {
        break missingId;
      }

      id = R.id.switch_wheel;
      SwitchButton switchWheel = ViewBindings.findChildViewById(rootView, id);
      if (switchWheel == null) {
        break missingId;
      }

      // Label lookups start only after all seven switches have been found.
      id = R.id.tv_accelerate;
      TextView tvAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (tvAccelerate == null) {
        break missingId;
      }

      id = R.id.tv_brake;
      TextView tvBrake = ViewBindings.findChildViewById(rootView, id);
      if (tvBrake == null) {
        break missingId;
      }

      id = R.id.tv_down_slope;
      TextView tvDownSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvDownSlope == null) {
        break missingId;
      }

      id = R.id.tv_pitch;
      TextView tvPitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPitch == null) {
        break missingId;
      }

      id = R.id.tv_up_slope;
      TextView tvUpSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvUpSlope == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all twenty children were found.
      id = R.id.tv_wheel;
      TextView tvWheel = ViewBindings.findChildViewById(rootView, id);
      if (tvWheel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentDeviceRideEventSwitchBinding((LinearLayout) rootView, rlAccelerate,
          rlAutoRecognition, rlBrake, rlDownSlope, rlPitch, rlUpSlope, rlWheel, switchAccelerate,
          switchAutoRecognition, switchBrake, switchDownSlope, switchPitch, switchUpSlope,
          switchWheel, tvAccelerate, tvBrake, tvDownSlope, tvPitch, tvUpSlope, tvWheel);
    }
    // For example, if only switch_brake is absent, the first nine lookups succeed, and the message
    // names id/switch_brake with its package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
