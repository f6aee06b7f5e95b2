/*
 * Gives callers typed access to the act_exposure_compensation layout: its containers, an EVWheel,
 * an ImageView, a SurfaceView, three TextViews and a nested binding for an included title bar.
 * inflate builds the tree and passes its root to bind. bind checks each required child in a fixed
 * order and wraps the included subtree with PartCommonTitleBackBinding.bind. It constructs the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.EVWheel;
import com.bririrex.vcameraclient.R;

public final class ActExposureCompensationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, not a child, so it refers to the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clMediaLayout;

  @NonNull
  public final EVWheel evWheel;

  /**
   * Holds a binding object rather than a view, so the included layout's children are reached
   * through it.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvCurrentEv;

  @NonNull
  public final TextView tvEvDes;

  @NonNull
  public final TextView tvEvTitle;

  private ActExposureCompensationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clMediaLayout,
      @NonNull EVWheel evWheel, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivFullscreen, @NonNull LinearLayout llContainer,
      @NonNull SurfaceView surfaceView, @NonNull TextView tvCurrentEv, @NonNull TextView tvEvDes,
      @NonNull TextView tvEvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clMediaLayout = clMediaLayout;
    this.evWheel = evWheel;
    this.includeTitleBack = includeTitleBack;
    this.ivFullscreen = ivFullscreen;
    this.llContainer = llContainer;
    this.surfaceView = surfaceView;
    this.tvCurrentEv = tvCurrentEv;
    this.tvEvDes = tvEvDes;
    this.tvEvTitle = tvEvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActExposureCompensationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActExposureCompensationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the layout root, not the parent, is what
    // reaches bind. Attaching happens on the next line instead.
    View root = inflater.inflate(R.layout.act_exposure_compensation, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActExposureCompensationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    // Success returns from inside the block. Reaching the code after it means some lookup broke
    // out and id holds that lookup's id.
    missingId: {
      // The root itself serves as this container, so no lookup is needed. A root that is not a
      // ConstraintLayout fails here with ClassCastException, before any child is checked.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_media_layout;
      ConstraintLayout clMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (clMediaLayout == null) {
        break missingId;
      }

      id = R.id.ev_wheel;
      // The generic result is cast to EVWheel at assignment, so a view with this id but a
      // different class throws ClassCastException instead of breaking out.
      EVWheel evWheel = ViewBindings.findChildViewById(rootView, id);
      if (evWheel == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      // The include is first found as a plain View under its own id. Only its presence is checked
      // here.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included subtree is handed to its own binding's bind, which does its own lookups. That
      // call sits between the include check and iv_fullscreen in the order.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_current_ev;
      TextView tvCurrentEv = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEv == null) {
        break missingId;
      }

      id = R.id.tv_ev_des;
      TextView tvEvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvEvDes == null) {
        break missingId;
      }

      id = R.id.tv_ev_title;
      TextView tvEvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as clContainer, so both fields end up
      // holding the same view.
      return new ActExposureCompensationBinding((ConstraintLayout) rootView, clContainer,
          clMediaLayout, evWheel, binding_includeTitleBack, ivFullscreen, llContainer, surfaceView,
          tvCurrentEv, tvEvDes, tvEvTitle);
    }
    // Uses the id left by the failing lookup. For example, a missing surface_view reports
    // surface_view even if views checked later are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
