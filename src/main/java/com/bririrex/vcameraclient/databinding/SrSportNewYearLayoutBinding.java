/*
 * Wraps the sr_sport_new_year_layout resource in an object that holds typed references to its root
 * RelativeLayout and eight ImageView children. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up each child by id and calls the private constructor only after
 * all of them are found, so every reference a caller receives has already been located. If the
 * layout lacks any of the ids, bind throws instead of returning.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SrSportNewYearLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The eight layer fields are filled once in the constructor and never looked up again, so
   * callers read them directly after binding.
   */
  @NonNull
  public final ImageView ivLayer1;

  @NonNull
  public final ImageView ivLayer2;

  @NonNull
  public final ImageView ivLayer3;

  @NonNull
  public final ImageView ivLayer4Left;

  @NonNull
  public final ImageView ivLayer4Right;

  @NonNull
  public final ImageView ivLayer5;

  @NonNull
  public final ImageView ivLayer6;

  @NonNull
  public final ImageView ivLayer8;

  /**
   * Private, so instances come only from bind, which has checked that all eight references are
   * non-null before calling it.
   */
  private SrSportNewYearLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLayer1, @NonNull ImageView ivLayer2, @NonNull ImageView ivLayer3,
      @NonNull ImageView ivLayer4Left, @NonNull ImageView ivLayer4Right,
      @NonNull ImageView ivLayer5, @NonNull ImageView ivLayer6, @NonNull ImageView ivLayer8) {
    this.rootView = rootView;
    this.ivLayer1 = ivLayer1;
    this.ivLayer2 = ivLayer2;
    this.ivLayer3 = ivLayer3;
    this.ivLayer4Left = ivLayer4Left;
    this.ivLayer4Right = ivLayer4Right;
    this.ivLayer5 = ivLayer5;
    this.ivLayer6 = ivLayer6;
    this.ivLayer8 = ivLayer8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrSportNewYearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the inflated root stays detached and receives no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrSportNewYearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. When attachToParent is set, the lines below add the root, so bind still receives the
    // layout root.
    View root = inflater.inflate(R.layout.sr_sport_new_year_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrSportNewYearLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    // Lookups run in a fixed order, so the first absent id in that order is the one reported. For
    // example, with iv_layer_2 and iv_layer_5 both absent, the message names iv_layer_2.
    missingId: {
      id = R.id.iv_layer_1;
      ImageView ivLayer1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer1 == null) {
        break missingId;
      }

      id = R.id.iv_layer_2;
      ImageView ivLayer2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer2 == null) {
        break missingId;
      }

      id = R.id.iv_layer_3;
      ImageView ivLayer3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer3 == null) {
        break missingId;
      }

      id = R.id.iv_layer_4_left;
      ImageView ivLayer4Left = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer4Left == null) {
        break missingId;
      }

      id = R.id.iv_layer_4_right;
      ImageView ivLayer4Right = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer4Right == null) {
        break missingId;
      }

      id = R.id.iv_layer_5;
      ImageView ivLayer5 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer5 == null) {
        break missingId;
      }

      id = R.id.iv_layer_6;
      ImageView ivLayer6 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer6 == null) {
        break missingId;
      }

      id = R.id.iv_layer_8;
      ImageView ivLayer8 = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer8 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the given view to be a
      // RelativeLayout, or a ClassCastException is thrown after the searches.
      return new SrSportNewYearLayoutBinding((RelativeLayout) rootView, ivLayer1, ivLayer2,
          ivLayer3, ivLayer4Left, ivLayer4Right, ivLayer5, ivLayer6, ivLayer8);
    }
    // Turns the numeric id left by the break into its package:type/entry name, so the message
    // shows which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
