/*
 * Gives typed access to the four child views of activity_select_video_preview, which sit under a
 * LinearLayout root: a back button, a PlaySurfaceView, and two text views. inflate builds the tree
 * and delegates to bind, which looks each child up by id in order. bind then either builds the
 * binding or throws with the name of the first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.vcameraclient.R;

public final class ActivitySelectVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSelectVideoPreviewBack;

  /**
   * Typed as the app's PlaySurfaceView, so the view carrying this id in the layout must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PlaySurfaceView psfSelectVideoPreview;

  @NonNull
  public final TextView tvExtractMusicFromVideo;

  @NonNull
  public final TextView tvSelectVideoPreviewTitle;

  /**
   * Only bind calls this, and only once all four lookups have returned non-null views.
   */
  private ActivitySelectVideoPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSelectVideoPreviewBack,
      @NonNull PlaySurfaceView psfSelectVideoPreview,
      @NonNull TextView tvExtractMusicFromVideo,
      @NonNull TextView tvSelectVideoPreviewTitle) {
    this.rootView = rootView;
    this.btnSelectVideoPreviewBack = btnSelectVideoPreviewBack;
    this.psfSelectVideoPreview = psfSelectVideoPreview;
    this.tvExtractMusicFromVideo = tvExtractMusicFromVideo;
    this.tvSelectVideoPreviewTitle = tvSelectVideoPreviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the root's layout parameters. A true
    // attachToParent then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_select_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectVideoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // id is updated before every lookup so that a miss reports the view just tried, not an
      // earlier one.
      id = R.id.btn_select_video_preview_back;
      ImageView btnSelectVideoPreviewBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectVideoPreviewBack == null) {
        break missingId;
      }

      id = R.id.psf_select_video_preview;
      PlaySurfaceView psfSelectVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (psfSelectVideoPreview == null) {
        break missingId;
      }

      id = R.id.tv_extract_music_from_video;
      TextView tvExtractMusicFromVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractMusicFromVideo == null) {
        break missingId;
      }

      id = R.id.tv_select_video_preview_title;
      TextView tvSelectVideoPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoPreviewTitle == null) {
        break missingId;
      }

      // The root is cast last; a root of another type throws ClassCastException even when every
      // child was found.
      return new ActivitySelectVideoPreviewBinding((LinearLayout) rootView,
          btnSelectVideoPreviewBack, psfSelectVideoPreview, tvExtractMusicFromVideo,
          tvSelectVideoPreviewTitle);
    }
    // The numeric id is turned into its package:type/name form through the bound view's resources
    // for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
