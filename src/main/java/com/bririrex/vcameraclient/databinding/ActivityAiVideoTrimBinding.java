/*
 * Gives the trim screen typed access to its views: the export button, a progress overlay, the
 * timeline and video containers, a VideoView, the frame list, start, end and hint texts, a trim
 * indicator and the shared title-bar include. inflate produces the tree and delegates to bind.
 * bind resolves each id in turn and builds the holder only once all eleven lookups succeed; the
 * first failure ends the search and is reported by name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityAiVideoTrimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExport;

  /**
   * A nested ConstraintLayout distinct from rootView; both share a type, so bind tells them apart
   * only by id.
   */
  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final FrameLayout flTimeline;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  /**
   * Exposed as an android.widget.VideoView, so the layout element with player_view must be that
   * class or a subclass.
   */
  @NonNull
  public final VideoView playerView;

  @NonNull
  public final RecyclerView rvFrames;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Plain View type, so any widget with v_trim_indicator passes.
   */
  @NonNull
  public final View vTrimIndicator;

  private ActivityAiVideoTrimBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExport,
      @NonNull ConstraintLayout clProgress, @NonNull FrameLayout flTimeline,
      @NonNull FrameLayout flVideo, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull VideoView playerView, @NonNull RecyclerView rvFrames, @NonNull TextView tvEndTime,
      @NonNull TextView tvHint, @NonNull TextView tvStartTime, @NonNull View vTrimIndicator) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.clProgress = clProgress;
    this.flTimeline = flTimeline;
    this.flVideo = flVideo;
    this.includeTitleBack = includeTitleBack;
    this.playerView = playerView;
    this.rvFrames = rvFrames;
    this.tvEndTime = tvEndTime;
    this.tvHint = tvHint;
    this.tvStartTime = tvStartTime;
    this.vTrimIndicator = vTrimIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiVideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiVideoTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so the parent only lends layout params; when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_ai_video_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiVideoTrimBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    // The labelled block lets any missing view exit to a single error path, without returning a
    // partly filled binding.
    missingId: {
      id = R.id.btn_export;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.fl_timeline;
      FrameLayout flTimeline = ViewBindings.findChildViewById(rootView, id);
      if (flTimeline == null) {
        break missingId;
      }

      id = R.id.fl_video;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The title bar becomes its own binding object; this class checks only that the include's
      // root view exists.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.player_view;
      VideoView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rv_frames;
      RecyclerView rvFrames = ViewBindings.findChildViewById(rootView, id);
      if (rvFrames == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.v_trim_indicator;
      View vTrimIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vTrimIndicator == null) {
        break missingId;
      }

      // The cast fixes the root type: a layout whose top element is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ActivityAiVideoTrimBinding((ConstraintLayout) rootView, btnExport, clProgress,
          flTimeline, flVideo, binding_includeTitleBack, playerView, rvFrames, tvEndTime, tvHint,
          tvStartTime, vTrimIndicator);
    }
    // If rv_frames were absent, id would hold R.id.rv_frames here, and the thrown message would
    // carry its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
