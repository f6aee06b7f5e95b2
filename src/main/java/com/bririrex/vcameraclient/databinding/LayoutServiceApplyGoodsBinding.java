/*
 * Binds five child views of an inflated layout, four text views and a RoundImageView, to public
 * fields. The inflate overloads produce the view tree and hand it to bind. bind resolves the
 * children by id one after another and constructs the binding only once every lookup has
 * succeeded; otherwise it throws with the resource name of the first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

/**
 * The constructor is private, so an instance can only be obtained through bind, either directly or
 * via inflate.
 */
public final class LayoutServiceApplyGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final RoundImageView goodsCover;

  @NonNull
  public final TextView goodsDetailName;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsPrice;

  private LayoutServiceApplyGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goodsCount, @NonNull RoundImageView goodsCover,
      @NonNull TextView goodsDetailName, @NonNull TextView goodsName, @NonNull TextView goodsPrice) {
    this.rootView = rootView;
    this.goodsCount = goodsCount;
    this.goodsCover = goodsCover;
    this.goodsDetailName = goodsDetailName;
    this.goodsName = goodsName;
    this.goodsPrice = goodsPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServiceApplyGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a parent and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServiceApplyGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Asked to attach, the inflater would return the parent itself, so attachment is done by hand
    // below to keep root pointing at the inflated layout that bind expects.
    View root = inflater.inflate(R.layout.layout_service_apply_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServiceApplyGoodsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // Lookups run in the alphabetical order of the ids; the first one that returns null decides
      // which id ends up in the exception message.
      id = R.id.goods_count;
      TextView goodsCount = ViewBindings.findChildViewById(rootView, id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goods_cover;
      RoundImageView goodsCover = ViewBindings.findChildViewById(rootView, id);
      if (goodsCover == null) {
        break missingId;
      }

      id = R.id.goods_detailName;
      TextView goodsDetailName = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailName == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_price;
      TextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPrice == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind also fails, with a ClassCastException, when
      // given a tree with a different root type.
      return new LayoutServiceApplyGoodsBinding((ConstraintLayout) rootView, goodsCount, goodsCover,
          goodsDetailName, goodsName, goodsPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
