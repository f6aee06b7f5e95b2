/*
 * Binds the health monitor fragment layout, whose ScrollView root holds a HealthStatusView, two
 * RelativeLayout rows and eight TextViews. inflate inflates the resource and passes its root to
 * bind. bind looks up all eleven children by id in a fixed order and builds the binding only if
 * every lookup succeeds. Otherwise it throws, naming the first id that was not found. getRoot
 * returns the ScrollView.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.HealthStatusView;
import com.bririrex.vcameraclient.R;

/**
 * 健康监控碎片
 */
public final class FragmnetHealthMonitorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is set once in the constructor. Because bind throws before
   * construction when a lookup fails, none of them is null on a built binding.
   */
  @NonNull
  public final HealthStatusView healthView;

  @NonNull
  public final RelativeLayout rlFormatValue;

  @NonNull
  public final RelativeLayout rlRemainTimeValue;

  /**
   * 格式化次数内容值
   */
  @NonNull
  public final TextView tvFormatTimesValue;

  @NonNull
  public final TextView tvHasFormatTimes;

  /**
   * 剩余格式化次数标题
   */
  @NonNull
  public final TextView tvRemainFormatTimesTitle;

  /**
   * 剩余时间标题
   */
  @NonNull
  public final TextView tvRemainTimeTitle;

  /**
   * 剩余时间
   */
  @NonNull
  public final TextView tvRemainTimeValue;

  @NonNull
  public final TextView tvTimeHours;

  /**
   * 时间单位
   */
  @NonNull
  public final TextView tvTimeUnit;

  /**
   * 使用时间
   */
  @NonNull
  public final TextView tvUseTime;

  /**
   * The constructor is private, so instances come only from bind, which checks that every argument
   * was found.
   */
  private FragmnetHealthMonitorBinding(@NonNull ScrollView rootView,
      @NonNull HealthStatusView healthView, @NonNull RelativeLayout rlFormatValue,
      @NonNull RelativeLayout rlRemainTimeValue, @NonNull TextView tvFormatTimesValue,
      @NonNull TextView tvHasFormatTimes, @NonNull TextView tvRemainFormatTimesTitle,
      @NonNull TextView tvRemainTimeTitle, @NonNull TextView tvRemainTimeValue,
      @NonNull TextView tvTimeHours, @NonNull TextView tvTimeUnit, @NonNull TextView tvUseTime) {
    this.rootView = rootView;
    this.healthView = healthView;
    this.rlFormatValue = rlFormatValue;
    this.rlRemainTimeValue = rlRemainTimeValue;
    this.tvFormatTimesValue = tvFormatTimesValue;
    this.tvHasFormatTimes = tvHasFormatTimes;
    this.tvRemainFormatTimesTitle = tvRemainFormatTimesTitle;
    this.tvRemainTimeTitle = tvRemainTimeTitle;
    this.tvRemainTimeValue = tvRemainTimeValue;
    this.tvTimeHours = tvTimeHours;
    this.tvTimeUnit = tvTimeUnit;
    this.tvUseTime = tvUseTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmnetHealthMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmnetHealthMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. When attachToParent is true the root is
    // added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragmnet_health_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmnetHealthMonitorBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, so these views may sit inside the
      // RelativeLayout rows or deeper.
      id = R.id.health_view;
      // Lookups run from health_view to tv_use_time, and the first null ends the block so later
      // ids are never searched. A layout without rl_format_value reports that id even if
      // tv_time_unit is also absent.
      HealthStatusView healthView = ViewBindings.findChildViewById(rootView, id);
      if (healthView == null) {
        break missingId;
      }

      id = R.id.rl_format_value;
      RelativeLayout rlFormatValue = ViewBindings.findChildViewById(rootView, id);
      if (rlFormatValue == null) {
        break missingId;
      }

      id = R.id.rl_remain_time_value;
      RelativeLayout rlRemainTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (rlRemainTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_format_times_value;
      TextView tvFormatTimesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatTimesValue == null) {
        break missingId;
      }

      id = R.id.tv_has_format_times;
      TextView tvHasFormatTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvHasFormatTimes == null) {
        break missingId;
      }

      id = R.id.tv_remain_format_times_title;
      TextView tvRemainFormatTimesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainFormatTimesTitle == null) {
        break missingId;
      }

      id = R.id.tv_remain_time_title;
      TextView tvRemainTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_remain_time_value;
      TextView tvRemainTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_time_hours;
      TextView tvTimeHours = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeHours == null) {
        break missingId;
      }

      id = R.id.tv_time_unit;
      TextView tvTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeUnit == null) {
        break missingId;
      }

      id = R.id.tv_use_time;
      TextView tvUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTime == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; any other root type throws ClassCastException
      // even after all children were found.
      return new FragmnetHealthMonitorBinding((ScrollView) rootView, healthView, rlFormatValue,
          rlRemainTimeValue, tvFormatTimesValue, tvHasFormatTimes, tvRemainFormatTimesTitle,
          tvRemainTimeTitle, tvRemainTimeValue, tvTimeHours, tvTimeUnit, tvUseTime);
    }
    // At this point id still holds the failed lookup, and getResourceName converts it to the
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
