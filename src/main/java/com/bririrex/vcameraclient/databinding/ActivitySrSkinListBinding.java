/*
 * Binds the skin list layout, rooted in a ConstraintLayout, to typed fields for a title-back
 * section, two images, a RecyclerView, a description text and a filter text view. During bind the
 * title-back include is wrapped in its own binding object, so its children are reached through
 * includeTitleBack. The inflate overloads create the root and pass it to bind, which checks the
 * six lookups in order and builds the object only when none is missing.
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

public final class ActivitySrSkinListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included title-back layout rather than its root view; the included
   * views are reached through its fields.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivSrSkinText;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RoundTextView tvFilter;

  private ActivitySrSkinListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivSrSkinText, @NonNull RecyclerView rvList, @NonNull TextView tvDesc,
      @NonNull RoundTextView tvFilter) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivBg = ivBg;
    this.ivSrSkinText = ivSrSkinText;
    this.rvList = rvList;
    this.tvDesc = tvDesc;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySrSkinListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySrSkinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. Attaching happens only through the addView below, so
    // requesting attachment adds it exactly once.
    View root = inflater.inflate(R.layout.activity_sr_skin_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySrSkinListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports the first missing view. For example, if
    // include_title_back and iv_bg exist but iv_sr_skin_text does not, the message names
    // iv_sr_skin_text.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before the remaining
      // views are looked up.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_sr_skin_text;
      ImageView ivSrSkinText = ViewBindings.findChildViewById(rootView, id);
      if (ivSrSkinText == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException.
      return new ActivitySrSkinListBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          ivBg, ivSrSkinText, rvList, tvDesc, tvFilter);
    }
    // Reached only after a break. getResourceName turns the stored id into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
