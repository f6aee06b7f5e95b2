/*
 * Binds the video setting cover seekbar layout and keeps typed references to its child views. bind
 * looks up five children by id and reuses the root itself as cropBarLay, so that field and
 * getRoot() return the same object. Both inflate overloads end in bind, which throws an exception
 * with the first missing id's name if any lookup fails.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class WidgetVideoSettingCoverSeekbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coverBlockView;

  @NonNull
  public final LinearLayout coverScaleView;

  @NonNull
  public final RelativeLayout coverSelLy;

  /**
   * Not looked up by id: bind fills it with the root view, so it is the same RelativeLayout as
   * rootView.
   */
  @NonNull
  public final RelativeLayout cropBarLay;

  @NonNull
  public final TextView selectTimeTv;

  @NonNull
  public final ProgressBar waitProgress;

  private WidgetVideoSettingCoverSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coverBlockView, @NonNull LinearLayout coverScaleView,
      @NonNull RelativeLayout coverSelLy, @NonNull RelativeLayout cropBarLay,
      @NonNull TextView selectTimeTv, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.coverBlockView = coverBlockView;
    this.coverScaleView = coverScaleView;
    this.coverSelLy = coverSelLy;
    this.cropBarLay = cropBarLay;
    this.selectTimeTv = selectTimeTv;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoSettingCoverSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideoSettingCoverSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment, when requested, happens through the
    // addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_video_setting_cover_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideoSettingCoverSeekbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found; the
    // cropBarLay cast in between does not change id.
    missingId: {
      id = R.id.cover_block_view;
      RelativeLayout coverBlockView = ViewBindings.findChildViewById(rootView, id);
      if (coverBlockView == null) {
        break missingId;
      }

      id = R.id.cover_scale_view;
      LinearLayout coverScaleView = ViewBindings.findChildViewById(rootView, id);
      if (coverScaleView == null) {
        break missingId;
      }

      id = R.id.cover_sel_ly;
      RelativeLayout coverSelLy = ViewBindings.findChildViewById(rootView, id);
      if (coverSelLy == null) {
        break missingId;
      }

      // This cast runs before select_time_tv and wait_progress are looked up, so a root that is
      // not a RelativeLayout fails here with ClassCastException even if those two are also
      // missing.
      RelativeLayout cropBarLay = (RelativeLayout) rootView;

      id = R.id.select_time_tv;
      TextView selectTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeTv == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new WidgetVideoSettingCoverSeekbarBinding((RelativeLayout) rootView, coverBlockView,
          coverScaleView, coverSelLy, cropBarLay, selectTimeTv, waitProgress);
    }
    // Builds the message from the resource name of the missing id, so no binding is returned when
    // any of the five lookups fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
