/*
 * Binds common_wait_layout, a RelativeLayout holding a ProgressBar and a TextView. Callers use
 * inflate or bind to get an instance whose waitProgress and waittingText fields are non-null,
 * because bind throws before construction if either child is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CommonWaitLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar waitProgress;

  @NonNull
  public final TextView waittingText;

  private CommonWaitLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar waitProgress, @NonNull TextView waittingText) {
    this.rootView = rootView;
    this.waitProgress = waitProgress;
    this.waittingText = waittingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWaitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWaitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView gives the same tree as attaching during
    // inflation, but keeps the returned view the layout root.
    View root = inflater.inflate(R.layout.common_wait_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWaitLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If wait_progress is missing, the message names it even when waitting_text is also missing,
    // because the search stops at the first failure.
    missingId: {
      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.waitting_text;
      TextView waittingText = ViewBindings.findChildViewById(rootView, id);
      if (waittingText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root is cast to RelativeLayout, matching the
      // return type of getRoot.
      return new CommonWaitLayoutBinding((RelativeLayout) rootView, waitProgress, waittingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
