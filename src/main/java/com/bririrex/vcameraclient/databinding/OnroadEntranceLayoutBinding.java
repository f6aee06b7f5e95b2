/*
 * Holds typed references to the onroad_entrance_layout tree: a ConstraintLayout root containing a
 * NoScrollAtEndRecyclerView and an OnRoadEntranceIndicator. A binding is created by inflate
 * followed by bind, or by bind alone for a tree inflated elsewhere. bind resolves both children
 * once and throws a NullPointerException naming the first one it cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.onroadentrance.OnRoadEntranceIndicator;
import com.bririrex.app.ui.widget.recyclerview.NoScrollAtEndRecyclerView;
import com.bririrex.vcameraclient.R;

public final class OnroadEntranceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoScrollAtEndRecyclerView rvOnroadEntrance;

  @NonNull
  public final OnRoadEntranceIndicator rvOnroadEntranceIndicator;

  private OnroadEntranceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoScrollAtEndRecyclerView rvOnroadEntrance,
      @NonNull OnRoadEntranceIndicator rvOnroadEntranceIndicator) {
    this.rootView = rootView;
    this.rvOnroadEntrance = rvOnroadEntrance;
    this.rvOnroadEntranceIndicator = rvOnroadEntranceIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout params are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView rather than by the inflater, so the value handed to bind is
    // always the inflated root and never the parent.
    View root = inflater.inflate(R.layout.onroad_entrance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadEntranceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The list is checked first, then the indicator. If both are missing, id still equals
    // R.id.rv_onroad_entrance at the break, so only the list's name appears in the message.
    missingId: {
      id = R.id.rv_onroad_entrance;
      NoScrollAtEndRecyclerView rvOnroadEntrance = ViewBindings.findChildViewById(rootView, id);
      if (rvOnroadEntrance == null) {
        break missingId;
      }

      id = R.id.rv_onroad_entrance_indicator;
      OnRoadEntranceIndicator rvOnroadEntranceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvOnroadEntranceIndicator == null) {
        break missingId;
      }

      return new OnroadEntranceLayoutBinding((ConstraintLayout) rootView, rvOnroadEntrance,
          rvOnroadEntranceIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
