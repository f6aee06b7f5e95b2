/*
 * Binds the part_six_axis_top_view layout, a RoundConstraintLayout with two ImageViews and six
 * TextViews for the slope and time groups, to typed fields. Either inflate overload inflates the
 * layout and passes the root to bind, which resolves the eight children in order and builds the
 * instance only when all of them exist; otherwise it throws naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class PartSixAxisTopViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable through getRoot.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivSlope;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final TextView tvSlope;

  @NonNull
  public final TextView tvSlopeTitle;

  @NonNull
  public final TextView tvSlopeUnit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTimeUnit;

  /**
   * Reached only from bind, so no instance can hold a null child.
   */
  private PartSixAxisTopViewBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivSlope, @NonNull ImageView ivTime, @NonNull TextView tvSlope,
      @NonNull TextView tvSlopeTitle, @NonNull TextView tvSlopeUnit, @NonNull TextView tvTime,
      @NonNull TextView tvTimeTitle, @NonNull TextView tvTimeUnit) {
    this.rootView = rootView;
    this.ivSlope = ivSlope;
    this.ivTime = ivTime;
    this.tvSlope = tvSlope;
    this.tvSlopeTitle = tvSlopeTitle;
    this.tvSlopeUnit = tvSlopeUnit;
    this.tvTime = tvTime;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeUnit = tvTimeUnit;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSixAxisTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSixAxisTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the manual addView below needs a non-null
    // parent whenever it is true.
    View root = inflater.inflate(R.layout.part_six_axis_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSixAxisTopViewBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    // A failed lookup breaks out here with its id kept, and nothing after it is searched.
    missingId: {
      id = R.id.iv_slope;
      ImageView ivSlope = ViewBindings.findChildViewById(rootView, id);
      if (ivSlope == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.tv_slope;
      TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvSlope == null) {
        break missingId;
      }

      id = R.id.tv_slope_title;
      TextView tvSlopeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSlopeTitle == null) {
        break missingId;
      }

      id = R.id.tv_slope_unit;
      TextView tvSlopeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSlopeUnit == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_unit;
      TextView tvTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RoundConstraintLayout.
      return new PartSixAxisTopViewBinding((RoundConstraintLayout) rootView, ivSlope, ivTime,
          tvSlope, tvSlopeTitle, tvSlopeUnit, tvTime, tvTimeTitle, tvTimeUnit);
    }
    // Example: with iv_slope and iv_time present but tv_slope absent, id is R.id.tv_slope, and the
    // message reads "Missing required view with ID: " followed by a name of the form
    // package:id/tv_slope.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
