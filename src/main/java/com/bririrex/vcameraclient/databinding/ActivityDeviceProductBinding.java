/*
 * Wraps the activity_device_product layout, exposing its StickyGridHeadersGridView and
 * SwipeRefreshLayout as typed final fields. inflate inflates the layout without attaching,
 * optionally adds it to the parent, and hands the root to bind. bind looks up both views under the
 * root and throws with the first missing id's resource name. Otherwise it builds an instance whose
 * fields never change afterwards.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.vcameraclient.R;

public final class ActivityDeviceProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StickyGridHeadersGridView deviceProductGridView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityDeviceProductBinding(@NonNull LinearLayout rootView,
      @NonNull StickyGridHeadersGridView deviceProductGridView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.deviceProductGridView = deviceProductGridView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate, attachToRoot is false so the returned view is the layout root; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceProductBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view; the grid view is
    // checked first, so if both are missing its id is reported.
    missingId: {
      id = R.id.device_product_grid_view;
      StickyGridHeadersGridView deviceProductGridView = ViewBindings.findChildViewById(rootView, id);
      if (deviceProductGridView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDeviceProductBinding((LinearLayout) rootView, deviceProductGridView,
          swipeRefreshLayout);
    }
    // Example: a layout lacking swipe_refresh_layout ends here with id equal to
    // R.id.swipe_refresh_layout, giving "Missing required view with ID: " followed by its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
