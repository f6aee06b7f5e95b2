/*
 * Binds the layout_sr_progress layout, a RelativeLayout holding an image and a RoundProgressBar,
 * to typed fields. Inflation always goes through bind, which looks up both children in a fixed
 * order and only then calls the private constructor, so a built instance never holds a null view.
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

import com.bririrex.app.ui.widget.RoundProgressBar;
import com.bririrex.vcameraclient.R;

public final class LayoutSrProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlayerSr;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  private LayoutSrProgressBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPlayerSr,
      @NonNull RoundProgressBar roundProgressBar) {
    this.rootView = rootView;
    this.ivPlayerSr = ivPlayerSr;
    this.roundProgressBar = roundProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSrProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSrProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params while leaving
    // attachment to the caller's flag; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_sr_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSrProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, so if both children are missing the message names
      // iv_player_sr: the first failed check breaks out before round_progress_bar is searched.
      ImageView ivPlayerSr = ViewBindings.findChildViewById(rootView, R.id.iv_player_sr);
      if (ivPlayerSr == null) {
        id = R.id.iv_player_sr;
        break missingId;
      }

      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, R.id.round_progress_bar);
      if (roundProgressBar == null) {
        id = R.id.round_progress_bar;
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another type throws
      // ClassCastException here.
      return new LayoutSrProgressBinding((RelativeLayout) rootView, ivPlayerSr, roundProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
