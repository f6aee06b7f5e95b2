/*
 * Binds the layout_local_player_progress layout, whose root is a ConstraintLayout, to typed
 * fields. inflate builds the tree from that layout and hands its root to bind. bind looks up
 * eleven children by id in a fixed order: a Barrier, two ImageViews, a SeekBar, five TextViews, a
 * VideoPlaySpeedCtrlView and a VideoThumbSeekBar. The private constructor is called only when all
 * eleven are found. The first miss throws with that view's resource name, so the holder never has
 * a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.app.ui.widget.VideoThumbSeekBar;
import com.bririrex.vcameraclient.R;

public final class LayoutLocalPlayerProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view, yet it is looked up and required like the visible
   * views, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView btnPlayerSwitchLandscape;

  @NonNull
  public final ImageView ivLocalPlayerOsdPortrait;

  /**
   * A plain SeekBar, separate from the VideoThumbSeekBar in vtsbLocalPlayer; both must exist in
   * the layout.
   */
  @NonNull
  public final SeekBar timeseekBar;

  @NonNull
  public final TextView tvPlayerCurrentTime;

  @NonNull
  public final TextView tvPlayerThumbCurrentTime;

  @NonNull
  public final TextView tvPlayerThumbTotalTime;

  @NonNull
  public final TextView tvPlayerTimeDivider;

  @NonNull
  public final TextView tvPlayerTotalTime;

  @NonNull
  public final VideoPlaySpeedCtrlView vpscvLocalPlayer;

  @NonNull
  public final VideoThumbSeekBar vtsbLocalPlayer;

  /**
   * Arguments are positional and several share a type, so the five TextViews must be passed in
   * exactly the order bind found them. Swapping two still compiles but wires the wrong views.
   */
  private LayoutLocalPlayerProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView btnPlayerSwitchLandscape,
      @NonNull ImageView ivLocalPlayerOsdPortrait, @NonNull SeekBar timeseekBar,
      @NonNull TextView tvPlayerCurrentTime, @NonNull TextView tvPlayerThumbCurrentTime,
      @NonNull TextView tvPlayerThumbTotalTime, @NonNull TextView tvPlayerTimeDivider,
      @NonNull TextView tvPlayerTotalTime, @NonNull VideoPlaySpeedCtrlView vpscvLocalPlayer,
      @NonNull VideoThumbSeekBar vtsbLocalPlayer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnPlayerSwitchLandscape = btnPlayerSwitchLandscape;
    this.ivLocalPlayerOsdPortrait = ivLocalPlayerOsdPortrait;
    this.timeseekBar = timeseekBar;
    this.tvPlayerCurrentTime = tvPlayerCurrentTime;
    this.tvPlayerThumbCurrentTime = tvPlayerThumbCurrentTime;
    this.tvPlayerThumbTotalTime = tvPlayerThumbTotalTime;
    this.tvPlayerTimeDivider = tvPlayerTimeDivider;
    this.tvPlayerTotalTime = tvPlayerTotalTime;
    this.vpscvLocalPlayer = vpscvLocalPlayer;
    this.vtsbLocalPlayer = vtsbLocalPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was given to the constructor, on every call.
    return rootView;
  }

  @NonNull
  public static LayoutLocalPlayerProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and so no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocalPlayerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the returned view is the layout root rather than parent; parent only supplies
    // layout parameters here. Passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_local_player_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocalPlayerProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The lookups run in the order listed, which decides which id is reported when several views
    // are missing.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_player_switch_landscape;
      ImageView btnPlayerSwitchLandscape = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSwitchLandscape == null) {
        break missingId;
      }

      id = R.id.iv_local_player_osd_portrait;
      ImageView ivLocalPlayerOsdPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalPlayerOsdPortrait == null) {
        break missingId;
      }

      id = R.id.timeseek_bar;
      SeekBar timeseekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeseekBar == null) {
        break missingId;
      }

      id = R.id.tv_player_current_time;
      TextView tvPlayerCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_player_thumb_current_time;
      TextView tvPlayerThumbCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThumbCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_player_thumb_total_time;
      TextView tvPlayerThumbTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThumbTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_player_time_divider;
      TextView tvPlayerTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTimeDivider == null) {
        break missingId;
      }

      id = R.id.tv_player_total_time;
      TextView tvPlayerTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTotalTime == null) {
        break missingId;
      }

      id = R.id.vpscv_local_player;
      VideoPlaySpeedCtrlView vpscvLocalPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vpscvLocalPlayer == null) {
        break missingId;
      }

      id = R.id.vtsb_local_player;
      VideoThumbSeekBar vtsbLocalPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vtsbLocalPlayer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new LayoutLocalPlayerProgressBinding((ConstraintLayout) rootView, barrier,
          btnPlayerSwitchLandscape, ivLocalPlayerOsdPortrait, timeseekBar, tvPlayerCurrentTime,
          tvPlayerThumbCurrentTime, tvPlayerThumbTotalTime, tvPlayerTimeDivider, tvPlayerTotalTime,
          vpscvLocalPlayer, vtsbLocalPlayer);
    }
    // Example: barrier through tv_player_total_time are found but vpscv_local_player is missing.
    // Then id holds R.id.vpscv_local_player, the vtsb_local_player lookup is skipped, and the
    // message names vpscv_local_player even if vtsb_local_player is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
