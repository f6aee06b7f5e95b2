/*
 * Binds the popup_adas_item_bottom layout, a shaped container holding a close icon, a picture, a
 * RecyclerView list, a confirm button and two text views. The inflate overloads inflate the layout
 * and route the root through bind. bind looks up each of the six children by id in order and stops
 * at the first one missing, throwing with its resource name. Only when all six are found does it
 * cast the root and build the binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.bririrex.vcameraclient.R;

public final class PopupAdasItemBottomBinding implements ViewBinding {
  /**
   * Typed as ShapeConstraintLayout, so getRoot returns that type and callers need no cast.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ShapeTextView tvConfirm;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitle;

  private PopupAdasItemBottomBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivPic, @NonNull RecyclerView rvList,
      @NonNull ShapeTextView tvConfirm, @NonNull TextView tvDes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPic = ivPic;
    this.rvList = rvList;
    this.tvConfirm = tvConfirm;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdasItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdasItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. false keeps the inflater from attaching, and
    // the branch below decides whether to attach.
    View root = inflater.inflate(R.layout.popup_adas_item_bottom, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdasItemBottomBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are missing. For example,
    // with both rv_list and tv_title gone, the message names rv_list.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.rv_list;
      // The inferred generic type means a view with this id that is not a RecyclerView fails at
      // the implicit cast rather than being treated as missing.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      ShapeTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups succeed. A root of another type throws ClassCastException
      // here instead of the missing-view exception.
      return new PopupAdasItemBottomBinding((ShapeConstraintLayout) rootView, ivClose, ivPic,
          rvList, tvConfirm, tvDes, tvTitle);
    }
    // id holds the value assigned just before the failed lookup, so the message names the exact
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
