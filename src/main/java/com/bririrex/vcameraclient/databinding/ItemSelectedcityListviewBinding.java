/*
 * Binds the selected-city list row, whose FrameLayout root holds a single TextView for the
 * location name. inflate creates the tree and delegates to bind, which requires that TextView to
 * be present and throws otherwise.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemSelectedcityListviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView locationNameTv;

  private ItemSelectedcityListviewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView locationNameTv) {
    this.rootView = rootView;
    this.locationNameTv = locationNameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedcityListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, leaving the caller to add the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedcityListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selectedcity_listview, parent, false);
    // A true attachToParent needs a non-null parent. The view is added after inflation because the
    // inflater call never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedcityListviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // There is only one required child, so the only break path reports the location name id.
    missingId: {
      id = R.id.location_name_tv;
      TextView locationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (locationNameTv == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new ItemSelectedcityListviewBinding((FrameLayout) rootView, locationNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
