/*
 * Binds the views of the activity_device_ablum_list layout to typed fields: a MagicIndicator, a
 * ViewPager2, a menu row with two text buttons and an included title bar. inflate creates the view
 * tree and passes its root to bind. bind checks six required children in a fixed order and returns
 * a binding with final references, or throws for the first one it cannot find. The included title
 * bar is exposed as its own PartCommonTitleBackBinding rather than as a View.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityDeviceAblumListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final LinearLayout llAlbumMenuContain;

  @NonNull
  public final TextView tvAlbumBack;

  @NonNull
  public final TextView tvAlbumSelect;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityDeviceAblumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull MagicIndicator indicator,
      @NonNull LinearLayout llAlbumMenuContain, @NonNull TextView tvAlbumBack,
      @NonNull TextView tvAlbumSelect, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.indicator = indicator;
    this.llAlbumMenuContain = llAlbumMenuContain;
    this.tvAlbumBack = tvAlbumBack;
    this.tvAlbumSelect = tvAlbumSelect;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAblumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAblumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached because with attachToRoot true the inflater would return the parent,
    // not this layout's root. When attachToParent is true, parent must be non-null; the view is
    // added afterwards and keeps the layout parameters built from parent.
    View root = inflater.inflate(R.layout.activity_device_ablum_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAblumListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_title_back;
      // The include is found by the id on its include tag. Its type is left as View here because
      // it is only passed on to the nested binding.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested binding's own lookups run here, after the include check and before the
      // indicator check.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.indicator;
      // The generic lookup casts to MagicIndicator on assignment, so a view of another class under
      // this id fails with ClassCastException, not with the missing-view error.
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_album_menu_contain;
      LinearLayout llAlbumMenuContain = ViewBindings.findChildViewById(rootView, id);
      if (llAlbumMenuContain == null) {
        break missingId;
      }

      id = R.id.tv_album_back;
      TextView tvAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumBack == null) {
        break missingId;
      }

      id = R.id.tv_album_select;
      TextView tvAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumSelect == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityDeviceAblumListBinding((ConstraintLayout) rootView,
          binding_includeTitleBack, indicator, llAlbumMenuContain, tvAlbumBack, tvAlbumSelect,
          viewpager);
    }
    // Take a layout where include_title_back and indicator are present but ll_album_menu_contain
    // is absent. The block is left with id equal to R.id.ll_album_menu_contain, and that resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
