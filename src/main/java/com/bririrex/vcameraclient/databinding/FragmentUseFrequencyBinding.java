/*
 * Binds the usage frequency fragment layout, exposing its LinearLayout root and the LineChartView
 * found by id. inflate inflates the resource without attaching it and passes the root to bind.
 * bind either builds the binding or throws, naming the missing view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.vcameraclient.R;

/**
 * 使用频次碎片
 */
public final class FragmentUseFrequencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 使用频次图表
   */
  @NonNull
  public final LineChartView frequencyLineChartView;

  private FragmentUseFrequencyBinding(@NonNull LinearLayout rootView,
      @NonNull LineChartView frequencyLineChartView) {
    this.rootView = rootView;
    this.frequencyLineChartView = frequencyLineChartView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUseFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUseFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so that bind still receives the inflated root rather
    // than the parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_use_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUseFrequencyBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the only required child; if the lookup returns null, the block is left and the
      // exception names this id.
      id = R.id.frequency_line_chart_view;
      LineChartView frequencyLineChartView = ViewBindings.findChildViewById(rootView, id);
      if (frequencyLineChartView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException after the
      // chart was found.
      return new FragmentUseFrequencyBinding((LinearLayout) rootView, frequencyLineChartView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
