/*
 * Collects the device home layout's root ConstraintLayout and its eleven child views into typed
 * public fields, among them a ViewPager2, a MagicIndicator and a VariableHWVideoView. Both inflate
 * overloads build the tree unattached and pass its root to bind. bind looks up each child by id in
 * a fixed order and throws on the first id it cannot find, so a caller gets either a fully
 * populated binding or an exception. Every reference is final, so a binding keeps pointing at the
 * views of the tree it was built from.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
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
import androidx.viewpager2.widget.ViewPager2;

import com.bririrex.app.sdk.widget.VariableHWVideoView;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDeviceHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, not one of the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAlbumMenuContain;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ImageView ivMenuAdd;

  @NonNull
  public final LinearLayout llDeviceMenuContain;

  @NonNull
  public final TextView tvAlbumBack;

  @NonNull
  public final TextView tvAlbumSelect;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final VariableHWVideoView videoView;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final ImageView vvDeviceAddSrcBg;

  private FragmentDeviceHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlbumMenuContain, @NonNull ConstraintLayout clTitle,
      @NonNull MagicIndicator indicator, @NonNull ImageView ivMenuAdd,
      @NonNull LinearLayout llDeviceMenuContain, @NonNull TextView tvAlbumBack,
      @NonNull TextView tvAlbumSelect, @NonNull TextView tvAlbumTitle,
      @NonNull VariableHWVideoView videoView, @NonNull ViewPager2 viewpager,
      @NonNull ImageView vvDeviceAddSrcBg) {
    this.rootView = rootView;
    this.clAlbumMenuContain = clAlbumMenuContain;
    this.clTitle = clTitle;
    this.indicator = indicator;
    this.ivMenuAdd = ivMenuAdd;
    this.llDeviceMenuContain = llDeviceMenuContain;
    this.tvAlbumBack = tvAlbumBack;
    this.tvAlbumSelect = tvAlbumSelect;
    this.tvAlbumTitle = tvAlbumTitle;
    this.videoView = videoView;
    this.viewpager = viewpager;
    this.vvDeviceAddSrcBg = vvDeviceAddSrcBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root instead of parent. When
    // attaching is asked for, addView does it next.
    View root = inflater.inflate(R.layout.fragment_device_home, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceHomeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go in field order. The first null ends the block with id naming that view and
      // leaves the later ids unchecked.
      id = R.id.cl_album_menu_contain;
      ConstraintLayout clAlbumMenuContain = ViewBindings.findChildViewById(rootView, id);
      if (clAlbumMenuContain == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_menu_add;
      ImageView ivMenuAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuAdd == null) {
        break missingId;
      }

      id = R.id.ll_device_menu_contain;
      LinearLayout llDeviceMenuContain = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceMenuContain == null) {
        break missingId;
      }

      id = R.id.tv_album_back;
      TextView tvAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumBack == null) {
        break missingId;
      }

      id = R.id.tv_album_select;
      TextView tvAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumSelect == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The result is cast to VariableHWVideoView at this assignment. A view with this id but
      // another type throws ClassCastException instead of reaching the null check.
      VariableHWVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.vv_device_add_src_bg;
      ImageView vvDeviceAddSrcBg = ViewBindings.findChildViewById(rootView, id);
      if (vvDeviceAddSrcBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentDeviceHomeBinding((ConstraintLayout) rootView, clAlbumMenuContain, clTitle,
          indicator, ivMenuAdd, llDeviceMenuContain, tvAlbumBack, tvAlbumSelect, tvAlbumTitle,
          videoView, viewpager, vvDeviceAddSrcBg);
    }
    // For example, a layout lacking only viewpager passes the first nine checks and reports
    // R.id.viewpager, named in package:id/viewpager form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
