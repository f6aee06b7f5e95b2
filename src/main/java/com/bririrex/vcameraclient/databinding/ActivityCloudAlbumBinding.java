/*
 * Resolves the fifteen required child views of the activity_cloud_album layout into typed fields
 * on a LinearLayout-rooted holder. Either inflate overload creates the views, optionally adds them
 * to a parent, and then calls bind. bind walks the ids from album_container to tv_sub_title and
 * stops at the first one it cannot find, turning that id into a readable name for the exception.
 * Only a complete lookup reaches the constructor, so all fields are non-null and fixed for the
 * life of the holder.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

public final class ActivityCloudAlbumBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, which returns it as a LinearLayout
   * rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout albumContainer;

  @NonNull
  public final TextView btnAlbumBack;

  @NonNull
  public final TextView btnAlbumSelect;

  /**
   * Declared as the androidx ConstraintLayout, so the layout's cl_sub_card must use that class for
   * the cast in bind to succeed.
   */
  @NonNull
  public final ConstraintLayout clSubCard;

  @NonNull
  public final ImageView ivCollections;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final LinearLayout llTabLayout;

  @NonNull
  public final TextView tvAlbumCapture;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvAlbumUrgent;

  /**
   * Declared as RoundTextView from the roundview library. A plain TextView under tv_sub_btn would
   * pass the null check but fail the cast on assignment.
   */
  @NonNull
  public final RoundTextView tvSubBtn;

  @NonNull
  public final TextView tvSubCleanTip;

  @NonNull
  public final TextView tvSubDesc;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Takes the root plus fifteen views in the same order bind finds them. Keeping both lists in
   * step matters because most parameters share a type, so a swap would still compile.
   */
  private ActivityCloudAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout albumContainer, @NonNull TextView btnAlbumBack,
      @NonNull TextView btnAlbumSelect, @NonNull ConstraintLayout clSubCard,
      @NonNull ImageView ivCollections, @NonNull ImageView ivSelect, @NonNull LinearLayout llBtn,
      @NonNull LinearLayout llTabLayout, @NonNull TextView tvAlbumCapture,
      @NonNull TextView tvAlbumTitle, @NonNull TextView tvAlbumUrgent,
      @NonNull RoundTextView tvSubBtn, @NonNull TextView tvSubCleanTip, @NonNull TextView tvSubDesc,
      @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.albumContainer = albumContainer;
    this.btnAlbumBack = btnAlbumBack;
    this.btnAlbumSelect = btnAlbumSelect;
    this.clSubCard = clSubCard;
    this.ivCollections = ivCollections;
    this.ivSelect = ivSelect;
    this.llBtn = llBtn;
    this.llTabLayout = llTabLayout;
    this.tvAlbumCapture = tvAlbumCapture;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvAlbumUrgent = tvAlbumUrgent;
    this.tvSubBtn = tvSubBtn;
    this.tvSubCleanTip = tvSubCleanTip;
    this.tvSubDesc = tvSubDesc;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no ViewGroup to derive layout params from, so the
    // root's layout_ attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but never attaches to it. The manual addView below does that
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudAlbumBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The checks run in this order, which decides which id is reported when several are missing
      // at once.
      id = R.id.album_container;
      FrameLayout albumContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.btn_album_back;
      TextView btnAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumBack == null) {
        break missingId;
      }

      id = R.id.btn_album_select;
      TextView btnAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSelect == null) {
        break missingId;
      }

      id = R.id.cl_sub_card;
      ConstraintLayout clSubCard = ViewBindings.findChildViewById(rootView, id);
      if (clSubCard == null) {
        break missingId;
      }

      id = R.id.iv_collections;
      ImageView ivCollections = ViewBindings.findChildViewById(rootView, id);
      if (ivCollections == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_album_capture;
      TextView tvAlbumCapture = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumCapture == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tv_album_urgent;
      TextView tvAlbumUrgent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumUrgent == null) {
        break missingId;
      }

      id = R.id.tv_sub_btn;
      // The declared type fixes the cast on this assignment. A view of another class with this id
      // throws ClassCastException here, not the missing-view error.
      RoundTextView tvSubBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSubBtn == null) {
        break missingId;
      }

      id = R.id.tv_sub_clean_tip;
      TextView tvSubCleanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSubCleanTip == null) {
        break missingId;
      }

      id = R.id.tv_sub_desc;
      TextView tvSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDesc == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The root must also be a
      // LinearLayout, or this cast throws.
      return new ActivityCloudAlbumBinding((LinearLayout) rootView, albumContainer, btnAlbumBack,
          btnAlbumSelect, clSubCard, ivCollections, ivSelect, llBtn, llTabLayout, tvAlbumCapture,
          tvAlbumTitle, tvAlbumUrgent, tvSubBtn, tvSubCleanTip, tvSubDesc, tvSubTitle);
    }
    // id is the one whose check broke out. For example, with the first nine views present and
    // tv_album_urgent absent, the message ends with that entry's resource name and tv_sub_btn
    // onward are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
