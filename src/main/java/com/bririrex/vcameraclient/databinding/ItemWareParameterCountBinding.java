/*
 * Binds the item_ware_parameter_count layout, rooted in a ConstraintLayout, to typed fields: a
 * WareCountSelectView, two TextViews and two plain Views. inflate creates the hierarchy and passes
 * its root to bind. bind resolves each child by id in a fixed order and either returns a fully
 * populated instance or throws for the first id it cannot resolve.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.WareCountSelectView;
import com.bririrex.vcameraclient.R;

public final class ItemWareParameterCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WareCountSelectView countSelectView;

  @NonNull
  public final TextView tvCountStatus;

  @NonNull
  public final TextView tvCountTitle;

  /**
   * Held as a plain View, as is vLine1, so callers get no subtype methods without a cast.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  private ItemWareParameterCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull WareCountSelectView countSelectView, @NonNull TextView tvCountStatus,
      @NonNull TextView tvCountTitle, @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.countSelectView = countSelectView;
    this.tvCountStatus = tvCountStatus;
    this.tvCountTitle = tvCountTitle;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWareParameterCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWareParameterCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given is used here only for LayoutParams. Attaching happens afterwards, so root
    // is the item view itself.
    View root = inflater.inflate(R.layout.item_ware_parameter_count, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWareParameterCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If count_select_view resolves but tv_count_status does not, id stays at R.id.tv_count_status
    // and the remaining three lookups are skipped.
    missingId: {
      id = R.id.count_select_view;
      WareCountSelectView countSelectView = ViewBindings.findChildViewById(rootView, id);
      if (countSelectView == null) {
        break missingId;
      }

      id = R.id.tv_count_status;
      TextView tvCountStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCountStatus == null) {
        break missingId;
      }

      id = R.id.tv_count_title;
      TextView tvCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // All five views were found. The cast requires the layout root to be a ConstraintLayout.
      return new ItemWareParameterCountBinding((ConstraintLayout) rootView, countSelectView,
          tvCountStatus, tvCountTitle, vLine, vLine1);
    }
    // id is the first unresolved id, converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
