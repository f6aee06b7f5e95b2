/*
 * Binds the search car layout, whose root is a LinearLayout. It finds two buttons, two text views
 * and a VMapView by id. bind does the lookups in a fixed order and throws on the first id it
 * cannot find. The inflate overloads create the view tree and then defer to bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

/**
 * Each field is set once in the constructor from a successful lookup, so all of them are non-null
 * for the object's lifetime.
 */
public final class ActivitySearchCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMonitoring;

  @NonNull
  public final Button btnNavigation;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvAddressRange;

  @NonNull
  public final VMapView vmapview;

  /**
   * Reached only from bind, after all five lookups succeeded.
   */
  private ActivitySearchCarBinding(@NonNull LinearLayout rootView, @NonNull Button btnMonitoring,
      @NonNull Button btnNavigation, @NonNull TextView tvAddressDetail,
      @NonNull TextView tvAddressRange, @NonNull VMapView vmapview) {
    this.rootView = rootView;
    this.btnMonitoring = btnMonitoring;
    this.btnNavigation = btnNavigation;
    this.tvAddressDetail = tvAddressDetail;
    this.tvAddressRange = tvAddressRange;
    this.vmapview = vmapview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the return value is the layout root and not the parent;
    // attaching, when asked for, is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_search_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The five lookups run in declaration order, and any null result breaks to the throw below. If
    // btn_navigation and vmapview were both missing, only btn_navigation would be named.
    missingId: {
      id = R.id.btn_monitoring;
      Button btnMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (btnMonitoring == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      Button btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.tv_address_detail;
      TextView tvAddressDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDetail == null) {
        break missingId;
      }

      id = R.id.tv_address_range;
      TextView tvAddressRange = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressRange == null) {
        break missingId;
      }

      id = R.id.vmapview;
      VMapView vmapview = ViewBindings.findChildViewById(rootView, id);
      if (vmapview == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's outer view to be that type; any other root
      // type fails here.
      return new ActivitySearchCarBinding((LinearLayout) rootView, btnMonitoring, btnNavigation,
          tvAddressDetail, tvAddressRange, vmapview);
    }
    // getResourceName maps the numeric id left in id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
