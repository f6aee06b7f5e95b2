/*
 * Binds a scanner layout whose views are inflated straight into a caller-supplied parent, exposing
 * the barcode surface, a status TextView and a viewfinder view. inflate always attaches, then
 * binds the parent itself, so the binding's root is that parent rather than a view created from
 * the layout. bind can also be applied to any container already holding these three ids.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;
import com.bririrex.app.ui.widget.DdpViewfinderView;
import com.bririrex.vcameraclient.R;

public final class LayoutScanCodeBinding implements ViewBinding {
  /**
   * Declared as plain View because the root is whatever container was passed in, so no
   * layout-specific cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  @NonNull
  public final TextView zxingStatusView;

  @NonNull
  public final DdpViewfinderView zxingViewfinderView;

  private LayoutScanCodeBinding(@NonNull View rootView, @NonNull BarcodeView zxingBarcodeSurface,
      @NonNull TextView zxingStatusView, @NonNull DdpViewfinderView zxingViewfinderView) {
    this.rootView = rootView;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingStatusView = zxingStatusView;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views must be added to an existing container. A
    // null parent fails here with the message parent instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind therefore searches
    // parent's children for the three ids.
    inflater.inflate(R.layout.layout_scan_code, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutScanCodeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.zxing_barcode_surface;
      BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_status_view;
      TextView zxingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (zxingStatusView == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      DdpViewfinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // rootView is stored uncast, so this succeeds for any container type once the three children
      // are found.
      return new LayoutScanCodeBinding(rootView, zxingBarcodeSurface, zxingStatusView,
          zxingViewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
