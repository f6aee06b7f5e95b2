/*
 * Binds the item_measure_speed_type layout. inflate builds the views, bind collects the required
 * descendants by id and passes them to the private constructor, and any absent one stops binding
 * with an exception that names it. Unlike the other bindings here, llItemView is not looked up: it
 * is the root ConstraintLayout itself, so it and getRoot return the same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemMeasureSpeedTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivLeftTag;

  /**
   * Same object as rootView, so a change made through either one affects the whole row.
   */
  @NonNull
  public final ConstraintLayout llItemView;

  @NonNull
  public final TextView tvContentDesc;

  @NonNull
  public final ImageView tvRightTag;

  @NonNull
  public final View vMask;

  private ItemMeasureSpeedTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageView ivLeftTag,
      @NonNull ConstraintLayout llItemView, @NonNull TextView tvContentDesc,
      @NonNull ImageView tvRightTag, @NonNull View vMask) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.ivLeftTag = ivLeftTag;
    this.llItemView = llItemView;
    this.tvContentDesc = tvContentDesc;
    this.tvRightTag = tvRightTag;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeasureSpeedTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeasureSpeedTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent needs a non-null parent,
    // because addView below is called on it.
    View root = inflater.inflate(R.layout.item_measure_speed_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeasureSpeedTypeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so a break leaves the missing one for the message.
    int id;
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_left_tag;
      ImageView ivLeftTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTag == null) {
        break missingId;
      }

      // The item view is the root layout itself
      ConstraintLayout llItemView = (ConstraintLayout) rootView;

      // llItemView is taken by cast just above because findChildViewById never matches the root
      // itself. That cast throws ClassCastException if the root is not a ConstraintLayout.
      id = R.id.tv_content_desc;
      TextView tvContentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDesc == null) {
        break missingId;
      }

      id = R.id.tv_right_tag;
      ImageView tvRightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTag == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llItemView.
      return new ItemMeasureSpeedTypeBinding((ConstraintLayout) rootView, guideLine, ivLeftTag,
          llItemView, tvContentDesc, tvRightTag, vMask);
    }
    // Reached only through a break. For example, a layout without v_mask passes the first four
    // lookups and is reported here as missing v_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
