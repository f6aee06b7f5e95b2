/*
 * Binds the layout_story_detail_video_play layout, a ConstraintLayout holding a preview container,
 * a wrapper around a SurfaceView and a StoryVideoPlayControllerView, to typed fields. Instances
 * come only from inflate through bind to the private constructor. bind resolves the four children
 * in order and throws on the first absent one, so a returned binding always holds all four.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.onroad.detail.player.StoryVideoPlayControllerView;
import com.bririrex.vcameraclient.R;

public final class LayoutStoryDetailVideoPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPreviewContainer;

  @NonNull
  public final LinearLayout llSurfaceView;

  /**
   * Stored as a plain reference; this class adds no surface callbacks, so the surface lifecycle is
   * left to whoever receives the binding.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final StoryVideoPlayControllerView videoPlayCtrlView;

  private LayoutStoryDetailVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPreviewContainer, @NonNull LinearLayout llSurfaceView,
      @NonNull SurfaceView surfaceView, @NonNull StoryVideoPlayControllerView videoPlayCtrlView) {
    this.rootView = rootView;
    this.clPreviewContainer = clPreviewContainer;
    this.llSurfaceView = llSurfaceView;
    this.surfaceView = surfaceView;
    this.videoPlayCtrlView = videoPlayCtrlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoryDetailVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoryDetailVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take the parent's layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_story_detail_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoryDetailVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout clPreviewContainer = ViewBindings.findChildViewById(rootView, R.id.cl_preview_container);
      if (clPreviewContainer == null) {
        id = R.id.cl_preview_container;
        break missingId;
      }

      // The ids ll_surfaceView and surfaceView use mixed case, unlike the other ids here; the R
      // constants must match the layout ids exactly, so renaming only one side breaks this lookup
      // at build time.
      LinearLayout llSurfaceView = ViewBindings.findChildViewById(rootView, R.id.ll_surfaceView);
      if (llSurfaceView == null) {
        id = R.id.ll_surfaceView;
        break missingId;
      }

      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, R.id.surfaceView);
      if (surfaceView == null) {
        id = R.id.surfaceView;
        break missingId;
      }

      // The controller view is narrowed on assignment; a different view class under
      // video_play_ctrl_view throws ClassCastException rather than the missing-id exception.
      StoryVideoPlayControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, R.id.video_play_ctrl_view);
      if (videoPlayCtrlView == null) {
        id = R.id.video_play_ctrl_view;
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast requires the layout root to
      // be a ConstraintLayout.
      return new LayoutStoryDetailVideoPlayBinding((ConstraintLayout) rootView, clPreviewContainer,
          llSurfaceView, surfaceView, videoPlayCtrlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
