/*
 * Binds the expandable command item for a single device: a ConstraintLayout root with four
 * ImageViews, two TextViews and a ShapeTextView from the hjq shape library. inflate builds the
 * tree from the layout resource and calls bind, which resolves the seven children in field order
 * and constructs the binding only after every one is found. The first absent child ends the
 * lookups, and its id is reported in a NullPointerException. Callers then reach the views through
 * the public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.bririrex.vcameraclient.R;

public final class ItemSingleDeviceCommandExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCommandExpandContent;

  @NonNull
  public final ImageView ivLockCommandExpand;

  @NonNull
  public final ImageView ivServiceBg;

  @NonNull
  public final ImageView ivSubscriptionDiamond;

  @NonNull
  public final TextView tvCommandExpandContent;

  @NonNull
  public final TextView tvCommandExpandTitle;

  /**
   * The field type is ShapeTextView, so the view with this id must be that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final ShapeTextView tvFreeForALimited;

  private ItemSingleDeviceCommandExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCommandExpandContent, @NonNull ImageView ivLockCommandExpand,
      @NonNull ImageView ivServiceBg, @NonNull ImageView ivSubscriptionDiamond,
      @NonNull TextView tvCommandExpandContent, @NonNull TextView tvCommandExpandTitle,
      @NonNull ShapeTextView tvFreeForALimited) {
    this.rootView = rootView;
    this.ivCommandExpandContent = ivCommandExpandContent;
    this.ivLockCommandExpand = ivLockCommandExpand;
    this.ivServiceBg = ivServiceBg;
    this.ivSubscriptionDiamond = ivSubscriptionDiamond;
    this.tvCommandExpandContent = tvCommandExpandContent;
    this.tvCommandExpandTitle = tvCommandExpandTitle;
    this.tvFreeForALimited = tvFreeForALimited;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleDeviceCommandExpandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout params of the root are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleDeviceCommandExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that inflation never attaches. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_single_device_command_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleDeviceCommandExpandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Seven lookups run in order. For example, if iv_service_bg and tv_free_for_a_limited are both
    // missing, the two image lookups before iv_service_bg succeed and id stops at iv_service_bg,
    // which is the id named.
    missingId: {
      id = R.id.iv_command_expand_content;
      ImageView ivCommandExpandContent = ViewBindings.findChildViewById(rootView, id);
      if (ivCommandExpandContent == null) {
        break missingId;
      }

      id = R.id.iv_lock_command_expand;
      ImageView ivLockCommandExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivLockCommandExpand == null) {
        break missingId;
      }

      id = R.id.iv_service_bg;
      ImageView ivServiceBg = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceBg == null) {
        break missingId;
      }

      id = R.id.iv_subscription_diamond;
      ImageView ivSubscriptionDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptionDiamond == null) {
        break missingId;
      }

      id = R.id.tv_command_expand_content;
      TextView tvCommandExpandContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandExpandContent == null) {
        break missingId;
      }

      id = R.id.tv_command_expand_title;
      TextView tvCommandExpandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandExpandTitle == null) {
        break missingId;
      }

      id = R.id.tv_free_for_a_limited;
      // This is the last lookup; passing it means every argument to the constructor below is
      // non-null.
      ShapeTextView tvFreeForALimited = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeForALimited == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the layout.
      return new ItemSingleDeviceCommandExpandBinding((ConstraintLayout) rootView,
          ivCommandExpandContent, ivLockCommandExpand, ivServiceBg, ivSubscriptionDiamond,
          tvCommandExpandContent, tvCommandExpandTitle, tvFreeForALimited);
    }
    // Reached only through a break; getResourceName converts the stored id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
