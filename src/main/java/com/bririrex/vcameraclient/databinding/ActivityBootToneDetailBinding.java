/*
 * Binds the activity_boot_tone_detail layout, rooted in a ConstraintLayout, to typed fields,
 * including custom widgets and round-cornered views. Two fields are not views but nested bindings:
 * the included tips layout and title-back layout are found as plain views and then wrapped by
 * their own bind methods, so callers reach those children through the nested objects. inflate and
 * bind follow the same contract as the other bindings here: sixteen lookups in a fixed order, an
 * instance only when each one is found, and otherwise a NullPointerException naming the first
 * missing id.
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

import com.bririrex.app.ui.pistore.widget.BootTonePlayProgress;
import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundImageView;
import net.csdn.roundview.RoundTextView;

public final class ActivityBootToneDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PiStoreBottomView bottomView;

  @NonNull
  public final BootTonePlayProgress btProgress;

  @NonNull
  public final RoundConstraintLayout clContainer;

  /**
   * A nested binding for the included layout rather than a View; the included root and its
   * children are reached through this object.
   */
  @NonNull
  public final PartPiStorePointAndPriceTipsBinding includePointAndPriceTips;

  /**
   * Also a nested binding, of the same type that ActivityBootToneListBinding uses for its
   * title-back include.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvBootTone;

  @NonNull
  public final TextView tvBuyCount;

  @NonNull
  public final TextView tvCurrentPoints;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RoundTextView tvFilter;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvResAuthor;

  /**
   * Private, and takes the two nested bindings rather than the raw include views, so each instance
   * holds include bindings already built by bind.
   */
  private ActivityBootToneDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PiStoreBottomView bottomView, @NonNull BootTonePlayProgress btProgress,
      @NonNull RoundConstraintLayout clContainer,
      @NonNull PartPiStorePointAndPriceTipsBinding includePointAndPriceTips,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull RoundImageView ivCover,
      @NonNull ImageView ivTopBg, @NonNull LinearLayout llContainer,
      @NonNull RecyclerView rvBootTone, @NonNull TextView tvBuyCount,
      @NonNull TextView tvCurrentPoints, @NonNull TextView tvDes, @NonNull RoundTextView tvFilter,
      @NonNull TextView tvMore, @NonNull TextView tvName, @NonNull TextView tvResAuthor) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btProgress = btProgress;
    this.clContainer = clContainer;
    this.includePointAndPriceTips = includePointAndPriceTips;
    this.includeTitleBack = includeTitleBack;
    this.ivCover = ivCover;
    this.ivTopBg = ivTopBg;
    this.llContainer = llContainer;
    this.rvBootTone = rvBootTone;
    this.tvBuyCount = tvBuyCount;
    this.tvCurrentPoints = tvCurrentPoints;
    this.tvDes = tvDes;
    this.tvFilter = tvFilter;
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvResAuthor = tvResAuthor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBootToneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBootToneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; if attachToParent is true, the root is added by hand
    // below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_boot_tone_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws while the root may already be inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBootToneDetailBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup stores its id first, so a break leaves id pointing at the
    // missing view and skips construction.
    missingId: {
      id = R.id.bottom_view;
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.bt_progress;
      BootTonePlayProgress btProgress = ViewBindings.findChildViewById(rootView, id);
      if (btProgress == null) {
        break missingId;
      }

      id = R.id.cl_container;
      RoundConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.include_point_and_price_tips;
      // Found as a plain View, because the concrete type is known only to the nested binding
      // created from it.
      View includePointAndPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (includePointAndPriceTips == null) {
        break missingId;
      }
      // The nested bind resolves the include's own children before any of the remaining lookups
      // below run.
      PartPiStorePointAndPriceTipsBinding binding__includePointAndPriceTips = PartPiStorePointAndPriceTipsBinding.bind(includePointAndPriceTips);

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Same wrapping for the title-back include; only the nested binding, not this raw view, is
      // passed on to the constructor.
      PartCommonTitleBackBinding binding__includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_cover;
      RoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rv_boot_tone;
      RecyclerView rvBootTone = ViewBindings.findChildViewById(rootView, id);
      if (rvBootTone == null) {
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

      id = R.id.tv_filter;
      RoundTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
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

      id = R.id.tv_res_author;
      TextView tvResAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvResAuthor == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded; a root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new ActivityBootToneDetailBinding((ConstraintLayout) rootView, bottomView, btProgress,
          clContainer, binding__includePointAndPriceTips, binding__includeTitleBack, ivCover,
          ivTopBg, llContainer, rvBootTone, tvBuyCount, tvCurrentPoints, tvDes, tvFilter, tvMore,
          tvName, tvResAuthor);
    }
    // getResourceName turns the failing id into a package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
