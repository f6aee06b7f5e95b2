/*
 * Binds the activity_avatar_pendant_detail layout to typed fields. bind looks up nine required
 * views by id under the root, in a fixed order, and wraps each of the two included layouts in its
 * own binding class as soon as it is found. The root is cast to ConstraintLayout only inside the
 * final constructor call. The first absent id stops the lookups and is reported by resource name
 * in a NullPointerException; the inflate overloads just inflate the layout and delegate to bind.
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

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.vcameraclient.R;

public final class ActivityAvatarPendantDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreBottomView bottomView;

  /**
   * A nested binding for an included layout. Its views are reached through this object, not
   * directly on this class.
   */
  @NonNull
  public final PartPiStorePointAndPriceTipsBinding includePointAndPriceTips;

  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final AvatarView ivPreview;

  @NonNull
  public final RecyclerView rvAvatarPendant;

  @NonNull
  public final TextView tvBuyCount;

  @NonNull
  public final TextView tvCurrentPoints;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  /**
   * Private and reached only from bind, with every argument already checked for null. The four
   * trailing TextView parameters share a type, so their order must match the call in bind exactly.
   */
  private ActivityAvatarPendantDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreBottomView bottomView,
      @NonNull PartPiStorePointAndPriceTipsBinding includePointAndPriceTips,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull AvatarView ivPreview,
      @NonNull RecyclerView rvAvatarPendant, @NonNull TextView tvBuyCount,
      @NonNull TextView tvCurrentPoints, @NonNull TextView tvDes, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.includePointAndPriceTips = includePointAndPriceTips;
    this.includeTitleBack = includeTitleBack;
    this.ivPreview = ivPreview;
    this.rvAvatarPendant = rvAvatarPendant;
    this.tvBuyCount = tvBuyCount;
    this.tvCurrentPoints = tvCurrentPoints;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarPendantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarPendantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the root get layout params from the
    // parent, while the returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_avatar_pendant_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarPendantDetailBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottom_view;
      // The generic lookup casts to the declared type. If the view under this id is not a
      // PiStoreBottomView, or the one under iv_preview is not an AvatarView, it throws
      // ClassCastException here instead of breaking to the missing-view error.
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.include_point_and_price_tips;
      View includePointAndPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (includePointAndPriceTips == null) {
        break missingId;
      }
      // Built right after its null check and before the title bar lookup. An exception from this
      // nested bind propagates unchanged.
      PartPiStorePointAndPriceTipsBinding binding_includePointAndPriceTips = PartPiStorePointAndPriceTipsBinding.bind(includePointAndPriceTips);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_preview;
      AvatarView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rv_avatar_pendant;
      RecyclerView rvAvatarPendant = ViewBindings.findChildViewById(rootView, id);
      if (rvAvatarPendant == null) {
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

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast happens here, after all nine lookups. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException only once every child has been found.
      return new ActivityAvatarPendantDetailBinding((ConstraintLayout) rootView, bottomView,
          binding_includePointAndPriceTips, binding_includeTitleBack, ivPreview, rvAvatarPendant,
          tvBuyCount, tvCurrentPoints, tvDes, tvName);
    }
    // Example: with bottom_view present and include_point_and_price_tips absent, id still holds
    // that include's id. The message therefore names include_point_and_price_tips, and no later
    // view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
