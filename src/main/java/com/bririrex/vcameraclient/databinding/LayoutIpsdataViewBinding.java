/*
 * Binds the layout_ipsdata_view layout to typed fields. inflate builds the view tree from that
 * layout and passes its root to bind. bind looks up a LineChart, a nested RelativeLayout and five
 * TextViews by id, and creates the holder only when all seven are found. Callers then reach each
 * view through one final field instead of repeated lookups. A missing view stops construction with
 * an exception naming its id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.bririrex.vcameraclient.R;

public final class LayoutIpsdataViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set once by the constructor and non-null for any instance, because bind constructs only after
   * every lookup has returned a view.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final RelativeLayout rlVoltage;

  @NonNull
  public final TextView tvCarStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvVoltage;

  @NonNull
  public final TextView tvVoltageMonitor;

  private LayoutIpsdataViewBinding(@NonNull RelativeLayout rootView, @NonNull LineChart lineChart,
      @NonNull RelativeLayout rlVoltage, @NonNull TextView tvCarStatus, @NonNull TextView tvTime,
      @NonNull TextView tvTips, @NonNull TextView tvVoltage, @NonNull TextView tvVoltageMonitor) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.rlVoltage = rlVoltage;
    this.tvCarStatus = tvCarStatus;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
    this.tvVoltage = tvVoltage;
    this.tvVoltageMonitor = tvVoltageMonitor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIpsdataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIpsdataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout's own root; with true it would return parent
    // instead. Parent still supplies layout parameters. When attachToParent is true, parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_ipsdata_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIpsdataViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    missingId: {
      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.rl_voltage;
      RelativeLayout rlVoltage = ViewBindings.findChildViewById(rootView, id);
      if (rlVoltage == null) {
        break missingId;
      }

      id = R.id.tv_car_status;
      TextView tvCarStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCarStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_voltage;
      TextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltage == null) {
        break missingId;
      }

      id = R.id.tv_voltage_monitor;
      TextView tvVoltageMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageMonitor == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new LayoutIpsdataViewBinding((RelativeLayout) rootView, lineChart, rlVoltage,
          tvCarStatus, tvTime, tvTips, tvVoltage, tvVoltageMonitor);
    }
    // Example: line_chart, rl_voltage and tv_car_status are found but tv_time is not. Then id
    // still holds R.id.tv_time, the last three lookups never run, and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
