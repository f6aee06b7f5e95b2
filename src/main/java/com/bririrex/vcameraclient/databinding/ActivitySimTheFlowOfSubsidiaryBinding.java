/*
 * Binds a layout with a back image, a tab strip and a view pager under a LinearLayout root into
 * one object that has a typed field for each view. Both inflate overloads inflate the layout
 * without attaching it, add it to the parent only when asked, then pass it to bind, which can also
 * be called on a view that is already inflated. bind checks the three children in order (back
 * image, tabs, pager) and stops at the first one that is absent, so the constructor runs only when
 * all three exist.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bririrex.vcameraclient.R;

public final class ActivitySimTheFlowOfSubsidiaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSimTheFlowOfSubsidiaryBack;

  @NonNull
  public final TabLayout tlSimTheFlowOfSubsidiary;

  @NonNull
  public final ViewPager vpSimTheFlowOfSubsidiary;

  private ActivitySimTheFlowOfSubsidiaryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSimTheFlowOfSubsidiaryBack, @NonNull TabLayout tlSimTheFlowOfSubsidiary,
      @NonNull ViewPager vpSimTheFlowOfSubsidiary) {
    this.rootView = rootView;
    this.ivSimTheFlowOfSubsidiaryBack = ivSimTheFlowOfSubsidiaryBack;
    this.tlSimTheFlowOfSubsidiary = tlSimTheFlowOfSubsidiary;
    this.vpSimTheFlowOfSubsidiary = vpSimTheFlowOfSubsidiary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimTheFlowOfSubsidiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimTheFlowOfSubsidiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and honoured by the addView below instead, so the
    // root is never attached twice.
    View root = inflater.inflate(R.layout.activity_sim_the_flow_of_subsidiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimTheFlowOfSubsidiaryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress. Breaking out of this block leaves it at
    // the missing view, and that view's resource name goes into the NullPointerException message
    // below.
    missingId: {
      id = R.id.iv_sim_the_flow_of_subsidiary_back;
      ImageView ivSimTheFlowOfSubsidiaryBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSimTheFlowOfSubsidiaryBack == null) {
        break missingId;
      }

      id = R.id.tl_sim_the_flow_of_subsidiary;
      TabLayout tlSimTheFlowOfSubsidiary = ViewBindings.findChildViewById(rootView, id);
      if (tlSimTheFlowOfSubsidiary == null) {
        break missingId;
      }

      id = R.id.vp_sim_the_flow_of_subsidiary;
      ViewPager vpSimTheFlowOfSubsidiary = ViewBindings.findChildViewById(rootView, id);
      if (vpSimTheFlowOfSubsidiary == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySimTheFlowOfSubsidiaryBinding((LinearLayout) rootView,
          ivSimTheFlowOfSubsidiaryBack, tlSimTheFlowOfSubsidiary, vpSimTheFlowOfSubsidiary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
