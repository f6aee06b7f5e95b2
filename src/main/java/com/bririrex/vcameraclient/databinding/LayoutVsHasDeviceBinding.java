/*
 * Binds the layout_vs_has_device layout and exposes its LinearLayout tab row and its RecyclerView
 * as typed fields on a LinearLayout root. Both inflate overloads build the tree and defer to bind.
 * bind checks both children in order and throws with the name of the first one absent, so a
 * returned binding always holds both.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutVsHasDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDeviceFragmentYoumeraTab;

  @NonNull
  public final RecyclerView rvDeviceFragmentYoumera;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private LayoutVsHasDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDeviceFragmentYoumeraTab,
      @NonNull RecyclerView rvDeviceFragmentYoumera) {
    this.rootView = rootView;
    this.llDeviceFragmentYoumeraTab = llDeviceFragmentYoumeraTab;
    this.rvDeviceFragmentYoumera = rvDeviceFragmentYoumera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVsHasDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVsHasDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root that bind
    // expects. The parent, when given, still supplies layout params, and it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_vs_has_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVsHasDeviceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The tab row is checked before the list, so when both are missing the message names
    // ll_device_fragment_youmera_tab.
    missingId: {
      id = R.id.ll_device_fragment_youmera_tab;
      LinearLayout llDeviceFragmentYoumeraTab = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceFragmentYoumeraTab == null) {
        break missingId;
      }

      id = R.id.rv_device_fragment_youmera;
      RecyclerView rvDeviceFragmentYoumera = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceFragmentYoumera == null) {
        break missingId;
      }

      // This cast passes only when the layout root is a LinearLayout.
      return new LayoutVsHasDeviceBinding((LinearLayout) rootView, llDeviceFragmentYoumeraTab,
          rvDeviceFragmentYoumera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
