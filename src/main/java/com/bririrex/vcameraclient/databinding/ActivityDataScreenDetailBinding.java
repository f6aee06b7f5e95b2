/*
 * Binds the activity_data_screen_detail layout: a PiStoreBottomView, two included parts, a preview
 * image, a container, a RecyclerView and five TextViews under a ConstraintLayout root. Each
 * inflate overload produces the root and passes it to bind. bind looks up all eleven ids in field
 * order, turns each include root into its own nested binding, and builds the holder only when
 * every lookup succeeded. The first absent id stops binding with a NullPointerException carrying
 * its resource name.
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

public final class ActivityDataScreenDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreBottomView bottomView;

  /**
   * Nested binding for the included points-and-price part; its children are reached through this
   * object rather than through fields of this class.
   */
  @NonNull
  public final PartPiStorePointAndPriceTipsBinding includePointAndPriceTips;

  /**
   * Nested binding for the included title bar, made by PartCommonTitleBackBinding.bind from the
   * include's root view.
   */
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

  private ActivityDataScreenDetailBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDataScreenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataScreenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's ConstraintLayout rather
    // than the parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_data_screen_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataScreenDetailBinding bind(@NonNull View rootView) {
    int id;
    // For example, if the layout lacked tv_more, the first nine lookups succeed and id is set to
    // R.id.tv_more. The null check then breaks out, tv_name is never searched, and the message
    // names tv_more. Views found before the break are dropped.
    missingId: {
      id = R.id.bottom_view;
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.include_point_and_price_tips;
      View includePointAndPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (includePointAndPriceTips == null) {
        break missingId;
      }
      // The include is bound right after its null check and before the later lookups, so a failure
      // inside the nested bind surfaces ahead of any later missing id.
      PartPiStorePointAndPriceTipsBinding binding_includePointAndPriceTips = PartPiStorePointAndPriceTipsBinding.bind(includePointAndPriceTips);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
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
      // The lookup is cast to RecyclerView at this assignment; a view with this id of another
      // class throws ClassCastException here.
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

      // Several arguments share the TextView type, so swapping two of them would still compile but
      // would point fields at the wrong views. Keep the order aligned with the constructor's
      // parameters.
      return new ActivityDataScreenDetailBinding((ConstraintLayout) rootView, bottomView,
          binding_includePointAndPriceTips, binding_includeTitleBack, ivPreview, llContainer, rvList,
          tvBuyCount, tvCurrentPoints, tvDes, tvMore, tvName);
    }
    // The id here is the one assigned just before the failing lookup, so the message always names
    // the first absent view in field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
