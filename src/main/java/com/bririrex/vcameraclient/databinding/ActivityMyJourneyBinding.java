/*
 * Wraps the root of R.layout.activity_my_journey without binding any child views, so getRoot is
 * its only accessor. inflate inflates the layout and optionally adds it to parent before bind
 * wraps it.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ActivityMyJourneyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityMyJourneyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyJourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyJourneyBinding bind(@NonNull View rootView) {
    // bind checks its argument itself. With no child lookups, nothing else here touches rootView,
    // so a null would otherwise be stored without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMyJourneyBinding(rootView);
  }
}
