/*
 * Binds the views of the popup_remote_record_preview layout to typed final fields, so callers need
 * no lookups of their own. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds each required child by id in a fixed order and calls the private constructor only
 * after all of them are found. If any child is absent, bind throws before an instance exists, so a
 * returned binding holds a non-null view in every field.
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

public final class PopupRemoteRecordPreviewBinding implements ViewBinding {
  /**
   * This is the inflated root itself. bind passes the same object here and to clContainer, so
   * getRoot() and clContainer return one and the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clSeekContainer;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * A nested binding for the included title layout. bind builds it from the include's root view
   * rather than storing a plain View.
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
   * Private, so bind is the only place that creates an instance, and it does so only after every
   * lookup has returned non-null.
   */
  private PopupRemoteRecordPreviewBinding(@NonNull ConstraintLayout rootView,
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
  public static PopupRemoteRecordPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRemoteRecordPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while false keeps the
    // root detached until the explicit addView below. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.popup_remote_record_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRemoteRecordPreviewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast straight to ConstraintLayout without a lookup. A root of another type
      // therefore fails here with ClassCastException instead of the missing-view error.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // Each id is stored before its lookup, so after a break it still names the child that was
      // not found. Example: if cl_seek_container is present and fl_container is absent, the
      // message names fl_container and no later id is checked.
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
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the checks for
      // iv_fullscreen and the ids after it run.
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

      return new PopupRemoteRecordPreviewBinding((ConstraintLayout) rootView, clContainer,
          clSeekContainer, flContainer, binding_includeTitleBack, ivFullscreen, ivPauseAndPlay,
          playSurfaceView, seekBar, tvPlayerCurrentTime, tvPlayerTotalTime);
    }
    // getResourceName turns the stored int into the full resource name, so the message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
