/*
 * Gives typed access to the seven required child views of the layout_viewstub_fm_setting_toggle_on
 * layout: three RelativeLayout rows and four TextViews under a LinearLayout root. Both inflate
 * overloads create the view tree and pass it to bind. bind looks up each child under the root,
 * stops at the first one that is absent, and otherwise hands the root and all seven children to
 * the private constructor. The object holds only final references, so a binding stays tied to the
 * one tree it was built from.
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

import com.bririrex.vcameraclient.R;

public final class LayoutViewstubFmSettingToggleOnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlFmChannelChange;

  @NonNull
  public final RelativeLayout rlGotoDeviceSettingFmChannelActivity;

  @NonNull
  public final RelativeLayout rlSaveFmChannel;

  @NonNull
  public final TextView tvFmChannel;

  @NonNull
  public final TextView tvFmChannelChange;

  @NonNull
  public final TextView tvFmSettingToggleOnHelp;

  @NonNull
  public final TextView tvMoreChannel;

  /**
   * Only bind calls this, and only after all seven lookups succeed, so every field matches its
   * NonNull annotation.
   */
  private LayoutViewstubFmSettingToggleOnBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlFmChannelChange,
      @NonNull RelativeLayout rlGotoDeviceSettingFmChannelActivity,
      @NonNull RelativeLayout rlSaveFmChannel, @NonNull TextView tvFmChannel,
      @NonNull TextView tvFmChannelChange, @NonNull TextView tvFmSettingToggleOnHelp,
      @NonNull TextView tvMoreChannel) {
    this.rootView = rootView;
    this.rlFmChannelChange = rlFmChannelChange;
    this.rlGotoDeviceSettingFmChannelActivity = rlGotoDeviceSettingFmChannelActivity;
    this.rlSaveFmChannel = rlSaveFmChannel;
    this.tvFmChannel = tvFmChannel;
    this.tvFmChannelChange = tvFmChannelChange;
    this.tvFmSettingToggleOnHelp = tvFmSettingToggleOnHelp;
    this.tvMoreChannel = tvMoreChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which is the top of the inflated layout
    // and not any parent it was attached to.
    return rootView;
  }

  @NonNull
  public static LayoutViewstubFmSettingToggleOnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewstubFmSettingToggleOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root, which bind
    // needs. Passing the parent still lets it supply layout params. If attachToParent is true,
    // parent must be non-null, or addView below fails.
    View root = inflater.inflate(R.layout.layout_viewstub_fm_setting_toggle_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewstubFmSettingToggleOnBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves this block with id still set to the failed lookup, so the return is reached
    // only when all seven views exist. Example: if tv_fm_channel_change is absent, the first four
    // lookups pass and the fifth breaks. The message then names tv_fm_channel_change, and the last
    // two ids are never checked.
    missingId: {
      id = R.id.rl_fm_channel_change;
      RelativeLayout rlFmChannelChange = ViewBindings.findChildViewById(rootView, id);
      if (rlFmChannelChange == null) {
        break missingId;
      }

      id = R.id.rl_goto_device_setting_fm_channel_activity;
      RelativeLayout rlGotoDeviceSettingFmChannelActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlGotoDeviceSettingFmChannelActivity == null) {
        break missingId;
      }

      id = R.id.rl_save_fm_channel;
      RelativeLayout rlSaveFmChannel = ViewBindings.findChildViewById(rootView, id);
      if (rlSaveFmChannel == null) {
        break missingId;
      }

      id = R.id.tv_fm_channel;
      TextView tvFmChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvFmChannel == null) {
        break missingId;
      }

      id = R.id.tv_fm_channel_change;
      TextView tvFmChannelChange = ViewBindings.findChildViewById(rootView, id);
      if (tvFmChannelChange == null) {
        break missingId;
      }

      id = R.id.tv_fm_setting_toggle_on_help;
      TextView tvFmSettingToggleOnHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvFmSettingToggleOnHelp == null) {
        break missingId;
      }

      id = R.id.tv_more_channel;
      TextView tvMoreChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreChannel == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; a root of another type fails here
      // with a ClassCastException, not the missing-view error.
      return new LayoutViewstubFmSettingToggleOnBinding((LinearLayout) rootView, rlFmChannelChange,
          rlGotoDeviceSettingFmChannelActivity, rlSaveFmChannel, tvFmChannel, tvFmChannelChange,
          tvFmSettingToggleOnHelp, tvMoreChannel);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
