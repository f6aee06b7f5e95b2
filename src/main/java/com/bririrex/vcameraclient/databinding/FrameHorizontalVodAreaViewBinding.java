/*
 * Binds the layout frame_horizontal_vod_area_view to typed fields. The binding is built either by
 * inflating the layout through inflate or by wrapping a tree that already exists through bind, as
 * FrameHorizontalShowViewLayBinding does for its vod_area child.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FrameHorizontalVodAreaViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView stopShareBtn;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout vodArea;

  @NonNull
  public final TextView vodNetworkflow;

  @NonNull
  public final TextView vodTime;

  @NonNull
  public final LinearLayout vodTimeFlowShow;

  private FrameHorizontalVodAreaViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView stopShareBtn, @NonNull RelativeLayout vodArea,
      @NonNull TextView vodNetworkflow, @NonNull TextView vodTime,
      @NonNull LinearLayout vodTimeFlowShow) {
    this.rootView = rootView;
    this.stopShareBtn = stopShareBtn;
    this.vodArea = vodArea;
    this.vodNetworkflow = vodNetworkflow;
    this.vodTime = vodTime;
    this.vodTimeFlowShow = vodTimeFlowShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameHorizontalVodAreaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameHorizontalVodAreaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frame_horizontal_vod_area_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameHorizontalVodAreaViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.stop_share_btn;
      ImageView stopShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopShareBtn == null) {
        break missingId;
      }

      // The root itself is the vod_area view. A top element that is not a RelativeLayout fails
      // here with ClassCastException before the remaining lookups run.
      RelativeLayout vodArea = (RelativeLayout) rootView;

      id = R.id.vod_networkflow;
      TextView vodNetworkflow = ViewBindings.findChildViewById(rootView, id);
      if (vodNetworkflow == null) {
        break missingId;
      }

      id = R.id.vod_time;
      TextView vodTime = ViewBindings.findChildViewById(rootView, id);
      if (vodTime == null) {
        break missingId;
      }

      id = R.id.vod_time_flow_show;
      LinearLayout vodTimeFlowShow = ViewBindings.findChildViewById(rootView, id);
      if (vodTimeFlowShow == null) {
        break missingId;
      }

      return new FrameHorizontalVodAreaViewBinding((RelativeLayout) rootView, stopShareBtn, vodArea,
          vodNetworkflow, vodTime, vodTimeFlowShow);
    }
    // Reached only through a break, when id holds the lookup that failed. For example, it is
    // vod_time when that is the first lookup to return null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
