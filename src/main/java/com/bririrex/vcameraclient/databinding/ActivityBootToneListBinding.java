/*
 * Binds the activity_boot_tone_list layout, rooted in a ConstraintLayout, to typed fields: a
 * rounded switch container, a switch button, a list, text views and the included title bar. The
 * title-back include is looked up as a plain View and wrapped in its own nested binding, the same
 * way the detail binding does it. bind checks the seven ids in a fixed order, builds the binding
 * only when all are present, and otherwise throws a NullPointerException naming the first missing
 * id.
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

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class ActivityBootToneListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundConstraintLayout clSwitch;

  /**
   * Nested binding for the included title bar rather than a View; its children are reached through
   * this object.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RecyclerView rvBootTone;

  @NonNull
  public final SwitchButton sbBootTone;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RoundTextView tvFilter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, with each view already found and the include
   * already wrapped.
   */
  private ActivityBootToneListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundConstraintLayout clSwitch,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull RecyclerView rvBootTone,
      @NonNull SwitchButton sbBootTone, @NonNull TextView tvDes, @NonNull RoundTextView tvFilter,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clSwitch = clSwitch;
    this.includeTitleBack = includeTitleBack;
    this.rvBootTone = rvBootTone;
    this.sbBootTone = sbBootTone;
    this.tvDes = tvDes;
    this.tvFilter = tvFilter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBootToneListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBootToneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; a requested attach is done with addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_boot_tone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root may already have been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBootToneListBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: id is set before each lookup, so a break leaves it naming the view that was
    // not found.
    missingId: {
      id = R.id.cl_switch;
      RoundConstraintLayout clSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clSwitch == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Wraps the include's root in its own binding before the remaining lookups continue; only
      // this nested binding reaches the constructor.
      PartCommonTitleBackBinding binding__includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.rv_boot_tone;
      RecyclerView rvBootTone = ViewBindings.findChildViewById(rootView, id);
      if (rvBootTone == null) {
        break missingId;
      }

      id = R.id.sb_boot_tone;
      SwitchButton sbBootTone = ViewBindings.findChildViewById(rootView, id);
      if (sbBootTone == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all seven lookups succeeded; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityBootToneListBinding((ConstraintLayout) rootView, clSwitch,
          binding__includeTitleBack, rvBootTone, sbBootTone, tvDes, tvFilter, tvTitle);
    }
    // Resolves the failing id to its package:id/entry name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
