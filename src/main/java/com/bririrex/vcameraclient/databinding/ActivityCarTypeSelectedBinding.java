/*
 * Binds the activity_car_type_selected layout: a FrameLayout root holding a TextView, an
 * ExpandableListView and a SideBarList. inflate creates the tree, and bind resolves those three
 * children in that order before building an instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.listview.SideBarList;
import com.bririrex.vcameraclient.R;

public final class ActivityCarTypeSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialog;

  @NonNull
  public final ExpandableListView expandablelistview;

  @NonNull
  public final SideBarList sideBar;

  private ActivityCarTypeSelectedBinding(@NonNull FrameLayout rootView, @NonNull TextView dialog,
      @NonNull ExpandableListView expandablelistview, @NonNull SideBarList sideBar) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.expandablelistview = expandablelistview;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarTypeSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarTypeSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout, not the parent, comes back for bind; attaching
    // is done by hand only when asked for.
    View root = inflater.inflate(R.layout.activity_car_type_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarTypeSelectedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dialog;
      TextView dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.expandablelistview;
      ExpandableListView expandablelistview = ViewBindings.findChildViewById(rootView, id);
      if (expandablelistview == null) {
        break missingId;
      }

      id = R.id.sideBar;
      // The cast to SideBarList happens at this assignment, so a view of another class under
      // sideBar fails here with ClassCastException rather than at the null check below.
      SideBarList sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      return new ActivityCarTypeSelectedBinding((FrameLayout) rootView, dialog, expandablelistview,
          sideBar);
    }
    // With id left at the failing lookup, a layout missing expandablelistview throws here after
    // dialog was found and before sideBar is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
