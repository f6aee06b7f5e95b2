/*
 * Binds the views of hicar_play_surface_video_view_layout, whose root is a FrameLayout, to typed
 * final fields. It works like the other binding: inflate builds the tree without attaching it,
 * attaches by hand if asked, and then calls bind. bind looks up eight required children by id in a
 * fixed order and throws a NullPointerException naming the first one missing.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.hicar.HicarLoadingView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

public final class HicarPlaySurfaceVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VNetworkImageView ivPlaybackCover;

  @NonNull
  public final ImageView palyLoadView;

  @NonNull
  public final RelativeLayout playCacheBtnLayout;

  /**
   * Declared as a plain View, so any view class under play_pause is accepted without a type
   * mismatch.
   */
  @NonNull
  public final View playPause;

  @NonNull
  public final LinearLayout surfaceParentLayout;

  /**
   * A SurfaceView here, so the view stored under surface_view must be a SurfaceView or a subclass
   * of it.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final HicarLoadingView waitProgress;

  @NonNull
  public final TextView waittingText;

  private HicarPlaySurfaceVideoViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull VNetworkImageView ivPlaybackCover, @NonNull ImageView palyLoadView,
      @NonNull RelativeLayout playCacheBtnLayout, @NonNull View playPause,
      @NonNull LinearLayout surfaceParentLayout, @NonNull SurfaceView surfaceView,
      @NonNull HicarLoadingView waitProgress, @NonNull TextView waittingText) {
    this.rootView = rootView;
    this.ivPlaybackCover = ivPlaybackCover;
    this.palyLoadView = palyLoadView;
    this.playCacheBtnLayout = playCacheBtnLayout;
    this.playPause = playPause;
    this.surfaceParentLayout = surfaceParentLayout;
    this.surfaceView = surfaceView;
    this.waitProgress = waitProgress;
    this.waittingText = waittingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarPlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarPlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root and not the parent.
    View root = inflater.inflate(R.layout.hicar_play_surface_video_view_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarPlaySurfaceVideoViewLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the message after the block can name it.
    int id;
    missingId: {
      id = R.id.iv_playback_cover;
      // The result is assigned to VNetworkImageView, so a view of another class under this id
      // throws ClassCastException rather than the missing-id error.
      VNetworkImageView ivPlaybackCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaybackCover == null) {
        break missingId;
      }

      id = R.id.paly_load_view;
      ImageView palyLoadView = ViewBindings.findChildViewById(rootView, id);
      if (palyLoadView == null) {
        break missingId;
      }

      id = R.id.play_cache_btn_layout;
      RelativeLayout playCacheBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (playCacheBtnLayout == null) {
        break missingId;
      }

      id = R.id.play_pause;
      View playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.surface_parent_layout;
      LinearLayout surfaceParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (surfaceParentLayout == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      HicarLoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.waitting_text;
      TextView waittingText = ViewBindings.findChildViewById(rootView, id);
      if (waittingText == null) {
        break missingId;
      }

      // The cast to FrameLayout comes only after all eight lookups succeed, so a wrong root type
      // shows up as ClassCastException here.
      return new HicarPlaySurfaceVideoViewLayoutBinding((FrameLayout) rootView, ivPlaybackCover,
          palyLoadView, playCacheBtnLayout, playPause, surfaceParentLayout, surfaceView,
          waitProgress, waittingText);
    }
    // Reached only by a break. getResourceName turns the failing id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
