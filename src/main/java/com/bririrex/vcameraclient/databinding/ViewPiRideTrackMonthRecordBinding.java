/*
 * Binds the view_pi_ride_track_month_record layout to typed fields. Either inflate method builds
 * the view tree and passes its root to bind. bind checks one Guideline and ten TextView children
 * by id, then passes all eleven and the root to the private constructor. Since only bind creates
 * instances, each public field is final and non-null once an object exists. A missing child stops
 * binding with an exception that carries that child's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class ViewPiRideTrackMonthRecordBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  /**
   * The Guideline is looked up and null-checked like the text views, so a layout lacking it fails
   * bind as well.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvCurMonthRideTitle;

  @NonNull
  public final TextView tvDurationDes;

  @NonNull
  public final TextView tvDurationNum;

  @NonNull
  public final TextView tvMaxSpeedDes;

  @NonNull
  public final TextView tvMaxSpeedNum;

  @NonNull
  public final TextView tvMileageDes;

  @NonNull
  public final TextView tvMileageNum;

  @NonNull
  public final TextView tvRideCount;

  @NonNull
  public final TextView tvSingleMaxDurationDes;

  @NonNull
  public final TextView tvSingleMaxDurationNum;

  /**
   * Private, so no instance can exist without bind having first confirmed that all eleven views
   * are present.
   */
  private ViewPiRideTrackMonthRecordBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView tvCurMonthRideTitle,
      @NonNull TextView tvDurationDes, @NonNull TextView tvDurationNum,
      @NonNull TextView tvMaxSpeedDes, @NonNull TextView tvMaxSpeedNum,
      @NonNull TextView tvMileageDes, @NonNull TextView tvMileageNum,
      @NonNull TextView tvRideCount, @NonNull TextView tvSingleMaxDurationDes,
      @NonNull TextView tvSingleMaxDurationNum) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvCurMonthRideTitle = tvCurMonthRideTitle;
    this.tvDurationDes = tvDurationDes;
    this.tvDurationNum = tvDurationNum;
    this.tvMaxSpeedDes = tvMaxSpeedDes;
    this.tvMaxSpeedNum = tvMaxSpeedNum;
    this.tvMileageDes = tvMileageDes;
    this.tvMileageNum = tvMileageNum;
    this.tvRideCount = tvRideCount;
    this.tvSingleMaxDurationDes = tvSingleMaxDurationDes;
    this.tvSingleMaxDurationNum = tvSingleMaxDurationNum;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is returned
   * detached; the caller has to attach it.
   */
  @NonNull
  public static ViewPiRideTrackMonthRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPiRideTrackMonthRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here even when attachToParent is true, because the view is added
    // by hand below. Passing parent still lets the inflater derive the root's layout params from
    // it. With attachToParent true and a null parent, addView throws before bind runs.
    View root = inflater.inflate(R.layout.view_pi_ride_track_month_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPiRideTrackMonthRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eleven lookups run in field order, and the first null breaks to the throw after the block,
    // with id naming that view. For example, if guideline is present but tv_cur_month_ride_title
    // is absent, id is R.id.tv_cur_month_ride_title and the later nine lookups never run. Reaching
    // the return means every lookup succeeded.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_cur_month_ride_title;
      TextView tvCurMonthRideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurMonthRideTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration_des;
      TextView tvDurationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationDes == null) {
        break missingId;
      }

      id = R.id.tv_duration_num;
      TextView tvDurationNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationNum == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_des;
      TextView tvMaxSpeedDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedDes == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_num;
      TextView tvMaxSpeedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedNum == null) {
        break missingId;
      }

      id = R.id.tv_mileage_des;
      TextView tvMileageDes = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageDes == null) {
        break missingId;
      }

      id = R.id.tv_mileage_num;
      TextView tvMileageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageNum == null) {
        break missingId;
      }

      id = R.id.tv_ride_count;
      TextView tvRideCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRideCount == null) {
        break missingId;
      }

      id = R.id.tv_single_max_duration_des;
      TextView tvSingleMaxDurationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleMaxDurationDes == null) {
        break missingId;
      }

      id = R.id.tv_single_max_duration_num;
      TextView tvSingleMaxDurationNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleMaxDurationNum == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RoundConstraintLayout; a different root
      // type throws ClassCastException here.
      return new ViewPiRideTrackMonthRecordBinding((RoundConstraintLayout) rootView, guideline,
          tvCurMonthRideTitle, tvDurationDes, tvDurationNum, tvMaxSpeedDes, tvMaxSpeedNum,
          tvMileageDes, tvMileageNum, tvRideCount, tvSingleMaxDurationDes, tvSingleMaxDurationNum);
    }
    // Converts the numeric id into its package:type/entry name so the message reads, for instance,
    // "...:id/tv_ride_count" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
