/*
 * Wraps the view_action_ai_feature_guide layout, whose root is itself a TextView with no bound
 * children, so bind does no id lookups and only checks and casts the root.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bririrex.vcameraclient.R;

public final class ViewActionAiFeatureGuideBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewActionAiFeatureGuideBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionAiFeatureGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionAiFeatureGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent is applied through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_action_ai_feature_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionAiFeatureGuideBinding bind(@NonNull View rootView) {
    // No child lookup runs here to fail first, so a null root is rejected up front with a
    // NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a TextView; any other root type throws
    // ClassCastException.
    return new ViewActionAiFeatureGuideBinding((TextView) rootView);
  }
}
