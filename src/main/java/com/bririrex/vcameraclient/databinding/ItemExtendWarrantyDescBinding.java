/*
 * Binds the item_extend_warranty_desc layout, a FrameLayout root with one AppCompatTextView, to a
 * typed holder. inflate builds the tree and defers to bind. bind's single lookup either yields the
 * text view or ends in a NullPointerException carrying the resource name of
 * tv_device_extend_warranty.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemExtendWarrantyDescBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvDeviceExtendWarranty;

  private ItemExtendWarrantyDescBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvDeviceExtendWarranty) {
    this.rootView = rootView;
    this.tvDeviceExtendWarranty = tvDeviceExtendWarranty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout parameters from its XML until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ItemExtendWarrantyDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtendWarrantyDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters; attachToParent true also adds the root and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_extend_warranty_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtendWarrantyDescBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.tv_device_extend_warranty;
      // The lookup result is assigned to AppCompatTextView without a check on its type. A view of
      // another class under this id therefore fails with ClassCastException rather than the
      // missing-view error.
      AppCompatTextView tvDeviceExtendWarranty = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceExtendWarranty == null) {
        break missingId;
      }

      return new ItemExtendWarrantyDescBinding((FrameLayout) rootView, tvDeviceExtendWarranty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
