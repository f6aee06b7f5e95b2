/*
 * Wraps the activity_custom_local_player_layout root, a LinearLayout with no id-bound children, so
 * the binding exposes nothing beyond getRoot. inflate creates the layout, and bind only checks and
 * casts the root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ActivityCustomLocalPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCustomLocalPlayerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomLocalPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomLocalPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_local_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomLocalPlayerLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. A null root is the one failure checked,
    // reported with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new ActivityCustomLocalPlayerLayoutBinding((LinearLayout) rootView);
  }
}
