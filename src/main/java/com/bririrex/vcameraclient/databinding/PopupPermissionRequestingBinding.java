/*
 * Gives typed access to the popup_permission_requesting layout. Its root is a plain
 * ConstraintLayout holding a RoundConstraintLayout container, a placeholder view and a
 * RecyclerView. Inflation funnels into bind, which requires all three ids and builds the instance
 * only after every lookup succeeds.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class PopupPermissionRequestingBinding implements ViewBinding {
  /**
   * Unlike the container, the root is a plain ConstraintLayout, so getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundConstraintLayout clContainer;

  /**
   * Typed as plain View, so the lookup accepts any widget carrying the placeholder_view id.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final RecyclerView rvList;

  private PopupPermissionRequestingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundConstraintLayout clContainer, @NonNull View placeholderView,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.placeholderView = placeholderView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPermissionRequestingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPermissionRequestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; a non-null parent still supplies
    // layout params, and attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_permission_requesting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPermissionRequestingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_container;
      RoundConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only when cl_container, placeholder_view and rv_list were all found; a root that
      // is not a ConstraintLayout throws ClassCastException.
      return new PopupPermissionRequestingBinding((ConstraintLayout) rootView, clContainer,
          placeholderView, rvList);
    }
    // The id named is the first one found missing, in the order cl_container, placeholder_view,
    // rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
