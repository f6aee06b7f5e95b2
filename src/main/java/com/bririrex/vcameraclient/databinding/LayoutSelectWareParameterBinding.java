/*
 * Binds the ware parameter selection layout, a FrameLayout root holding a bottom view, a sale
 * view, two ImageViews, a rounded container and a RecyclerView. bind looks the six children up by
 * id in a fixed order and builds the holder only when all of them are found. Otherwise it throws
 * with the name of the first missing id. Both inflate overloads create the tree from the layout
 * resource and pass it to bind, optionally attaching it to a parent first. The public final fields
 * let callers reach each view directly.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.pistore.widget.PiStoreBottomView;
import com.bririrex.app.ui.pistore.widget.PiStoreSaleView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;

public final class LayoutSelectWareParameterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Custom view classes are typed exactly, so a layout entry of another class at this id throws
   * ClassCastException in bind instead of being reported as missing.
   */
  @NonNull
  public final PiStoreBottomView bottomView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivWareCover;

  /**
   * rlContent is a nested container distinct from the root FrameLayout. Views inside it are still
   * found by bind, because the lookup is not limited to direct children of the root.
   */
  @NonNull
  public final RoundConstraintLayout rlContent;

  @NonNull
  public final RecyclerView rvParameterList;

  @NonNull
  public final PiStoreSaleView saleView;

  private LayoutSelectWareParameterBinding(@NonNull FrameLayout rootView,
      @NonNull PiStoreBottomView bottomView, @NonNull ImageView ivClose,
      @NonNull ImageView ivWareCover, @NonNull RoundConstraintLayout rlContent,
      @NonNull RecyclerView rvParameterList, @NonNull PiStoreSaleView saleView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.ivClose = ivClose;
    this.ivWareCover = ivWareCover;
    this.rlContent = rlContent;
    this.rvParameterList = rvParameterList;
    this.saleView = saleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectWareParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectWareParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation but is not attached to here. That keeps
    // the inflated layout's root as the view that bind receives.
    View root = inflater.inflate(R.layout.layout_select_ware_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectWareParameterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // The order here decides which id the exception names. If bottom_view and sale_view are both
      // absent, bottom_view is reported, since the block exits at the first null.
      id = R.id.bottom_view;
      PiStoreBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_ware_cover;
      ImageView ivWareCover = ViewBindings.findChildViewById(rootView, id);
      if (ivWareCover == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RoundConstraintLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rv_parameter_list;
      RecyclerView rvParameterList = ViewBindings.findChildViewById(rootView, id);
      if (rvParameterList == null) {
        break missingId;
      }

      id = R.id.sale_view;
      PiStoreSaleView saleView = ViewBindings.findChildViewById(rootView, id);
      if (saleView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout. Another type throws
      // ClassCastException after every child was found.
      return new LayoutSelectWareParameterBinding((FrameLayout) rootView, bottomView, ivClose,
          ivWareCover, rlContent, rvParameterList, saleView);
    }
    // id still names the child whose lookup returned null, and getResourceName converts it into
    // the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
