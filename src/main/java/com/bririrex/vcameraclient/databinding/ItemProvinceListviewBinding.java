/*
 * Binds the item_province_listview layout, whose LinearLayout root holds two TextViews, to named
 * fields. inflate turns the layout into views and calls bind, which resolves both TextViews by id
 * in a fixed order and keeps them with the root. getRoot returns that root. A missing TextView
 * stops binding with a NullPointerException.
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

import com.bririrex.vcameraclient.R;

public final class ItemProvinceListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationNameTv;

  @NonNull
  public final TextView tvCatagory;

  private ItemProvinceListviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView locationNameTv, @NonNull TextView tvCatagory) {
    this.rootView = rootView;
    this.locationNameTv = locationNameTv;
    this.tvCatagory = tvCatagory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProvinceListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProvinceListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_province_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProvinceListviewBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // Lookups run in field order, so when both TextViews are absent the error names
    // location_name_tv, the first one checked.
    missingId: {
      id = R.id.location_name_tv;
      TextView locationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (locationNameTv == null) {
        break missingId;
      }

      id = R.id.tv_catagory;
      TextView tvCatagory = ViewBindings.findChildViewById(rootView, id);
      if (tvCatagory == null) {
        break missingId;
      }

      // Both children were found here. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ItemProvinceListviewBinding((LinearLayout) rootView, locationNameTv, tvCatagory);
    }
    // The message carries the id's full package:type/entry name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
