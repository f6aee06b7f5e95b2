/*
 * Binds the layout_item_ble layout to typed fields. inflate builds the tree from that layout, and
 * bind looks up one ImageView and one TextView by id. bind returns a holder with both views plus
 * the RelativeLayout root, or throws with the id of the first view not found.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutItemBleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBleConnect;

  @NonNull
  public final TextView tvBleName;

  /**
   * Private, so instances come only from bind, which checks both views first.
   */
  private LayoutItemBleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBleConnect,
      @NonNull TextView tvBleName) {
    this.rootView = rootView;
    this.ivBleConnect = ivBleConnect;
    this.tvBleName = tvBleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching is done below so that the inflated root, not parent,
    // reaches bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_ble_connect;
      ImageView ivBleConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivBleConnect == null) {
        break missingId;
      }

      id = R.id.tv_ble_name;
      TextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      return new LayoutItemBleBinding((RelativeLayout) rootView, ivBleConnect, tvBleName);
    }
    // Only the first missing id is reported: if iv_ble_connect is absent, tv_ble_name is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
