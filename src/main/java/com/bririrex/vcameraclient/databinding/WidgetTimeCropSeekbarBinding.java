/*
 * Binds the widget_time_crop_seekbar layout: a RelativeLayout root with sixteen required
 * descendants, among them a CropScaleView and a TotalScaleView alongside nine ImageViews, two
 * TextViews and three nested RelativeLayouts. Both inflate overloads funnel into bind. bind
 * resolves every descendant in a fixed order and either constructs the binding with all fields
 * filled or throws, naming the first id that was absent. The fields are final and set only in the
 * private constructor, so a binding keeps exactly the views found when bind ran.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.seekbar.CropScaleView;
import com.bririrex.app.ui.widget.seekbar.TotalScaleView;
import com.bririrex.vcameraclient.R;

public final class WidgetTimeCropSeekbarBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as RelativeLayout, matching the cast performed in
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView corpTimeTag;

  @NonNull
  public final ImageView cropAreaView;

  /**
   * cropBarLay, cropSelectLay and totalSeebarLayout are container views found by the same lookup
   * as the leaf views, so they are just as required.
   */
  @NonNull
  public final RelativeLayout cropBarLay;

  @NonNull
  public final ImageView cropLeftThumb;

  @NonNull
  public final TextView cropProgressText;

  @NonNull
  public final ImageView cropProgressView;

  @NonNull
  public final ImageView cropRightThumb;

  /**
   * Typed as CropScaleView; the layout must declare that class, or a subclass, under
   * crop_scale_view for bind to succeed.
   */
  @NonNull
  public final CropScaleView cropScaleView;

  @NonNull
  public final RelativeLayout cropSelectLay;

  @NonNull
  public final TextView cropText;

  @NonNull
  public final ImageView selectTimeLine;

  @NonNull
  public final ImageView totalAreaView;

  @NonNull
  public final ImageView totalAreaViewBig;

  @NonNull
  public final TotalScaleView totalScaleView;

  @NonNull
  public final RelativeLayout totalSeebarLayout;

  @NonNull
  public final ImageView totalThumb;

  /**
   * Takes seventeen arguments in field order; only bind calls this private constructor, after
   * every lookup has returned non-null.
   */
  private WidgetTimeCropSeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView corpTimeTag, @NonNull ImageView cropAreaView,
      @NonNull RelativeLayout cropBarLay, @NonNull ImageView cropLeftThumb,
      @NonNull TextView cropProgressText, @NonNull ImageView cropProgressView,
      @NonNull ImageView cropRightThumb, @NonNull CropScaleView cropScaleView,
      @NonNull RelativeLayout cropSelectLay, @NonNull TextView cropText,
      @NonNull ImageView selectTimeLine, @NonNull ImageView totalAreaView,
      @NonNull ImageView totalAreaViewBig, @NonNull TotalScaleView totalScaleView,
      @NonNull RelativeLayout totalSeebarLayout, @NonNull ImageView totalThumb) {
    this.rootView = rootView;
    this.corpTimeTag = corpTimeTag;
    this.cropAreaView = cropAreaView;
    this.cropBarLay = cropBarLay;
    this.cropLeftThumb = cropLeftThumb;
    this.cropProgressText = cropProgressText;
    this.cropProgressView = cropProgressView;
    this.cropRightThumb = cropRightThumb;
    this.cropScaleView = cropScaleView;
    this.cropSelectLay = cropSelectLay;
    this.cropText = cropText;
    this.selectTimeLine = selectTimeLine;
    this.totalAreaView = totalAreaView;
    this.totalAreaViewBig = totalAreaViewBig;
    this.totalScaleView = totalScaleView;
    this.totalSeebarLayout = totalSeebarLayout;
    this.totalThumb = totalThumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the returned root is detached and the inflater drops its XML layout
   * params; the caller must add getRoot to a container.
   */
  @NonNull
  public static WidgetTimeCropSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTimeCropSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which bind needs; attaching is done separately below and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_time_crop_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTimeCropSeekbarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so its value at a break identifies the missing view.
    int id;
    // Sixteen lookups run in declaration order, each breaking out on null; if corp_time_tag
    // through crop_text resolve but select_time_line does not, the eleventh check breaks with id
    // equal to R.id.select_time_line, and the lookups from total_area_view onward never run.
    missingId: {
      id = R.id.corp_time_tag;
      ImageView corpTimeTag = ViewBindings.findChildViewById(rootView, id);
      if (corpTimeTag == null) {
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

      id = R.id.crop_progress_text;
      TextView cropProgressText = ViewBindings.findChildViewById(rootView, id);
      if (cropProgressText == null) {
        break missingId;
      }

      id = R.id.crop_progress_view;
      ImageView cropProgressView = ViewBindings.findChildViewById(rootView, id);
      if (cropProgressView == null) {
        break missingId;
      }

      id = R.id.crop_right_thumb;
      ImageView cropRightThumb = ViewBindings.findChildViewById(rootView, id);
      if (cropRightThumb == null) {
        break missingId;
      }

      id = R.id.crop_scale_view;
      CropScaleView cropScaleView = ViewBindings.findChildViewById(rootView, id);
      if (cropScaleView == null) {
        break missingId;
      }

      id = R.id.crop_select_lay;
      RelativeLayout cropSelectLay = ViewBindings.findChildViewById(rootView, id);
      if (cropSelectLay == null) {
        break missingId;
      }

      id = R.id.crop_text;
      TextView cropText = ViewBindings.findChildViewById(rootView, id);
      if (cropText == null) {
        break missingId;
      }

      id = R.id.select_time_line;
      ImageView selectTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeLine == null) {
        break missingId;
      }

      id = R.id.total_area_view;
      ImageView totalAreaView = ViewBindings.findChildViewById(rootView, id);
      if (totalAreaView == null) {
        break missingId;
      }

      id = R.id.total_area_view_big;
      ImageView totalAreaViewBig = ViewBindings.findChildViewById(rootView, id);
      if (totalAreaViewBig == null) {
        break missingId;
      }

      id = R.id.total_scale_view;
      // The generic lookup is cast to TotalScaleView at this assignment, so a different view class
      // under total_scale_view raises ClassCastException instead of taking the missing-id path.
      TotalScaleView totalScaleView = ViewBindings.findChildViewById(rootView, id);
      if (totalScaleView == null) {
        break missingId;
      }

      id = R.id.total_seebar_layout;
      RelativeLayout totalSeebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalSeebarLayout == null) {
        break missingId;
      }

      id = R.id.total_thumb;
      ImageView totalThumb = ViewBindings.findChildViewById(rootView, id);
      if (totalThumb == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass; rootView must be a RelativeLayout for this
      // cast.
      return new WidgetTimeCropSeekbarBinding((RelativeLayout) rootView, corpTimeTag, cropAreaView,
          cropBarLay, cropLeftThumb, cropProgressText, cropProgressView, cropRightThumb,
          cropScaleView, cropSelectLay, cropText, selectTimeLine, totalAreaView, totalAreaViewBig,
          totalScaleView, totalSeebarLayout, totalThumb);
    }
    // Runs only after a break; the resource name, of the form package:id/entry, makes the
    // NullPointerException message readable instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
