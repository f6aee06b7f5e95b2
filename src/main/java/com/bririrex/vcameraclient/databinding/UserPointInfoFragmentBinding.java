/*
 * Binds a fragment layout rooted in a ScrollView that shows point figures, a description and a
 * progress bar. bind walks six required ids in a fixed order and records the current one in id. It
 * leaves the labelled block at the first null and turns that id into a readable resource name for
 * the thrown exception. Only a fully resolved tree reaches the constructor, so every field of a
 * returned instance is non-null and is never reassigned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class UserPointInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView pointTotalTv;

  @NonNull
  public final ImageView pointWeekpointSortIv;

  @NonNull
  public final TextView pointWeekpointSortTv;

  @NonNull
  public final TextView pointWeekpointValueTv;

  @NonNull
  public final TextView pointsDes;

  /**
   * wait_progress is also the id used by the car-list binding; lookups stay within this root view,
   * so the shared id does not clash.
   */
  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Private: construction goes through bind, so the lookups there, not this constructor, enforce
   * the non-null contract on each parameter.
   */
  private UserPointInfoFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView pointTotalTv, @NonNull ImageView pointWeekpointSortIv,
      @NonNull TextView pointWeekpointSortTv, @NonNull TextView pointWeekpointValueTv,
      @NonNull TextView pointsDes, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.pointTotalTv = pointTotalTv;
    this.pointWeekpointSortIv = pointWeekpointSortIv;
    this.pointWeekpointSortTv = pointWeekpointSortTv;
    this.pointWeekpointValueTv = pointWeekpointValueTv;
    this.pointsDes = pointsDes;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same two-step pattern as the other bindings: inflate against parent for layout params, then
    // attach only when asked.
    View root = inflater.inflate(R.layout.user_point_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The order of these checks decides which id is reported when several views are missing: the
    // earliest one wins, so point_total_tv is reported before points_des.
    missingId: {
      id = R.id.point_total_tv;
      TextView pointTotalTv = ViewBindings.findChildViewById(rootView, R.id.point_total_tv);
      if (pointTotalTv == null) {
        break missingId;
      }

      id = R.id.point_weekpoint_sort_iv;
      ImageView pointWeekpointSortIv = ViewBindings.findChildViewById(rootView, R.id.point_weekpoint_sort_iv);
      if (pointWeekpointSortIv == null) {
        break missingId;
      }

      id = R.id.point_weekpoint_sort_tv;
      TextView pointWeekpointSortTv = ViewBindings.findChildViewById(rootView, R.id.point_weekpoint_sort_tv);
      if (pointWeekpointSortTv == null) {
        break missingId;
      }

      id = R.id.point_weekpoint_value_tv;
      TextView pointWeekpointValueTv = ViewBindings.findChildViewById(rootView, R.id.point_weekpoint_value_tv);
      if (pointWeekpointValueTv == null) {
        break missingId;
      }

      id = R.id.points_des;
      TextView pointsDes = ViewBindings.findChildViewById(rootView, R.id.points_des);
      if (pointsDes == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, R.id.wait_progress);
      if (waitProgress == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a wrongly rooted layout passes every lookup and then
      // fails here with ClassCastException.
      return new UserPointInfoFragmentBinding((ScrollView) rootView, pointTotalTv,
          pointWeekpointSortIv, pointWeekpointSortTv, pointWeekpointValueTv, pointsDes,
          waitProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
