/*
 * Binds the activity_sr_tips layout to typed view references. inflate builds the view tree from
 * that layout and hands its root to bind, which looks up ten children by id and passes them to the
 * private constructor. Callers then reach every view through final fields instead of their own
 * lookups. Lookups run in a fixed order, and the first one that finds nothing ends binding with a
 * NullPointerException naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class ActivitySrTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout flGuide;

  @NonNull
  public final RelativeLayout guideSwitchRl;

  @NonNull
  public final ImageView ivSrInstallationInstructions;

  @NonNull
  public final RelativeLayout llInstallGuide;

  @NonNull
  public final SwitchButton switchInstallGuide;

  @NonNull
  public final TextView tvBeltetixLtd;

  @NonNull
  public final TextView tvH265Codec;

  @NonNull
  public final TextView tvInstallGuide;

  @NonNull
  public final TextView tvInstallTips;

  @NonNull
  public final TextView tvOpenSwtich;

  /**
   * Private, so instances come only from bind after every lookup has returned a view, which keeps
   * each final field non-null.
   */
  private ActivitySrTipsBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout flGuide,
      @NonNull RelativeLayout guideSwitchRl, @NonNull ImageView ivSrInstallationInstructions,
      @NonNull RelativeLayout llInstallGuide, @NonNull SwitchButton switchInstallGuide,
      @NonNull TextView tvBeltetixLtd, @NonNull TextView tvH265Codec, @NonNull TextView tvInstallGuide,
      @NonNull TextView tvInstallTips, @NonNull TextView tvOpenSwtich) {
    this.rootView = rootView;
    this.flGuide = flGuide;
    this.guideSwitchRl = guideSwitchRl;
    this.ivSrInstallationInstructions = ivSrInstallationInstructions;
    this.llInstallGuide = llInstallGuide;
    this.switchInstallGuide = switchInstallGuide;
    this.tvBeltetixLtd = tvBeltetixLtd;
    this.tvH265Codec = tvH265Codec;
    this.tvInstallGuide = tvInstallGuide;
    this.tvInstallTips = tvInstallTips;
    this.tvOpenSwtich = tvOpenSwtich;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySrTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is left detached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySrTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets LayoutInflater build layout params for that parent
    // without attaching. The addView below attaches only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_sr_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySrTipsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the id that was not
    // found. For example, if fl_guide is found but guide_switch_rl is not, the message names
    // guide_switch_rl and no later id is tried.
    missingId: {
      id = R.id.fl_guide;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when none has this id.
      ConstraintLayout flGuide = ViewBindings.findChildViewById(rootView, id);
      if (flGuide == null) {
        break missingId;
      }

      id = R.id.guide_switch_rl;
      RelativeLayout guideSwitchRl = ViewBindings.findChildViewById(rootView, id);
      if (guideSwitchRl == null) {
        break missingId;
      }

      id = R.id.iv_sr_installation_instructions;
      ImageView ivSrInstallationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (ivSrInstallationInstructions == null) {
        break missingId;
      }

      id = R.id.ll_install_guide;
      RelativeLayout llInstallGuide = ViewBindings.findChildViewById(rootView, id);
      if (llInstallGuide == null) {
        break missingId;
      }

      id = R.id.switch_install_guide;
      // The generic result is cast to SwitchButton on assignment, so a view with this id but
      // another class throws ClassCastException instead of breaking out.
      SwitchButton switchInstallGuide = ViewBindings.findChildViewById(rootView, id);
      if (switchInstallGuide == null) {
        break missingId;
      }

      id = R.id.tv_beltetix_ltd;
      TextView tvBeltetixLtd = ViewBindings.findChildViewById(rootView, id);
      if (tvBeltetixLtd == null) {
        break missingId;
      }

      id = R.id.tv_h265_codec;
      TextView tvH265Codec = ViewBindings.findChildViewById(rootView, id);
      if (tvH265Codec == null) {
        break missingId;
      }

      id = R.id.tv_install_guide;
      TextView tvInstallGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallGuide == null) {
        break missingId;
      }

      id = R.id.tv_install_tips;
      TextView tvInstallTips = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallTips == null) {
        break missingId;
      }

      id = R.id.tv_open_swtich;
      TextView tvOpenSwtich = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSwtich == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the inflated root to be a
      // RelativeLayout.
      return new ActivitySrTipsBinding((RelativeLayout) rootView, flGuide, guideSwitchRl,
          ivSrInstallationInstructions, llInstallGuide, switchInstallGuide, tvBeltetixLtd, tvH265Codec,
          tvInstallGuide, tvInstallTips, tvOpenSwtich);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // as a layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
