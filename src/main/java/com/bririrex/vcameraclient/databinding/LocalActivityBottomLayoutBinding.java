/*
 * Gives typed access to the views of the local_activity_bottom_layout layout: a LinearLayout root
 * with two required TextViews, tvLocalPlayerBottomDelete and tvLocalPlayerBottomTraffic. The
 * inflate overloads inflate the layout and delegate to bind. bind looks up both children and
 * builds the binding, or throws for the first one missing. All fields are final, so a binding
 * keeps the same view references for its whole life.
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

public final class LocalActivityBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLocalPlayerBottomDelete;

  @NonNull
  public final TextView tvLocalPlayerBottomTraffic;

  private LocalActivityBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLocalPlayerBottomDelete, @NonNull TextView tvLocalPlayerBottomTraffic) {
    this.rootView = rootView;
    this.tvLocalPlayerBottomDelete = tvLocalPlayerBottomDelete;
    this.tvLocalPlayerBottomTraffic = tvLocalPlayerBottomTraffic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalActivityBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalActivityBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and the manual addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.local_activity_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalActivityBottomLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // The delete child is looked up before the traffic child. If both are missing, only
      // tv_local_player_bottom_delete appears in the exception.
      id = R.id.tv_local_player_bottom_delete;
      TextView tvLocalPlayerBottomDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalPlayerBottomDelete == null) {
        break missingId;
      }

      id = R.id.tv_local_player_bottom_traffic;
      TextView tvLocalPlayerBottomTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalPlayerBottomTraffic == null) {
        break missingId;
      }

      return new LocalActivityBottomLayoutBinding((LinearLayout) rootView, tvLocalPlayerBottomDelete,
          tvLocalPlayerBottomTraffic);
    }
    // Reached only after a failed lookup; the message carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
