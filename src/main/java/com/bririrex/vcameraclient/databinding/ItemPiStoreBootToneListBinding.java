/*
 * Binds the item_pi_store_boot_tone_list row: a ConstraintLayout root holding a check box, cover
 * and status images, a nested ConstraintLayout, a PiStoreSaleView and three text views. inflate
 * builds the tree, optionally attaches it, and passes it to bind. bind looks up the nine children
 * in declaration order and constructs the binding only when every one resolves. The first absent
 * ID aborts with a NullPointerException that carries that ID's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public final class ItemPiStoreBootToneListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbBootTone;

  @NonNull
  public final RoundImageView ivBootToneCover;

  @NonNull
  public final ImageView ivBootToneStatus;

  @NonNull
  public final ImageView ivPlayStatus;

  /**
   * Typed as ConstraintLayout, so the view with ID ll_status must be one; the generic lookup
   * result is cast on assignment and another type raises ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llStatus;

  @NonNull
  public final PiStoreSaleView saleView;

  @NonNull
  public final TextView tvBootToneDes;

  @NonNull
  public final TextView tvBootToneTitle;

  @NonNull
  public final TextView tvBuyCount;

  private ItemPiStoreBootToneListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbBootTone, @NonNull RoundImageView ivBootToneCover,
      @NonNull ImageView ivBootToneStatus, @NonNull ImageView ivPlayStatus,
      @NonNull ConstraintLayout llStatus, @NonNull PiStoreSaleView saleView,
      @NonNull TextView tvBootToneDes, @NonNull TextView tvBootToneTitle,
      @NonNull TextView tvBuyCount) {
    this.rootView = rootView;
    this.cbBootTone = cbBootTone;
    this.ivBootToneCover = ivBootToneCover;
    this.ivBootToneStatus = ivBootToneStatus;
    this.ivPlayStatus = ivPlayStatus;
    this.llStatus = llStatus;
    this.saleView = saleView;
    this.tvBootToneDes = tvBootToneDes;
    this.tvBootToneTitle = tvBootToneTitle;
    this.tvBuyCount = tvBuyCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPiStoreBootToneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPiStoreBootToneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only when asked, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_pi_store_boot_tone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPiStoreBootToneListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being searched at each of the nine steps; because the block is exited on
    // the first null, a layout lacking both sale_view and tv_buy_count reports only sale_view, the
    // earlier one.
    missingId: {
      id = R.id.cb_boot_tone;
      CheckBox cbBootTone = ViewBindings.findChildViewById(rootView, id);
      if (cbBootTone == null) {
        break missingId;
      }

      id = R.id.iv_boot_tone_cover;
      RoundImageView ivBootToneCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBootToneCover == null) {
        break missingId;
      }

      id = R.id.iv_boot_tone_status;
      ImageView ivBootToneStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBootToneStatus == null) {
        break missingId;
      }

      id = R.id.iv_play_status;
      ImageView ivPlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus == null) {
        break missingId;
      }

      id = R.id.ll_status;
      ConstraintLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.sale_view;
      PiStoreSaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_des;
      TextView tvBootToneDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneDes == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_title;
      TextView tvBootToneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneTitle == null) {
        break missingId;
      }

      id = R.id.tv_buy_count;
      TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
        break missingId;
      }

      // Only reached when all nine lookups succeed; the cast of rootView requires the layout root
      // to be a ConstraintLayout.
      return new ItemPiStoreBootToneListBinding((ConstraintLayout) rootView, cbBootTone,
          ivBootToneCover, ivBootToneStatus, ivPlayStatus, llStatus, saleView, tvBootToneDes,
          tvBootToneTitle, tvBuyCount);
    }
    // getResourceName can itself throw Resources.NotFoundException if the ID has no entry in the
    // view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
