/*
 * Wraps the view_pi_ride_record layout, whose root is a LinearLayout with no child views exposed.
 * inflate builds the root and passes it to bind, which only checks it for null and casts it, so
 * getRoot is the binding's only view.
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
 * Binds R.layout.view_pi_ride_record.
 */
public final class ViewPiRideRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewPiRideRecordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPiRideRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPiRideRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed; the addView below attaches the root only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_pi_ride_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPiRideRecordBinding bind(@NonNull View rootView) {
    // There are no child lookups here, so this null check is bind's only validation besides the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new ViewPiRideRecordBinding((LinearLayout) rootView);
  }
}
