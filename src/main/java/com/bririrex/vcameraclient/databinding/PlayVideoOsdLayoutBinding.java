/*
 * Wraps the inflated video OSD layout so callers reach its previous, next and pause controls, the
 * seek bar and the two time labels through typed final fields instead of repeated lookups. Both
 * inflate overloads end in bind, which resolves each child by resource ID in a fixed order and
 * either builds the binding or throws naming the first ID it could not find. The root
 * RelativeLayout is exposed twice, through getRoot and through osdRoot, and both refer to the view
 * passed to bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/** View binding for the play video OSD (on-screen display) controls layout. */
public final class PlayVideoOsdLayoutBinding implements ViewBinding {
  /**
   * Kept private so getRoot can return it typed as RelativeLayout; it is the same object as
   * osdRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ivLastVideo;

  @NonNull
  public final LinearLayout ivNextVideo;

  @NonNull
  public final ImageView ivPauseVideo;

  @NonNull
  public final LinearLayout ivPauseVideoLayout;

  @NonNull
  public final RelativeLayout osdRoot;

  /** Seek bar for video playback progress. */
  @NonNull
  public final SeekBar timeSeekBar;

  /** Current playback time label. */
  @NonNull
  public final TextView tvCurrentVideoTime;

  /** Total video duration label. */
  @NonNull
  public final TextView tvTotalVideoTime;

  /**
   * Private, so instances come only from bind, which null-checks every looked-up child before
   * calling this.
   */
  private PlayVideoOsdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ivLastVideo, @NonNull LinearLayout ivNextVideo,
      @NonNull ImageView ivPauseVideo, @NonNull LinearLayout ivPauseVideoLayout,
      @NonNull RelativeLayout osdRoot, @NonNull SeekBar timeSeekBar,
      @NonNull TextView tvCurrentVideoTime, @NonNull TextView tvTotalVideoTime) {
    this.rootView = rootView;
    this.ivLastVideo = ivLastVideo;
    this.ivNextVideo = ivNextVideo;
    this.ivPauseVideo = ivPauseVideo;
    this.ivPauseVideoLayout = ivPauseVideoLayout;
    this.osdRoot = osdRoot;
    this.timeSeekBar = timeSeekBar;
    this.tvCurrentVideoTime = tvCurrentVideoTime;
    this.tvTotalVideoTime = tvTotalVideoTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayVideoOsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated layout gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayVideoOsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true inflate returns the
    // parent and bind would search the wrong tree. The parent still supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.play_video_osd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayVideoOsdLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this block to the error path, and id keeps the last ID tried
    // so the message can name it. For example, if iv_pause_video is absent, the first two lookups
    // succeed, the block exits there, and later IDs are never tried.
    missingId: {
      id = R.id.iv_last_video;
      LinearLayout ivLastVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivLastVideo == null) {
        break missingId;
      }

      id = R.id.iv_next_video;
      LinearLayout ivNextVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivNextVideo == null) {
        break missingId;
      }

      id = R.id.iv_pause_video;
      ImageView ivPauseVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseVideo == null) {
        break missingId;
      }

      id = R.id.iv_pause_video_layout;
      LinearLayout ivPauseVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseVideoLayout == null) {
        break missingId;
      }

      // Uses the root itself rather than a lookup; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout osdRoot = (RelativeLayout) rootView;

      id = R.id.time_seek_bar;
      SeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_video_time;
      TextView tvCurrentVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_total_video_time;
      TextView tvTotalVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalVideoTime == null) {
        break missingId;
      }

      return new PlayVideoOsdLayoutBinding((RelativeLayout) rootView, ivLastVideo, ivNextVideo,
          ivPauseVideo, ivPauseVideoLayout, osdRoot, timeSeekBar, tvCurrentVideoTime,
          tvTotalVideoTime);
    }
    // Turns the numeric ID into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
