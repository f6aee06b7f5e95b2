/*
 * Binds the select_video_preview_osd_layout tree, a LinearLayout root holding a pause image inside
 * its own container, a SeekBar and a time text, to typed fields. The inflate methods create the
 * root and hand it to bind. bind resolves the four children by id and reuses the root itself for
 * rlSelectVideoPreviewOsdRoot. Only then does it build an instance, so every NonNull field is set
 * once the instance exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SelectVideoPreviewOsdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectVideoPreviewPause;

  @NonNull
  public final LinearLayout ivSelectVideoPreviewPauseContainer;

  /**
   * Same object as rootView and getRoot: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final LinearLayout rlSelectVideoPreviewOsdRoot;

  @NonNull
  public final SeekBar selectVideoPreviewSeekBar;

  @NonNull
  public final TextView tvSelectVideoPreviewTime;

  private SelectVideoPreviewOsdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectVideoPreviewPause,
      @NonNull LinearLayout ivSelectVideoPreviewPauseContainer,
      @NonNull LinearLayout rlSelectVideoPreviewOsdRoot, @NonNull SeekBar selectVideoPreviewSeekBar,
      @NonNull TextView tvSelectVideoPreviewTime) {
    this.rootView = rootView;
    this.ivSelectVideoPreviewPause = ivSelectVideoPreviewPause;
    this.ivSelectVideoPreviewPauseContainer = ivSelectVideoPreviewPauseContainer;
    this.rlSelectVideoPreviewOsdRoot = rlSelectVideoPreviewOsdRoot;
    this.selectVideoPreviewSeekBar = selectVideoPreviewSeekBar;
    this.tvSelectVideoPreviewTime = tvSelectVideoPreviewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectVideoPreviewOsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectVideoPreviewOsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root; parent, when
    // non-null, only shapes its layout parameters, and attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.select_video_preview_osd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectVideoPreviewOsdLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // After a break, id still holds the failed lookup's id; for instance, with both pause views
    // found and select_video_preview_seek_bar missing, the exception names that seek bar id.
    missingId: {
      id = R.id.iv_select_video_preview_pause;
      ImageView ivSelectVideoPreviewPause = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVideoPreviewPause == null) {
        break missingId;
      }

      id = R.id.iv_select_video_preview_pause_container;
      LinearLayout ivSelectVideoPreviewPauseContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVideoPreviewPauseContainer == null) {
        break missingId;
      }

      // The root is cast here without a lookup, so a root of any other type fails with
      // ClassCastException before the seek bar is looked up.
      LinearLayout rlSelectVideoPreviewOsdRoot = (LinearLayout) rootView;

      id = R.id.select_video_preview_seek_bar;
      SeekBar selectVideoPreviewSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (selectVideoPreviewSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_select_video_preview_time;
      TextView tvSelectVideoPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVideoPreviewTime == null) {
        break missingId;
      }

      return new SelectVideoPreviewOsdLayoutBinding((LinearLayout) rootView,
          ivSelectVideoPreviewPause, ivSelectVideoPreviewPauseContainer, rlSelectVideoPreviewOsdRoot,
          selectVideoPreviewSeekBar, tvSelectVideoPreviewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
