/*
 * Binds the play_surface_video_view_layout layout, with a FrameLayout root, to fields for a
 * SurfaceView, a VNetworkImageView, a LoadingView and several image, text and layout views. Both
 * inflate overloads build the view tree and hand it to bind. bind checks the children in
 * declaration order and constructs the binding only when all are found; otherwise it throws with
 * the name of the first absent ID. The fields share one view tree with getRoot, so changes made
 * through them show wherever that root is displayed.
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

import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.vcameraclient.R;

public final class PlaySurfaceVideoViewLayoutBinding implements ViewBinding {
  /**
   * bind casts the incoming root to FrameLayout, so the layout's top element must be one or
   * ClassCastException is thrown.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VNetworkImageView ivPlaybackCover;

  @NonNull
  public final ImageView palyLoadView;

  @NonNull
  public final RelativeLayout playCacheBtnLayout;

  /**
   * Declared as plain View, so a view of any class with the play_pause ID satisfies the lookup,
   * and callers get only View methods unless they cast.
   */
  @NonNull
  public final View playPause;

  @NonNull
  public final LinearLayout surfaceParentLayout;

  /**
   * The binding only holds this SurfaceView; nothing here touches its surface or holder, so
   * surface lifecycle handling is left to the caller.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final LoadingView waitProgress;

  @NonNull
  public final TextView waittingText;

  private PlaySurfaceVideoViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull VNetworkImageView ivPlaybackCover, @NonNull ImageView palyLoadView,
      @NonNull RelativeLayout playCacheBtnLayout, @NonNull View playPause,
      @NonNull LinearLayout surfaceParentLayout, @NonNull SurfaceView surfaceView,
      @NonNull LoadingView waitProgress, @NonNull TextView waittingText) {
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
  public static PlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given a parent's layout params
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the FrameLayout root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.play_surface_video_view_layout, parent, false);
    // Requires a non-null parent when attachToParent is true. The add happens before bind, so the
    // root stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaySurfaceVideoViewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_playback_cover;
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

      // Order decides the report: with both play_cache_btn_layout and play_pause absent, the
      // message names play_cache_btn_layout, and play_pause is never searched.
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
      // A view found with this ID but of another class throws ClassCastException at this
      // assignment, not the missing-ID exception.
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.waitting_text;
      TextView waittingText = ViewBindings.findChildViewById(rootView, id);
      if (waittingText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast comes last, so a wrong root type
      // never masks a missing child.
      return new PlaySurfaceVideoViewLayoutBinding((FrameLayout) rootView, ivPlaybackCover,
          palyLoadView, playCacheBtnLayout, playPause, surfaceParentLayout, surfaceView,
          waitProgress, waittingText);
    }
    // id still holds the ID assigned just before the failed lookup, expanded by getResourceName
    // into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
