/*
 * Gives typed access to ten required views of the layout_ware_detail_specification layout under a
 * LinearLayout root: one ImageView, three LinearLayout groups and six TextViews. Both inflate
 * overloads build the tree and pass it to bind. bind resolves the ten ids in a fixed order, stops
 * at the first missing one and reports it by resource name, or else hands all ten to the private
 * constructor. Every field is final, so a binding serves only the view tree it was bound to.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutWareDetailSpecificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectArrowRight;

  @NonNull
  public final LinearLayout llAssure;

  @NonNull
  public final LinearLayout llSelectSpecification;

  @NonNull
  public final LinearLayout llShip;

  @NonNull
  public final TextView tvAssureDesc;

  @NonNull
  public final TextView tvAssureTitle;

  @NonNull
  public final TextView tvSelectParameter;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvShipDesc;

  @NonNull
  public final TextView tvShipTitle;

  /**
   * Parameter order matches the return call in bind, where each argument has already been checked
   * for null.
   */
  private LayoutWareDetailSpecificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectArrowRight, @NonNull LinearLayout llAssure,
      @NonNull LinearLayout llSelectSpecification, @NonNull LinearLayout llShip,
      @NonNull TextView tvAssureDesc, @NonNull TextView tvAssureTitle,
      @NonNull TextView tvSelectParameter, @NonNull TextView tvSelectTitle,
      @NonNull TextView tvShipDesc, @NonNull TextView tvShipTitle) {
    this.rootView = rootView;
    this.ivSelectArrowRight = ivSelectArrowRight;
    this.llAssure = llAssure;
    this.llSelectSpecification = llSelectSpecification;
    this.llShip = llShip;
    this.tvAssureDesc = tvAssureDesc;
    this.tvAssureTitle = tvAssureTitle;
    this.tvSelectParameter = tvSelectParameter;
    this.tvSelectTitle = tvSelectTitle;
    this.tvShipDesc = tvShipDesc;
    this.tvShipTitle = tvShipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the layout's own root, even when inflate attached it to a parent.
    return rootView;
  }

  @NonNull
  public static LayoutWareDetailSpecificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root takes layout params only from its own attributes and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWareDetailSpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflate result equal to the layout root, which bind requires; with
    // true, the inflater would return the parent instead. Attaching is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ware_detail_specification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWareDetailSpecificationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The ten lookups run in alphabetical id order, and the first null ends the block. Example: if
    // ll_ship and tv_ship_title are both absent, the first three lookups pass and the fourth
    // breaks with id set to ll_ship. Only ll_ship is reported, and the remaining six are never
    // looked up.
    missingId: {
      id = R.id.iv_select_arrow_right;
      ImageView ivSelectArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectArrowRight == null) {
        break missingId;
      }

      id = R.id.ll_assure;
      LinearLayout llAssure = ViewBindings.findChildViewById(rootView, id);
      if (llAssure == null) {
        break missingId;
      }

      id = R.id.ll_select_specification;
      LinearLayout llSelectSpecification = ViewBindings.findChildViewById(rootView, id);
      if (llSelectSpecification == null) {
        break missingId;
      }

      id = R.id.ll_ship;
      LinearLayout llShip = ViewBindings.findChildViewById(rootView, id);
      if (llShip == null) {
        break missingId;
      }

      id = R.id.tv_assure_desc;
      TextView tvAssureDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAssureDesc == null) {
        break missingId;
      }

      id = R.id.tv_assure_title;
      TextView tvAssureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssureTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_parameter;
      TextView tvSelectParameter = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectParameter == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_ship_desc;
      TextView tvShipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShipDesc == null) {
        break missingId;
      }

      id = R.id.tv_ship_title;
      TextView tvShipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShipTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here instead of the missing-view error.
      return new LayoutWareDetailSpecificationBinding((LinearLayout) rootView, ivSelectArrowRight,
          llAssure, llSelectSpecification, llShip, tvAssureDesc, tvAssureTitle, tvSelectParameter,
          tvSelectTitle, tvShipDesc, tvShipTitle);
    }
    // The readable resource name replaces the bare integer id so the failure message points at the
    // view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
