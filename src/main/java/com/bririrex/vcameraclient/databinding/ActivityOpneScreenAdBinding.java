/*
 * Wraps the activity_opne_screen_ad layout, whose root view is itself the splash container. bind
 * therefore does no child lookups and never reports a missing id. Both inflate overloads route
 * through bind as the other bindings do.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ActivityOpneScreenAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashContainer;

  private ActivityOpneScreenAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpneScreenAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpneScreenAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_opne_screen_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpneScreenAdBinding bind(@NonNull View rootView) {
    // An explicit null guard, since no lookup here would fail first; the message names only the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as rootView; a root that is not a FrameLayout makes this cast throw
    // ClassCastException.
    FrameLayout splashContainer = (FrameLayout) rootView;

    return new ActivityOpneScreenAdBinding((FrameLayout) rootView, splashContainer);
  }
}
