/*
 * Binds the video player widget layout to typed fields so callers reach its views without repeated
 * lookups. inflate adds the layout under a given parent and then passes that parent to bind. bind
 * looks up each required child by id in a fixed order and builds the holder only once every one is
 * found. A missing view stops the lookup at that id and raises a NullPointerException naming its
 * resource, so a holder never carries a null field. All fields are final and set once in the
 * private constructor.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.CircleLoadPlayView;
import com.bririrex.app.ui.widget.LoadingView;
import com.bririrex.vcameraclient.R;

public final class WidgetVideoViewLayoutBinding implements ViewBinding {
  /**
   * The view the lookups in bind started from. After inflate this is the parent that was passed
   * in, not a new child, since the layout is attached under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout controlOsd;

  @NonNull
  public final LinearLayout controlbarBottom;

  @NonNull
  public final ImageView coverImg;

  @NonNull
  public final ImageView fullBtn;

  @NonNull
  public final TextView ivControlOsdCurrentTime;

  @NonNull
  public final TextView ivControlOsdTotalTime;

  @NonNull
  public final CircleLoadPlayView palyLoadView;

  @NonNull
  public final ImageView pause;

  @NonNull
  public final FrameLayout playCacheBtnLayout;

  @NonNull
  public final RelativeLayout playCacheCenterLayout;

  @NonNull
  public final RelativeLayout rlSeekbar;

  @NonNull
  public final ImageView sportDataSwitch;

  @NonNull
  public final ImageView surfaceCoverView;

  @NonNull
  public final LinearLayout surfaceParentLayout;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final SeekBar timeseekBar;

  @NonNull
  public final LoadingView waitProgress;

  @NonNull
  public final ViewStub widgetSportHandleViewId;

  /**
   * Private, so the only way to get a holder is through bind, which passes in views it has already
   * checked for null.
   */
  private WidgetVideoViewLayoutBinding(@NonNull View rootView, @NonNull LinearLayout controlOsd,
      @NonNull LinearLayout controlbarBottom, @NonNull ImageView coverImg,
      @NonNull ImageView fullBtn, @NonNull TextView ivControlOsdCurrentTime,
      @NonNull TextView ivControlOsdTotalTime, @NonNull CircleLoadPlayView palyLoadView,
      @NonNull ImageView pause, @NonNull FrameLayout playCacheBtnLayout,
      @NonNull RelativeLayout playCacheCenterLayout, @NonNull RelativeLayout rlSeekbar,
      @NonNull ImageView sportDataSwitch, @NonNull ImageView surfaceCoverView,
      @NonNull LinearLayout surfaceParentLayout, @NonNull SurfaceView surfaceView,
      @NonNull SeekBar timeseekBar, @NonNull LoadingView waitProgress,
      @NonNull ViewStub widgetSportHandleViewId) {
    this.rootView = rootView;
    this.controlOsd = controlOsd;
    this.controlbarBottom = controlbarBottom;
    this.coverImg = coverImg;
    this.fullBtn = fullBtn;
    this.ivControlOsdCurrentTime = ivControlOsdCurrentTime;
    this.ivControlOsdTotalTime = ivControlOsdTotalTime;
    this.palyLoadView = palyLoadView;
    this.pause = pause;
    this.playCacheBtnLayout = playCacheBtnLayout;
    this.playCacheCenterLayout = playCacheCenterLayout;
    this.rlSeekbar = rlSeekbar;
    this.sportDataSwitch = sportDataSwitch;
    this.surfaceCoverView = surfaceCoverView;
    this.surfaceParentLayout = surfaceParentLayout;
    this.surfaceView = surfaceView;
    this.timeseekBar = timeseekBar;
    this.waitProgress = waitProgress;
    this.widgetSportHandleViewId = widgetSportHandleViewId;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind searched from, which for a holder made by inflate is the caller's
    // parent.
    return rootView;
  }

  @NonNull
  public static WidgetVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before anything is inflated, so a null parent fails with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent and returns parent. The result
    // is therefore not kept, and the lookups in bind start from parent.
    inflater.inflate(R.layout.widget_video_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetVideoViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error below while id still
    // holds the id being searched. For example, if cover_img is absent, control_osd and
    // controlbar_bottom succeed first and the message names cover_img.
    missingId: {
      // Lookups follow the order of the constructor arguments, and each must succeed before the
      // next is tried, so only the first missing id is ever reported.
      id = R.id.control_osd;
      LinearLayout controlOsd = ViewBindings.findChildViewById(rootView, id);
      if (controlOsd == null) {
        break missingId;
      }

      id = R.id.controlbar_bottom;
      LinearLayout controlbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (controlbarBottom == null) {
        break missingId;
      }

      id = R.id.cover_img;
      ImageView coverImg = ViewBindings.findChildViewById(rootView, id);
      if (coverImg == null) {
        break missingId;
      }

      id = R.id.full_btn;
      ImageView fullBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullBtn == null) {
        break missingId;
      }

      id = R.id.iv_control_osd_current_time;
      TextView ivControlOsdCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (ivControlOsdCurrentTime == null) {
        break missingId;
      }

      id = R.id.iv_control_osd_total_time;
      TextView ivControlOsdTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (ivControlOsdTotalTime == null) {
        break missingId;
      }

      id = R.id.paly_load_view;
      CircleLoadPlayView palyLoadView = ViewBindings.findChildViewById(rootView, id);
      if (palyLoadView == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.play_cache_btn_layout;
      FrameLayout playCacheBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (playCacheBtnLayout == null) {
        break missingId;
      }

      id = R.id.play_cache_center_layout;
      RelativeLayout playCacheCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (playCacheCenterLayout == null) {
        break missingId;
      }

      id = R.id.rl_seekbar;
      RelativeLayout rlSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbar == null) {
        break missingId;
      }

      id = R.id.sport_data_switch;
      ImageView sportDataSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sportDataSwitch == null) {
        break missingId;
      }

      id = R.id.surface_cover_view;
      ImageView surfaceCoverView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceCoverView == null) {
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

      id = R.id.timeseek_bar;
      SeekBar timeseekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeseekBar == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.widget_sport_handle_view_id;
      ViewStub widgetSportHandleViewId = ViewBindings.findChildViewById(rootView, id);
      if (widgetSportHandleViewId == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each field of the new holder is
      // non-null.
      return new WidgetVideoViewLayoutBinding(rootView, controlOsd, controlbarBottom, coverImg,
          fullBtn, ivControlOsdCurrentTime, ivControlOsdTotalTime, palyLoadView, pause,
          playCacheBtnLayout, playCacheCenterLayout, rlSeekbar, sportDataSwitch, surfaceCoverView,
          surfaceParentLayout, surfaceView, timeseekBar, waitProgress, widgetSportHandleViewId);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
