/*
 * Wraps the inflated fragment_device_storage layout and holds typed references to its indicator,
 * line chart, two rounded containers, frequency label and ViewPager2, so callers skip repeated
 * lookups. Both inflate overloads end in bind. bind resolves each child by ID and either builds
 * the binding or throws, naming the first view it could not find. A caller inflates or binds once,
 * then reads the public fields and adds getRoot() to its own hierarchy.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundLinearLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDeviceStorageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose LinearLayout return type narrows the
   * interface's View so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final LineChartView lineChartView;

  @NonNull
  public final RoundLinearLayout llFrequencyContainer;

  @NonNull
  public final RoundLinearLayout llVpContainer;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final ViewPager2 viewpagerDeviceStorage;

  private FragmentDeviceStorageBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator indicator, @NonNull LineChartView lineChartView,
      @NonNull RoundLinearLayout llFrequencyContainer, @NonNull RoundLinearLayout llVpContainer,
      @NonNull TextView tvFrequency, @NonNull ViewPager2 viewpagerDeviceStorage) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.lineChartView = lineChartView;
    this.llFrequencyContainer = llFrequencyContainer;
    this.llVpContainer = llVpContainer;
    this.tvFrequency = tvFrequency;
    this.viewpagerDeviceStorage = viewpagerDeviceStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout root itself comes back for bind, while
    // passing parent still lets its layout params apply. When attachToParent is true, parent must
    // be non-null or the addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStorageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and the block breaks, id
    // still holds that view's ID. For example, if the text view is absent, the first four lookups
    // succeed, id is R.id.tv_frequency at the break, and the exception names that resource.
    missingId: {
      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.line_chart_view;
      LineChartView lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.ll_frequency_container;
      RoundLinearLayout llFrequencyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFrequencyContainer == null) {
        break missingId;
      }

      id = R.id.ll_vp_container;
      RoundLinearLayout llVpContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVpContainer == null) {
        break missingId;
      }

      id = R.id.tv_frequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.viewpager_device_storage;
      ViewPager2 viewpagerDeviceStorage = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerDeviceStorage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentDeviceStorageBinding((LinearLayout) rootView, indicator, lineChartView,
          llFrequencyContainer, llVpContainer, tvFrequency, viewpagerDeviceStorage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
