/*
 * Binds the views of the frame_vertical_show_view_lay layout to typed fields, so callers reach
 * each one without repeated lookups. Either inflate overload builds the view tree and hands its
 * top view to bind. bind finds each required child by id, stops at the first one that is absent
 * and reports it by resource name. Only when all children are present does it call the private
 * constructor. The resulting object holds fixed references and does no work after construction, so
 * a layout edit that drops or retypes an id shows up as an exception from bind.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.VideoPlaySpeedCtrlView;
import com.bririrex.vcameraclient.R;

public final class FrameVerticalShowViewLayBinding implements ViewBinding {
  /**
   * Top view of the bound tree, returned by getRoot. bind casts the incoming view to
   * RelativeLayout, so the layout's outermost element must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnLiveAttention;

  @NonNull
  public final ImageView ivFisheyeAdjustPortrait;

  @NonNull
  public final ImageView ivGyroPortrait;

  @NonNull
  public final SRProgressView ivSrBtn;

  @NonNull
  public final ImageView ivSrTip;

  @NonNull
  public final LinearLayout llFisheyeAdjustPortrait;

  @NonNull
  public final LinearLayout llGyroPortrait;

  @NonNull
  public final TextView menuDownNew;

  @NonNull
  public final TextView menuSnapshot;

  @NonNull
  public final RelativeLayout rlTopButtonLayout;

  /**
   * Same object as rootView, exposed publicly under the layout's own id for that view. bind fills
   * it with a cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvPlayerShareBtn;

  @NonNull
  public final TextView tvPlayerTrackMenu;

  @NonNull
  public final TextView tvSrTips;

  @NonNull
  public final VideoPlaySpeedCtrlView vpscvFrameVerticalShow;

  /**
   * Private, so every instance comes from bind, which has already checked that no argument is
   * null.
   */
  private FrameVerticalShowViewLayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnLiveAttention, @NonNull ImageView ivFisheyeAdjustPortrait,
      @NonNull ImageView ivGyroPortrait, @NonNull SRProgressView ivSrBtn,
      @NonNull ImageView ivSrTip, @NonNull LinearLayout llFisheyeAdjustPortrait,
      @NonNull LinearLayout llGyroPortrait, @NonNull TextView menuDownNew,
      @NonNull TextView menuSnapshot, @NonNull RelativeLayout rlTopButtonLayout,
      @NonNull RelativeLayout root, @NonNull TextView tvPlayerShareBtn,
      @NonNull TextView tvPlayerTrackMenu, @NonNull TextView tvSrTips,
      @NonNull VideoPlaySpeedCtrlView vpscvFrameVerticalShow) {
    this.rootView = rootView;
    this.btnLiveAttention = btnLiveAttention;
    this.ivFisheyeAdjustPortrait = ivFisheyeAdjustPortrait;
    this.ivGyroPortrait = ivGyroPortrait;
    this.ivSrBtn = ivSrBtn;
    this.ivSrTip = ivSrTip;
    this.llFisheyeAdjustPortrait = llFisheyeAdjustPortrait;
    this.llGyroPortrait = llGyroPortrait;
    this.menuDownNew = menuDownNew;
    this.menuSnapshot = menuSnapshot;
    this.rlTopButtonLayout = rlTopButtonLayout;
    this.root = root;
    this.tvPlayerShareBtn = tvPlayerShareBtn;
    this.tvPlayerTrackMenu = tvPlayerTrackMenu;
    this.tvSrTips = tvSrTips;
    this.vpscvFrameVerticalShow = vpscvFrameVerticalShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the exact view that was passed to bind; callers attach it to a screen or container
    // to show the layout.
    return rootView;
  }

  @NonNull
  public static FrameVerticalShowViewLayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays detached and the root's layout_ attributes have
    // no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameVerticalShowViewLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // through the inflater would make it return the parent instead, while bind needs the layout's
    // own root.
    View root = inflater.inflate(R.layout.frame_vertical_show_view_lay, parent, false);
    // A true flag with a null parent fails on the next line with a NullPointerException, so
    // attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameVerticalShowViewLayBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before the lookup, so a break leaves id naming the
    // view that was absent and skips construction.
    missingId: {
      // Checks run in a fixed order. When several views are absent, only the first in this order
      // is reported: btn_live_attention before all others.
      id = R.id.btn_live_attention;
      ImageView btnLiveAttention = ViewBindings.findChildViewById(rootView, id);
      if (btnLiveAttention == null) {
        break missingId;
      }

      id = R.id.iv_fisheye_adjust_portrait;
      ImageView ivFisheyeAdjustPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivFisheyeAdjustPortrait == null) {
        break missingId;
      }

      id = R.id.iv_gyro_portrait;
      ImageView ivGyroPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivGyroPortrait == null) {
        break missingId;
      }

      id = R.id.iv_sr_btn;
      SRProgressView ivSrBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSrBtn == null) {
        break missingId;
      }

      id = R.id.iv_sr_tip;
      ImageView ivSrTip = ViewBindings.findChildViewById(rootView, id);
      if (ivSrTip == null) {
        break missingId;
      }

      id = R.id.ll_fisheye_adjust_portrait;
      LinearLayout llFisheyeAdjustPortrait = ViewBindings.findChildViewById(rootView, id);
      if (llFisheyeAdjustPortrait == null) {
        break missingId;
      }

      id = R.id.ll_gyro_portrait;
      LinearLayout llGyroPortrait = ViewBindings.findChildViewById(rootView, id);
      if (llGyroPortrait == null) {
        break missingId;
      }

      id = R.id.menu_down_new;
      TextView menuDownNew = ViewBindings.findChildViewById(rootView, id);
      if (menuDownNew == null) {
        break missingId;
      }

      id = R.id.menu_snapshot;
      TextView menuSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (menuSnapshot == null) {
        break missingId;
      }

      id = R.id.rl_top_button_layout;
      RelativeLayout rlTopButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTopButtonLayout == null) {
        break missingId;
      }

      // The root is not looked up by id, because the wanted view is rootView itself. The cast
      // throws ClassCastException if the inflated top view is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_player_share_btn;
      TextView tvPlayerShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerShareBtn == null) {
        break missingId;
      }

      id = R.id.tv_player_track_menu;
      TextView tvPlayerTrackMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTrackMenu == null) {
        break missingId;
      }

      id = R.id.tv_sr_tips;
      TextView tvSrTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSrTips == null) {
        break missingId;
      }

      id = R.id.vpscv_frame_vertical_show;
      VideoPlaySpeedCtrlView vpscvFrameVerticalShow = ViewBindings.findChildViewById(rootView, id);
      if (vpscvFrameVerticalShow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, so every field is non-null as its
      // annotation states.
      return new FrameVerticalShowViewLayBinding((RelativeLayout) rootView, btnLiveAttention,
          ivFisheyeAdjustPortrait, ivGyroPortrait, ivSrBtn, ivSrTip, llFisheyeAdjustPortrait,
          llGyroPortrait, menuDownNew, menuSnapshot, rlTopButtonLayout, root, tvPlayerShareBtn,
          tvPlayerTrackMenu, tvSrTips, vpscvFrameVerticalShow);
    }
    // Turns the failing id into its full package:type/entry name. For example, a missing
    // tv_sr_tips gives text ending in id/tv_sr_tips, which is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the single type thrown for any absent view, so callers that want to
    // handle a missing layout entry must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
