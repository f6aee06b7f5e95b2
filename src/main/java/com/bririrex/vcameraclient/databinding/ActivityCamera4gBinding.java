/*
 * Gives typed access to the activity_camera_4g layout: inflate builds the view tree and passes its
 * root to bind, which finds the container frame and the included title bar and stores them with
 * the root. The constructor is private, so bind is the only source of instances, and each instance
 * holds every view it names.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityCamera4gBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  private ActivityCamera4gBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull PartCommonTitleBackBinding includeTitleBack) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.includeTitleBack = includeTitleBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamera4gBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamera4gBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_4g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamera4gBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included title bar gets its own binding, so its children are reached through
      // includeTitleBack rather than from this class.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCamera4gBinding((ConstraintLayout) rootView, flContainer,
          binding_includeTitleBack);
    }
    // Reached only by a break, with id still set to the lookup that failed; e.g. a layout that has
    // fl_container but lacks include_title_back fails here naming include_title_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
