/*
 * Binds the layout_story_detail_video_osd layout, a ConstraintLayout of playback controls, time
 * labels, seek bars and click areas, to fifteen typed public fields. Both inflate overloads
 * delegate to bind, which resolves every child in a fixed order and, at the first absent id,
 * throws a NullPointerException naming it. Only when all fifteen are found does it call the
 * private constructor, so every public field of a returned instance is non-null and never
 * reassigned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.onroad.detail.player.SeekBarSwellView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class LayoutStoryDetailVideoOsdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSeekbarSwellTime;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFullScreenAdapter;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final LinearLayout seekbarContainer;

  @NonNull
  public final SeekBarSwellView seekbarSwell;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final RoundTextView tvFullScreen;

  @NonNull
  public final TextView tvSeekbarSwellTime;

  @NonNull
  public final TextView tvSeekbarSwellTotalTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Typed as plain View, so bind needs no narrowing cast and any view class placed under this id
   * is accepted.
   */
  @NonNull
  public final View vClickArea;

  @NonNull
  public final View vTimeLine;

  private LayoutStoryDetailVideoOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSeekbarSwellTime, @NonNull ImageView ivDownload,
      @NonNull ImageView ivFullScreenAdapter, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPlayPause, @NonNull SeekBar seekbar,
      @NonNull LinearLayout seekbarContainer, @NonNull SeekBarSwellView seekbarSwell,
      @NonNull TextView tvCurrentTime, @NonNull RoundTextView tvFullScreen,
      @NonNull TextView tvSeekbarSwellTime, @NonNull TextView tvSeekbarSwellTotalTime,
      @NonNull TextView tvTotalTime, @NonNull View vClickArea, @NonNull View vTimeLine) {
    this.rootView = rootView;
    this.clSeekbarSwellTime = clSeekbarSwellTime;
    this.ivDownload = ivDownload;
    this.ivFullScreenAdapter = ivFullScreenAdapter;
    this.ivPlay = ivPlay;
    this.ivPlayPause = ivPlayPause;
    this.seekbar = seekbar;
    this.seekbarContainer = seekbarContainer;
    this.seekbarSwell = seekbarSwell;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFullScreen = tvFullScreen;
    this.tvSeekbarSwellTime = tvSeekbarSwellTime;
    this.tvSeekbarSwellTotalTime = tvSeekbarSwellTotalTime;
    this.tvTotalTime = tvTotalTime;
    this.vClickArea = vClickArea;
    this.vTimeLine = vTimeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoryDetailVideoOsdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoryDetailVideoOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; addView runs just when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_story_detail_video_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoryDetailVideoOsdBinding bind(@NonNull View rootView) {
    // id is set only on the failing path; each break out of the block assigns it first and the
    // success path returns before it is read, which satisfies Java's definite-assignment rule.
    int id;
    missingId: {
      // Fifteen lookups follow, each ending the search at the first absent id; if seekbar and
      // tv_total_time were both missing, the message names seekbar, checked sixth, because the
      // block exits before tv_total_time, the thirteenth.
      ConstraintLayout clSeekbarSwellTime = ViewBindings.findChildViewById(rootView, R.id.cl_seekbar_swell_time);
      if (clSeekbarSwellTime == null) {
        id = R.id.cl_seekbar_swell_time;
        break missingId;
      }

      ImageView ivDownload = ViewBindings.findChildViewById(rootView, R.id.iv_download);
      if (ivDownload == null) {
        id = R.id.iv_download;
        break missingId;
      }

      ImageView ivFullScreenAdapter = ViewBindings.findChildViewById(rootView, R.id.iv_full_screen_adapter);
      if (ivFullScreenAdapter == null) {
        id = R.id.iv_full_screen_adapter;
        break missingId;
      }

      ImageView ivPlay = ViewBindings.findChildViewById(rootView, R.id.iv_play);
      if (ivPlay == null) {
        id = R.id.iv_play;
        break missingId;
      }

      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, R.id.iv_play_pause);
      if (ivPlayPause == null) {
        id = R.id.iv_play_pause;
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to SeekBar on assignment; a view of
      // another class under this id throws ClassCastException instead of reporting a missing id.
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, R.id.seekbar);
      if (seekbar == null) {
        id = R.id.seekbar;
        break missingId;
      }

      LinearLayout seekbarContainer = ViewBindings.findChildViewById(rootView, R.id.seekbar_container);
      if (seekbarContainer == null) {
        id = R.id.seekbar_container;
        break missingId;
      }

      SeekBarSwellView seekbarSwell = ViewBindings.findChildViewById(rootView, R.id.seekbar_swell);
      if (seekbarSwell == null) {
        id = R.id.seekbar_swell;
        break missingId;
      }

      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, R.id.tv_current_time);
      if (tvCurrentTime == null) {
        id = R.id.tv_current_time;
        break missingId;
      }

      RoundTextView tvFullScreen = ViewBindings.findChildViewById(rootView, R.id.tv_full_screen);
      if (tvFullScreen == null) {
        id = R.id.tv_full_screen;
        break missingId;
      }

      TextView tvSeekbarSwellTime = ViewBindings.findChildViewById(rootView, R.id.tv_seekbar_swell_time);
      if (tvSeekbarSwellTime == null) {
        id = R.id.tv_seekbar_swell_time;
        break missingId;
      }

      TextView tvSeekbarSwellTotalTime = ViewBindings.findChildViewById(rootView, R.id.tv_seekbar_swell_total_time);
      if (tvSeekbarSwellTotalTime == null) {
        id = R.id.tv_seekbar_swell_total_time;
        break missingId;
      }

      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, R.id.tv_total_time);
      if (tvTotalTime == null) {
        id = R.id.tv_total_time;
        break missingId;
      }

      // These two plain View lookups need no narrowing, so only absence can fail them.
      View vClickArea = ViewBindings.findChildViewById(rootView, R.id.v_click_area);
      if (vClickArea == null) {
        id = R.id.v_click_area;
        break missingId;
      }

      View vTimeLine = ViewBindings.findChildViewById(rootView, R.id.v_time_line);
      if (vTimeLine == null) {
        id = R.id.v_time_line;
        break missingId;
      }

      // Argument order must match the constructor's parameters; swapping two same-typed arguments,
      // such as two ImageViews or two TextViews, would compile and quietly bind the wrong views.
      return new LayoutStoryDetailVideoOsdBinding((ConstraintLayout) rootView, clSeekbarSwellTime,
          ivDownload, ivFullScreenAdapter, ivPlay, ivPlayPause, seekbar, seekbarContainer,
          seekbarSwell, tvCurrentTime, tvFullScreen, tvSeekbarSwellTime, tvSeekbarSwellTotalTime,
          tvTotalTime, vClickArea, vTimeLine);
    }
    // Only reached through a break, with id naming the first view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
