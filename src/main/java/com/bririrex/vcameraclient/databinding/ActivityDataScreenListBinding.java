/*
 * Binds the activity_data_screen_list layout: an included title bar, a background ImageView, a
 * RecyclerView, two TextViews and a RoundTextView under a ConstraintLayout root. inflate creates
 * the layout without attaching it, optionally adds it to the parent, and passes the root to bind.
 * bind resolves six ids in order and wraps the include in a PartCommonTitleBackBinding. All fields
 * are final and set once in the private constructor, so bind is the only way an instance is made.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ActivityDataScreenListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView rvDataScreen;

  @NonNull
  public final TextView tvDataScreenText;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RoundTextView tvFilter;

  private ActivityDataScreenListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivBg,
      @NonNull RecyclerView rvDataScreen, @NonNull TextView tvDataScreenText,
      @NonNull TextView tvDesc, @NonNull RoundTextView tvFilter) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivBg = ivBg;
    this.rvDataScreen = rvDataScreen;
    this.tvDataScreenText = tvDataScreenText;
    this.tvDesc = tvDesc;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataScreenListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent returns a detached root without parent-derived layout params, ready to
    // be set as a content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataScreenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so the inflater returns the layout root; with attachment
    // on, it would return the parent instead.
    View root = inflater.inflate(R.layout.activity_data_screen_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataScreenListBinding bind(@NonNull View rootView) {
    int id;
    // Every failed null check breaks to the code after this block, with id still set to the id
    // just searched. A missing iv_bg, for instance, ends binding before rv_data_screen is looked
    // up.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included title bar is bound from its own root view, so its inner views are reached
      // through includeTitleBack.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.rv_data_screen;
      RecyclerView rvDataScreen = ViewBindings.findChildViewById(rootView, id);
      if (rvDataScreen == null) {
        break missingId;
      }

      id = R.id.tv_data_screen_text;
      TextView tvDataScreenText = ViewBindings.findChildViewById(rootView, id);
      if (tvDataScreenText == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      // The generic result is cast to RoundTextView here; a view with this id of another class
      // throws ClassCastException instead of the missing-id exception.
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityDataScreenListBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          ivBg, rvDataScreen, tvDataScreenText, tvDesc, tvFilter);
    }
    // Runs only after a break. getResourceName turns the failing numeric id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
