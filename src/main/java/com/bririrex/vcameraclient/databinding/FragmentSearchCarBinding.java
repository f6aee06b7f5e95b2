/*
 * Binds the thirteen child views of the fragment_search_car layout, including a VMapView from
 * another package, to final fields. The inflate overloads inflate the layout and pass its root to
 * bind; bind can also be called directly on an existing tree. bind resolves each id in field order
 * and builds the binding only once all are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class FragmentSearchCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnMonitoring;

  @NonNull
  public final Button btnMyLocation;

  @NonNull
  public final Button btnNavigation;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnZoomIn;

  @NonNull
  public final Button btnZoomOut;

  @NonNull
  public final View mask;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvAddressRange;

  @NonNull
  public final TextView tvSignalTips;

  @NonNull
  public final TextView tvTimeDiff;

  /**
   * The binding only stores this reference and calls nothing on the map view itself.
   */
  @NonNull
  public final VMapView vMapView;

  /**
   * Parameters arrive in the order bind passes them. Six Button and four TextView parameters sit
   * next to each other, so reordering one side without the other would mix up views without a
   * compile error.
   */
  private FragmentSearchCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnMonitoring, @NonNull Button btnMyLocation, @NonNull Button btnNavigation,
      @NonNull Button btnRefresh, @NonNull Button btnZoomIn, @NonNull Button btnZoomOut,
      @NonNull View mask, @NonNull View placeholderView, @NonNull TextView tvAddressDetail,
      @NonNull TextView tvAddressRange, @NonNull TextView tvSignalTips,
      @NonNull TextView tvTimeDiff, @NonNull VMapView vMapView) {
    this.rootView = rootView;
    this.btnMonitoring = btnMonitoring;
    this.btnMyLocation = btnMyLocation;
    this.btnNavigation = btnNavigation;
    this.btnRefresh = btnRefresh;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.mask = mask;
    this.placeholderView = placeholderView;
    this.tvAddressDetail = tvAddressDetail;
    this.tvAddressRange = tvAddressRange;
    this.tvSignalTips = tvSignalTips;
    this.tvTimeDiff = tvTimeDiff;
    this.vMapView = vMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView. Inflating with attach false and
   * adding the root afterwards means bind always receives the layout root, not parent.
   */
  @NonNull
  public static FragmentSearchCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchCarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds the missing view's id.
    int id;
    // Lookups start at btn_monitoring and follow field order, so the first absent id in that order
    // is the one reported.
    missingId: {
      id = R.id.btn_monitoring;
      Button btnMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (btnMonitoring == null) {
        break missingId;
      }

      id = R.id.btn_my_location;
      Button btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      Button btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_zoom_in;
      Button btnZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btn_zoom_out;
      Button btnZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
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

      id = R.id.tv_signal_tips;
      TextView tvSignalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSignalTips == null) {
        break missingId;
      }

      id = R.id.tv_time_diff;
      TextView tvTimeDiff = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDiff == null) {
        break missingId;
      }

      id = R.id.v_map_view;
      // The generic lookup is cast to VMapView at this assignment, so a view with this id of
      // another class throws a ClassCastException here instead of the missing-view error.
      VMapView vMapView = ViewBindings.findChildViewById(rootView, id);
      if (vMapView == null) {
        break missingId;
      }

      // rootView is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails here.
      return new FragmentSearchCarBinding((ConstraintLayout) rootView, btnMonitoring, btnMyLocation,
          btnNavigation, btnRefresh, btnZoomIn, btnZoomOut, mask, placeholderView, tvAddressDetail,
          tvAddressRange, tvSignalTips, tvTimeDiff, vMapView);
    }
    // id still holds the value set just before the failed lookup, for example R.id.tv_time_diff
    // when only that view is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
