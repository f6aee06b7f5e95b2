/*
 * Binds dialog_share_camera_stop, a RelativeLayout-rooted layout with eleven required children:
 * six TextViews, two ImageViews, two nested RelativeLayouts and a CustomChartView. The inflate
 * overloads inflate the layout without attaching it, optionally add the root to the parent, and
 * then delegate to bind. bind resolves each id in field order inside a labeled block. On the first
 * miss it throws a NullPointerException carrying that view's resource name; otherwise it passes
 * every view to the private constructor.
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

import com.bririrex.app.ui.widget.CustomChartView;
import com.bririrex.vcameraclient.R;

public final class DialogShareCameraStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chartViewBackground;

  @NonNull
  public final RelativeLayout flowSpareTip;

  /**
   * This type comes from com.bririrex.app.ui.widget; the lookup assigns to it, so the layout must
   * declare CustomChartView or a subclass under flow_statistic_chart.
   */
  @NonNull
  public final CustomChartView flowStatisticChart;

  @NonNull
  public final ImageView line;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final TextView networkFlowRealdata;

  @NonNull
  public final TextView networkFlowTip;

  @NonNull
  public final TextView shareUsernumRealdata;

  @NonNull
  public final TextView spareFlow;

  @NonNull
  public final TextView timeDurationRealtime;

  @NonNull
  public final TextView title;

  /**
   * The parameter order must match the argument order in bind; several parameters share a type, so
   * a swap would still compile but bind views to the wrong fields.
   */
  private DialogShareCameraStopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chartViewBackground, @NonNull RelativeLayout flowSpareTip,
      @NonNull CustomChartView flowStatisticChart, @NonNull ImageView line,
      @NonNull ImageView line2, @NonNull TextView networkFlowRealdata,
      @NonNull TextView networkFlowTip, @NonNull TextView shareUsernumRealdata,
      @NonNull TextView spareFlow, @NonNull TextView timeDurationRealtime,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chartViewBackground = chartViewBackground;
    this.flowSpareTip = flowSpareTip;
    this.flowStatisticChart = flowStatisticChart;
    this.line = line;
    this.line2 = line2;
    this.networkFlowRealdata = networkFlowRealdata;
    this.networkFlowTip = networkFlowTip;
    this.shareUsernumRealdata = shareUsernumRealdata;
    this.spareFlow = spareFlow;
    this.timeDurationRealtime = timeDurationRealtime;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareCameraStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareCameraStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive LayoutParams for the root; attachment is handled by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.dialog_share_camera_stop, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareCameraStopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in the same order as the fields, so for a layout missing several views the error
    // names the earliest one, e.g. chart_view_background before title.
    missingId: {
      id = R.id.chart_view_background;
      RelativeLayout chartViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (chartViewBackground == null) {
        break missingId;
      }

      id = R.id.flow_spare_tip;
      RelativeLayout flowSpareTip = ViewBindings.findChildViewById(rootView, id);
      if (flowSpareTip == null) {
        break missingId;
      }

      id = R.id.flow_statistic_chart;
      // The generic lookup casts to CustomChartView at this assignment; a plain View under this id
      // throws ClassCastException instead of taking the null branch.
      CustomChartView flowStatisticChart = ViewBindings.findChildViewById(rootView, id);
      if (flowStatisticChart == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.network_flow_realdata;
      TextView networkFlowRealdata = ViewBindings.findChildViewById(rootView, id);
      if (networkFlowRealdata == null) {
        break missingId;
      }

      id = R.id.network_flow_tip;
      TextView networkFlowTip = ViewBindings.findChildViewById(rootView, id);
      if (networkFlowTip == null) {
        break missingId;
      }

      id = R.id.share_usernum_realdata;
      TextView shareUsernumRealdata = ViewBindings.findChildViewById(rootView, id);
      if (shareUsernumRealdata == null) {
        break missingId;
      }

      id = R.id.spare_flow;
      TextView spareFlow = ViewBindings.findChildViewById(rootView, id);
      if (spareFlow == null) {
        break missingId;
      }

      id = R.id.time_duration_realtime;
      TextView timeDurationRealtime = ViewBindings.findChildViewById(rootView, id);
      if (timeDurationRealtime == null) {
        break missingId;
      }

      // If the layout reuses this id, whichever matching view the search reaches first is the one
      // bound.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root must also be a RelativeLayout, or
      // this cast throws.
      return new DialogShareCameraStopBinding((RelativeLayout) rootView, chartViewBackground,
          flowSpareTip, flowStatisticChart, line, line2, networkFlowRealdata, networkFlowTip,
          shareUsernumRealdata, spareFlow, timeDurationRealtime, title);
    }
    // getResourceName converts the saved id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
