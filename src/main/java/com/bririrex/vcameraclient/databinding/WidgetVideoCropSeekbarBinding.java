/*
 * Binds the video crop seekbar layout by inflating the view tree or accepting an existing root,
 * then looking up thirteen child views by id and storing them as typed, non-null fields. Both
 * inflate overloads route through bind, and bind is the only caller of the private constructor, so
 * a binding exists only when every child was found. A failed lookup throws an exception naming the
 * first missing id, and the root itself must be a RelativeLayout because bind casts it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class WidgetVideoCropSeekbarBinding implements ViewBinding {
  /**
   * The root handed to bind and exposed through getRoot; all thirteen child fields are views found
   * inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cropAreaLeftArea;

  @NonNull
  public final ImageView cropAreaView;

  @NonNull
  public final RelativeLayout cropBarLay;

  @NonNull
  public final ImageView cropLeftThumb;

  @NonNull
  public final ImageView cropProgressThumb;

  @NonNull
  public final ImageView cropRightThumb;

  @NonNull
  public final LinearLayout cropScaleView;

  @NonNull
  public final RelativeLayout cropSelectLay;

  @NonNull
  public final TextView cropTimeCenter;

  @NonNull
  public final TextView cropTimeLeft;

  @NonNull
  public final RelativeLayout cropTimeLy;

  @NonNull
  public final TextView cropTimeRight;

  @NonNull
  public final ProgressBar waitProgress;

  private WidgetVideoCropSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cropAreaLeftArea, @NonNull ImageView cropAreaView,
      @NonNull RelativeLayout cropBarLay, @NonNull ImageView cropLeftThumb,
      @NonNull ImageView cropProgressThumb, @NonNull ImageView cropRightThumb,
      @NonNull LinearLayout cropScaleView, @NonNull RelativeLayout cropSelectLay,
      @NonNull TextView cropTimeCenter, @NonNull TextView cropTimeLeft,
      @NonNull RelativeLayout cropTimeLy, @NonNull TextView cropTimeRight,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.cropAreaLeftArea = cropAreaLeftArea;
    this.cropAreaView = cropAreaView;
    this.cropBarLay = cropBarLay;
    this.cropLeftThumb = cropLeftThumb;
    this.cropProgressThumb = cropProgressThumb;
    this.cropRightThumb = cropRightThumb;
    this.cropScaleView = cropScaleView;
    this.cropSelectLay = cropSelectLay;
    this.cropTimeCenter = cropTimeCenter;
    this.cropTimeLeft = cropTimeLeft;
    this.cropTimeLy = cropTimeLy;
    this.cropTimeRight = cropTimeRight;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVideoCropSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVideoCropSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is inflated unattached and uses
    // parent only for layout params, then is added explicitly below, which needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.widget_video_crop_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVideoCropSeekbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookups follow the order of the fields, and id is set before each one. For example, if
    // crop_time_left and wait_progress are both absent, the break happens at crop_time_left and
    // that is the id reported.
    missingId: {
      id = R.id.crop_area_left_area;
      RelativeLayout cropAreaLeftArea = ViewBindings.findChildViewById(rootView, id);
      if (cropAreaLeftArea == null) {
        break missingId;
      }

      id = R.id.crop_area_view;
      ImageView cropAreaView = ViewBindings.findChildViewById(rootView, id);
      if (cropAreaView == null) {
        break missingId;
      }

      id = R.id.crop_bar_lay;
      RelativeLayout cropBarLay = ViewBindings.findChildViewById(rootView, id);
      if (cropBarLay == null) {
        break missingId;
      }

      id = R.id.crop_left_thumb;
      ImageView cropLeftThumb = ViewBindings.findChildViewById(rootView, id);
      if (cropLeftThumb == null) {
        break missingId;
      }

      id = R.id.crop_progress_thumb;
      ImageView cropProgressThumb = ViewBindings.findChildViewById(rootView, id);
      if (cropProgressThumb == null) {
        break missingId;
      }

      id = R.id.crop_right_thumb;
      ImageView cropRightThumb = ViewBindings.findChildViewById(rootView, id);
      if (cropRightThumb == null) {
        break missingId;
      }

      id = R.id.crop_scale_view;
      LinearLayout cropScaleView = ViewBindings.findChildViewById(rootView, id);
      if (cropScaleView == null) {
        break missingId;
      }

      id = R.id.crop_select_lay;
      RelativeLayout cropSelectLay = ViewBindings.findChildViewById(rootView, id);
      if (cropSelectLay == null) {
        break missingId;
      }

      id = R.id.crop_time_center;
      TextView cropTimeCenter = ViewBindings.findChildViewById(rootView, id);
      if (cropTimeCenter == null) {
        break missingId;
      }

      id = R.id.crop_time_left;
      TextView cropTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (cropTimeLeft == null) {
        break missingId;
      }

      id = R.id.crop_time_ly;
      RelativeLayout cropTimeLy = ViewBindings.findChildViewById(rootView, id);
      if (cropTimeLy == null) {
        break missingId;
      }

      id = R.id.crop_time_right;
      TextView cropTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (cropTimeRight == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded.
      return new WidgetVideoCropSeekbarBinding((RelativeLayout) rootView, cropAreaLeftArea,
          cropAreaView, cropBarLay, cropLeftThumb, cropProgressThumb, cropRightThumb,
          cropScaleView, cropSelectLay, cropTimeCenter, cropTimeLeft, cropTimeLy, cropTimeRight,
          waitProgress);
    }
    // Converts the numeric id into its resource name for the message, so no binding is returned
    // when any of the thirteen views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
