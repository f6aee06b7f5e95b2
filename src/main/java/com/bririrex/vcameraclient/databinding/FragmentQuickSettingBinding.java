/*
 * Wraps the fragment_quick_setting layout, whose root is a ConstraintLayout, and exposes its
 * single required RecyclerView. Both inflate overloads end in bind, which looks up
 * rv_quick_setting under the root and throws a NullPointerException naming that id when it is
 * absent, so a returned binding always holds a non-null list view.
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

public final class FragmentQuickSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvQuickSetting;

  private FragmentQuickSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvQuickSetting) {
    this.rootView = rootView;
    this.rvQuickSetting = rvQuickSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so the returned view is the layout root; attaching happens below,
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quick_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_quick_setting;
      RecyclerView rvQuickSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickSetting == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, else ClassCastException.
      return new FragmentQuickSettingBinding((ConstraintLayout) rootView, rvQuickSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
