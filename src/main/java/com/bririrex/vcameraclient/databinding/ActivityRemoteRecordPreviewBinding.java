/*
 * Maps the views of the remote record preview layout onto typed fields: a seek row with time
 * labels, a frame container, a playback surface, play/pause and fullscreen icons, and an included
 * title bar that gets its own nested binding. inflate inflates the layout and passes it to bind.
 * bind checks each id in order and throws a NullPointerException naming the first one that is
 * missing. The root ConstraintLayout is exposed twice, as rootView and as clContainer.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.vcameraclient.R;

public final class ActivityRemoteRecordPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clSeekContainer;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * A nested binding rather than a view; reach the title bar's views through its fields and its
   * top view through its getRoot.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivPauseAndPlay;

  @NonNull
  public final PlaySurfaceView playSurfaceView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvPlayerCurrentTime;

  @NonNull
  public final TextView tvPlayerTotalTime;

  /**
   * Private, so only bind creates instances after its checks; argument order must match the call
   * in bind, where several adjacent parameters share a type.
   */
  private ActivityRemoteRecordPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clSeekContainer,
      @NonNull FrameLayout flContainer, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivFullscreen, @NonNull ImageView ivPauseAndPlay,
      @NonNull PlaySurfaceView playSurfaceView, @NonNull SeekBar seekBar,
      @NonNull TextView tvPlayerCurrentTime, @NonNull TextView tvPlayerTotalTime) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clSeekContainer = clSeekContainer;
    this.flContainer = flContainer;
    this.includeTitleBack = includeTitleBack;
    this.ivFullscreen = ivFullscreen;
    this.ivPauseAndPlay = ivPauseAndPlay;
    this.playSurfaceView = playSurfaceView;
    this.seekBar = seekBar;
    this.tvPlayerCurrentTime = tvPlayerCurrentTime;
    this.tvPlayerTotalTime = tvPlayerTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteRecordPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteRecordPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds the view manually, so the returned root is the layout's
    // own view, and bind always runs on the complete tree.
    View root = inflater.inflate(R.layout.activity_remote_record_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout holding every required id, or the cast
   * throws ClassCastException or the method throws NullPointerException.
   */
  @NonNull
  public static ActivityRemoteRecordPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clContainer is the root itself, cast before any lookup; a wrong root type fails here with
      // ClassCastException before id is ever assigned.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_seek_container;
      ConstraintLayout clSeekContainer = ViewBindings.findChildViewById(rootView, id);
      if (clSeekContainer == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // The included title bar is looked up as a plain View under the include tag's id and
      // null-checked before it is wrapped.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Wraps the included subtree in its own binding before the remaining lookups continue; the
      // binding, not the raw view, is what gets stored.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_pause_and_play;
      ImageView ivPauseAndPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseAndPlay == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      PlaySurfaceView playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_player_current_time;
      TextView tvPlayerCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_player_total_time;
      TextView tvPlayerTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTotalTime == null) {
        break missingId;
      }

      // Reached only when all 9 lookups succeeded, so every field of the result is non-null.
      return new ActivityRemoteRecordPreviewBinding((ConstraintLayout) rootView, clContainer,
          clSeekContainer, flContainer, binding_includeTitleBack, ivFullscreen, ivPauseAndPlay,
          playSurfaceView, seekBar, tvPlayerCurrentTime, tvPlayerTotalTime);
    }
    // Converts the failing id into its package:type/name form so the exception names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
