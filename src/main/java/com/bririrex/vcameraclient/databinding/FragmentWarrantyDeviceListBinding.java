/*
 * Binds fragment_warranty_device_list, which has a LinearLayout root, to its device RecyclerView
 * and title text view. inflate builds the tree and passes it to bind. bind finds both children by
 * ID and builds the binding, or throws, naming the first child not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class FragmentWarrantyDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvWarrantyDeviceListTitle;

  private FragmentWarrantyDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView tvWarrantyDeviceListTitle) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
    this.tvWarrantyDeviceListTitle = tvWarrantyDeviceListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarrantyDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWarrantyDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the layout's own root view; parent only informs its layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_warranty_device_list, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarrantyDeviceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If rv_device_list is absent, the break happens while id still holds that ID, so the message
    // names rv_device_list and the title lookup is skipped.
    missingId: {
      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_warranty_device_list_title;
      TextView tvWarrantyDeviceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyDeviceListTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed in is not a LinearLayout.
      return new FragmentWarrantyDeviceListBinding((LinearLayout) rootView, rvDeviceList,
          tvWarrantyDeviceListTitle);
    }
    // Reached only through a break; the NullPointerException carries the resource name of the
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
