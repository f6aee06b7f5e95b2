/*
 * Binds the views of gold_web_activity_layout to typed fields. inflate creates the tree, and bind
 * checks three required child ids plus the type of the root. The resulting holder then exposes
 * those views unchanged.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class GoldWebActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dlgLayout;

  @NonNull
  public final FrameLayout parentLayout;

  /**
   * Refers to the same RelativeLayout as rootView, exposed under the root element's own id.
   */
  @NonNull
  public final RelativeLayout rlytRoot;

  @NonNull
  public final ProgressBar waitProgress;

  private GoldWebActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dlgLayout, @NonNull FrameLayout parentLayout,
      @NonNull RelativeLayout rlytRoot, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.dlgLayout = dlgLayout;
    this.parentLayout = parentLayout;
    this.rlytRoot = rlytRoot;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldWebActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldWebActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand afterward keeps the returned view as this layout's root, which bind needs.
    // A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.gold_web_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoldWebActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // When any lookup returns null, control breaks out with id still holding the id just searched,
    // so the message below names that view.
    missingId: {
      id = R.id.dlg_layout;
      RelativeLayout dlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      FrameLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because the wanted view is rootView itself. A top
      // view that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlytRoot = (RelativeLayout) rootView;

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new GoldWebActivityLayoutBinding((RelativeLayout) rootView, dlgLayout, parentLayout,
          rlytRoot, waitProgress);
    }
    // Example: if wait_progress is absent, id still equals R.id.wait_progress and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
