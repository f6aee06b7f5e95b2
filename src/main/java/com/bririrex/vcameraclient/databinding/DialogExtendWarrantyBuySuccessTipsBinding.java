/*
 * Wraps the dialog_extend_warranty_buy_success_tips layout in a typed holder with two ImageView
 * fields and two TextView fields. Each inflate overload inflates the layout and passes the root to
 * bind. bind looks up the four children in a fixed order and builds the holder only after all of
 * them are found. If any child is absent, bind throws a NullPointerException that names its ID, so
 * a caller never gets a holder with a null field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogExtendWarrantyBuySuccessTipsBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind fills it by casting the given view, so the layout's top
   * element must be a RelativeLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDialogExtendWarrantyBuySuccessCancel;

  @NonNull
  public final ImageView ivExtendWarrantyBadge;

  @NonNull
  public final TextView tvWarrantyTip1;

  @NonNull
  public final TextView tvWarrantyTip2;

  private DialogExtendWarrantyBuySuccessTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDialogExtendWarrantyBuySuccessCancel,
      @NonNull ImageView ivExtendWarrantyBadge, @NonNull TextView tvWarrantyTip1,
      @NonNull TextView tvWarrantyTip2) {
    this.rootView = rootView;
    this.ivDialogExtendWarrantyBuySuccessCancel = ivDialogExtendWarrantyBuySuccessCancel;
    this.ivExtendWarrantyBadge = ivExtendWarrantyBadge;
    this.tvWarrantyTip1 = tvWarrantyTip1;
    this.tvWarrantyTip2 = tvWarrantyTip2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent and false means the root gets no layout params from a parent and is
   * returned detached.
   */
  @NonNull
  public static DialogExtendWarrantyBuySuccessTipsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExtendWarrantyBuySuccessTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it without
    // attaching the view; addView then attaches it. That is why parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_extend_warranty_buy_success_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExtendWarrantyBuySuccessTipsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to a single error path. id always holds
    // the ID of the lookup just tried. For example, if the cancel image is found but
    // iv_extend_warranty_badge is not, the break leaves id equal to R.id.iv_extend_warranty_badge,
    // and the two text views are never searched.
    missingId: {
      id = R.id.iv_dialog_extend_warranty_buy_success_cancel;
      ImageView ivDialogExtendWarrantyBuySuccessCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogExtendWarrantyBuySuccessCancel == null) {
        break missingId;
      }

      id = R.id.iv_extend_warranty_badge;
      ImageView ivExtendWarrantyBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivExtendWarrantyBadge == null) {
        break missingId;
      }

      id = R.id.tv_warranty_tip_1;
      TextView tvWarrantyTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyTip1 == null) {
        break missingId;
      }

      id = R.id.tv_warranty_tip_2;
      TextView tvWarrantyTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyTip2 == null) {
        break missingId;
      }

      return new DialogExtendWarrantyBuySuccessTipsBinding((RelativeLayout) rootView,
          ivDialogExtendWarrantyBuySuccessCancel, ivExtendWarrantyBadge, tvWarrantyTip1,
          tvWarrantyTip2);
    }
    // This path is reached only through a break. It turns the numeric ID into its resource name so
    // the exception message identifies which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
