/*
 * Binds the views of the activity_device_guide layout to typed fields: an included title bar, a
 * skip label and a ViewPager2. inflate creates the view tree and passes its root to bind. bind
 * checks the three children in order and returns a binding with final references, or throws naming
 * the first one absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.vcameraclient.R;

public final class ActivityDeviceGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ViewPager2 vpDeviceGuide;

  private ActivityDeviceGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull TextView tvSkip,
      @NonNull ViewPager2 vpDeviceGuide) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.tvSkip = tvSkip;
    this.vpDeviceGuide = vpDeviceGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached because attaching during inflate would make the inflater return
    // parent, not this layout's root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_title_back;
      // The include is located by the id on its include tag and wrapped at once, so the nested
      // binding's lookups run before tv_skip is checked.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.vp_device_guide;
      ViewPager2 vpDeviceGuide = ViewBindings.findChildViewById(rootView, id);
      if (vpDeviceGuide == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top element is not a ConstraintLayout.
      return new ActivityDeviceGuideBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          tvSkip, vpDeviceGuide);
    }
    // If tv_skip is present but vp_device_guide is not, id is R.id.vp_device_guide here, and that
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
