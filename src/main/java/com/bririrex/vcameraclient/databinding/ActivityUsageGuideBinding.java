/*
 * Wraps the usage-guide layout, whose root is a ConstraintLayout, in an object with direct
 * references to its included title bar and its RecyclerView. Both inflate overloads end in bind,
 * and bind can also take a view that is already inflated. bind looks up each required child by id
 * in a fixed order. It throws a NullPointerException naming the first id it cannot find, so a
 * binding that is returned holds every view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityUsageGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RecyclerView rvUsageGuide;

  private ActivityUsageGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull RecyclerView rvUsageGuide) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.rvUsageGuide = rvUsageGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsageGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can get layout params from it; attaching is done by
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_usage_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsageGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included layout gets its own binding here, before the RecyclerView lookup, so that
      // binding's bind runs first.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.rv_usage_guide;
      RecyclerView rvUsageGuide = ViewBindings.findChildViewById(rootView, id);
      if (rvUsageGuide == null) {
        break missingId;
      }

      return new ActivityUsageGuideBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          rvUsageGuide);
    }
    // Because id is set before each lookup, it still holds the failing id here, for example
    // R.id.rv_usage_guide when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
