/*
 * Gives typed access to the views of one inflated layout. Either inflate method loads
 * R.layout.guide_playback_youmera and hands the root to bind. Bind looks up seven required child
 * views by id and passes them, with the root, to the private constructor. The fields are final, so
 * a binding keeps the view tree it was built from. If any id is absent, construction stops with a
 * NullPointerException, so no field is ever left null.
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

public final class GuidePlaybackYoumeraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnGuideKnown;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final RelativeLayout layoutBar;

  @NonNull
  public final RelativeLayout layoutMedia;

  @NonNull
  public final View lineCenterHor;

  @NonNull
  public final View lineCenterVer;

  @NonNull
  public final TextView tvOpt;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private GuidePlaybackYoumeraBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGuideKnown, @NonNull ImageView ivHand, @NonNull RelativeLayout layoutBar,
      @NonNull RelativeLayout layoutMedia, @NonNull View lineCenterHor,
      @NonNull View lineCenterVer, @NonNull TextView tvOpt) {
    this.rootView = rootView;
    this.btnGuideKnown = btnGuideKnown;
    this.ivHand = ivHand;
    this.layoutBar = layoutBar;
    this.layoutMedia = layoutMedia;
    this.lineCenterHor = lineCenterHor;
    this.lineCenterVer = lineCenterVer;
    this.tvOpt = tvOpt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidePlaybackYoumeraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, and the view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePlaybackYoumeraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attach set to false, so it supplies the root's layout params
    // while attaching is done separately below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.guide_playback_youmera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidePlaybackYoumeraBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_guide_known;
      TextView btnGuideKnown = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideKnown == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      ImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.layout_bar;
      RelativeLayout layoutBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBar == null) {
        break missingId;
      }

      id = R.id.layout_media;
      RelativeLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
        break missingId;
      }

      id = R.id.line_center_hor;
      View lineCenterHor = ViewBindings.findChildViewById(rootView, id);
      if (lineCenterHor == null) {
        break missingId;
      }

      id = R.id.line_center_ver;
      View lineCenterVer = ViewBindings.findChildViewById(rootView, id);
      if (lineCenterVer == null) {
        break missingId;
      }

      id = R.id.tv_opt;
      TextView tvOpt = ViewBindings.findChildViewById(rootView, id);
      if (tvOpt == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new GuidePlaybackYoumeraBinding((RelativeLayout) rootView, btnGuideKnown, ivHand,
          layoutBar, layoutMedia, lineCenterHor, lineCenterVer, tvOpt);
    }
    // Example: if only tv_opt is absent, the first six lookups pass and id is left at R.id.tv_opt.
    // The message then ends with that resource's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
