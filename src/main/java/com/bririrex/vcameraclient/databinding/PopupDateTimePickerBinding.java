/*
 * Binds the popup_date_time_picker layout: a LinearLayout root with a material TabLayout, a
 * ViewPager2 and cancel and confirm text views. Both inflate overloads build the tree and call
 * bind, which finds the four children by id in order. bind returns a binding holding all four, or
 * throws with the resource name of the first child it could not find. Callers then work on the
 * tabs, pager and buttons through the public final fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.bririrex.vcameraclient.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds R.layout.popup_date_time_picker.
 */
public final class PopupDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The material-components TabLayout from the layout; the lookup result is assigned to this type
   * directly.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * The androidx ViewPager2 found by R.id.view_pager under this root.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  private PopupDateTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; addView performs it when requested, after parent
    // has supplied layout params.
    View root = inflater.inflate(R.layout.popup_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDateTimePickerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // Tabs are checked first, then pager, then the two buttons. A missing view_pager leaves id
      // at R.id.view_pager, so the error names it and btn_cancel and btn_confirm are not searched.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // All four children exist at this point; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PopupDateTimePickerBinding((LinearLayout) rootView, tabLayout, viewPager, btnCancel, btnConfirm);
    }
    // Converts the id left by the break into a resource name; an unknown id throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
