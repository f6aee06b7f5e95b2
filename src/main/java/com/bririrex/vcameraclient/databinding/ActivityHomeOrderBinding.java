/*
 * Binds the views of the activity_home_order layout: a ConstraintLayout root holding an included
 * title-back part, a RecyclerView, a TextView and a RoundTextView. bind looks each up by id in
 * order, wraps the included part in its own PartCommonTitleBackBinding, and hands everything to
 * the private constructor, while both inflate overloads build the tree and then call bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ActivityHomeOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included part, not a plain view, so that part's children are reached
   * through this object.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RecyclerView rvDataScreen;

  @NonNull
  public final TextView tvDragDesc;

  @NonNull
  public final RoundTextView tvFilter;

  private ActivityHomeOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull RecyclerView rvDataScreen, @NonNull TextView tvDragDesc,
      @NonNull RoundTextView tvFilter) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.rvDataScreen = rvDataScreen;
    this.tvDragDesc = tvDragDesc;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_order, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include_title_back;
      // The include is found as a plain View and only then bound as PartCommonTitleBackBinding, so
      // its child lookups run before rv_data_screen and the rest are checked.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.rv_data_screen;
      RecyclerView rvDataScreen = ViewBindings.findChildViewById(rootView, id);
      if (rvDataScreen == null) {
        break missingId;
      }

      id = R.id.tv_drag_desc;
      TextView tvDragDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDragDesc == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      return new ActivityHomeOrderBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          rvDataScreen, tvDragDesc, tvFilter);
    }
    // Reached only by a break; id names the first view in lookup order that was not found, e.g.
    // tv_drag_desc when the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
