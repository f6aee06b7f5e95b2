/*
 * Binds a layout whose ConstraintLayout root is itself exposed as a field, together with one
 * required TextView that is looked up by id. Because there is only one lookup, bind checks it
 * directly instead of using a labelled block, and throws naming tv_slogan_title when that view is
 * absent.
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

public final class LayoutHasBuyWarrantySloganBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout clHansBuyWarrantySloganContain;

  @NonNull
  public final TextView tvSloganTitle;

  private LayoutHasBuyWarrantySloganBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHansBuyWarrantySloganContain, @NonNull TextView tvSloganTitle) {
    this.rootView = rootView;
    this.clHansBuyWarrantySloganContain = clHansBuyWarrantySloganContain;
    this.tvSloganTitle = tvSloganTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHasBuyWarrantySloganBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHasBuyWarrantySloganBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_has_buy_warranty_slogan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHasBuyWarrantySloganBinding bind(@NonNull View rootView) {
    // The root cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException here, before the TextView is searched for.
    ConstraintLayout clHansBuyWarrantySloganContain = (ConstraintLayout) rootView;

    int id = R.id.tv_slogan_title;
    TextView tvSloganTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvSloganTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice: once as the private root returned by getRoot and once as the
    // public container field.
    return new LayoutHasBuyWarrantySloganBinding((ConstraintLayout) rootView,
        clHansBuyWarrantySloganContain, tvSloganTitle);
  }
}
