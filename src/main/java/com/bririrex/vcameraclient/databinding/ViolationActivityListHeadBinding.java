/*
 * Wraps the LinearLayout at the root of the violation_activity_list_head layout: both inflate
 * overloads create that view and hand it to bind, which casts it and keeps it for getRoot.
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

/**
 * Binds R.layout.violation_activity_list_head.
 */
public final class ViolationActivityListHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViolationActivityListHeadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViolationActivityListHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViolationActivityListHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root rather than the
    // parent; attaching is then done by addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.violation_activity_list_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViolationActivityListHeadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException for any view that is not a LinearLayout, so bind only
    // accepts this layout's root.
    return new ViolationActivityListHeadBinding((LinearLayout) rootView);
  }
}
