/*
 * Binds the skin detail layout, rooted in a ConstraintLayout, to typed fields for its bottom view,
 * preview image, list, container, text views and two included sections. The included sections are
 * not stored as raw views. bind finds each include's root and wraps it in that section's own
 * binding through its bind method, so callers reach the included children through nested binding
 * objects. bind checks the ten lookups in order and creates the object only after all of them
 * succeed.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.vcameraclient.R;

public final class ActivitySrSkinDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreBottomView bottomView;

  /**
   * Holds the nested binding for the include, not the included root view; its own fields give
   * access to the views inside.
   */
  @NonNull
  public final PartPiStorePointAndPriceTipsBinding includePointAndPriceTips;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvBuyCount;

  @NonNull
  public final TextView tvCurrentPoints;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  /**
   * Arguments are matched by position, and five of them are TextViews. Their order must match the
   * call at the end of bind, or text views would be swapped without a compile error.
   */
  private ActivitySrSkinDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreBottomView bottomView,
      @NonNull PartPiStorePointAndPriceTipsBinding includePointAndPriceTips,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivPreview,
      @NonNull LinearLayout llContainer, @NonNull RecyclerView rvList, @NonNull TextView tvBuyCount,
      @NonNull TextView tvCurrentPoints, @NonNull TextView tvDes, @NonNull TextView tvMore,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.includePointAndPriceTips = includePointAndPriceTips;
    this.includeTitleBack = includeTitleBack;
    this.ivPreview = ivPreview;
    this.llContainer = llContainer;
    this.rvList = rvList;
    this.tvBuyCount = tvBuyCount;
    this.tvCurrentPoints = tvCurrentPoints;
    this.tvDes = tvDes;
    this.tvMore = tvMore;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySrSkinDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySrSkinDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached only by the explicit addView below, so it is
    // never added twice.
    View root = inflater.inflate(R.layout.activity_sr_skin_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySrSkinDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_view;
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.include_point_and_price_tips;
      // Found as a plain View because the nested binding, not this class, resolves the include's
      // children. An absent include breaks out like any other missing view.
      View includePointAndPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (includePointAndPriceTips == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method before the later views are checked.
      PartPiStorePointAndPriceTipsBinding binding_includePointAndPriceTips = PartPiStorePointAndPriceTipsBinding.bind(includePointAndPriceTips);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // As with the tips include, any exception from this nested bind escapes before iv_preview
      // and the views after it are looked up.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_buy_count;
      TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
        break missingId;
      }

      id = R.id.tv_current_points;
      TextView tvCurrentPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPoints == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException.
      return new ActivitySrSkinDetailBinding((ConstraintLayout) rootView, bottomView,
          binding_includePointAndPriceTips, binding_includeTitleBack, ivPreview, llContainer,
          rvList, tvBuyCount, tvCurrentPoints, tvDes, tvMore, tvName);
    }
    // Only reached on a break. id still holds the failed lookup's id, which is resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
