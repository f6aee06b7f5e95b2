/*
 * Binds the fragment_device_connect_little layout, a LinearLayout root with two required
 * TextViews. The inflate overloads create the tree and hand it to bind. bind looks up both views
 * by ID in order, then either returns a complete binding or throws naming the first view not
 * found.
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

public final class FragmentDeviceConnectLittleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDeviceConnectLittleBtn;

  @NonNull
  public final TextView tvDeviceConnectLittleName;

  /**
   * Private, so only bind calls it, after both lookups have succeeded.
   */
  private FragmentDeviceConnectLittleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDeviceConnectLittleBtn, @NonNull TextView tvDeviceConnectLittleName) {
    this.rootView = rootView;
    this.tvDeviceConnectLittleBtn = tvDeviceConnectLittleBtn;
    this.tvDeviceConnectLittleName = tvDeviceConnectLittleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceConnectLittleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceConnectLittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_connect_little, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceConnectLittleBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child that is missing.
    int id;
    // A failed lookup breaks to the shared error path below, and success leaves through the
    // return.
    missingId: {
      id = R.id.tv_device_connect_little_btn;
      TextView tvDeviceConnectLittleBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectLittleBtn == null) {
        break missingId;
      }

      id = R.id.tv_device_connect_little_name;
      TextView tvDeviceConnectLittleName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectLittleName == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new FragmentDeviceConnectLittleBinding((LinearLayout) rootView,
          tvDeviceConnectLittleBtn, tvDeviceConnectLittleName);
    }
    // If the first TextView is missing, the second lookup is skipped and id names
    // tv_device_connect_little_btn. If only the second is missing, id names
    // tv_device_connect_little_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
