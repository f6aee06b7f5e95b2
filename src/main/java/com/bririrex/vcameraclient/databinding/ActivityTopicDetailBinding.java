/*
 * Exposes the views of the activity_topic_detail layout as final typed fields. The layout is a
 * ConstraintLayout tree holding an app bar with a toolbar, a pager and an indicator. The two
 * inflate overloads create the tree and pass its root to bind, and bind can also wrap a tree that
 * already exists. Construction goes only through bind, which finds each required view first, so
 * callers never see a binding with an unset field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Only references are held; nothing here sets adapters, listeners or text, which is left to
 * whoever owns the binding.
 */
public final class ActivityTopicDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablTopicDetail;

  @NonNull
  public final ConstraintLayout clTopicDetailDescContainer;

  @NonNull
  public final ConstraintLayout clTopicDetailTextContainer;

  @NonNull
  public final ImageView ivTopicDetailAvatar;

  @NonNull
  public final ImageView ivTopicDetailBack;

  @NonNull
  public final ImageView ivTopicHeader;

  @NonNull
  public final LinearLayout llTopicDetailJoin;

  @NonNull
  public final MagicIndicator miTopicDetail;

  @NonNull
  public final Toolbar tbTopicDetail;

  @NonNull
  public final TextView tvTopicDetailContent;

  @NonNull
  public final TextView tvTopicDetailCountViews;

  @NonNull
  public final TextView tvTopicDetailTitle;

  @NonNull
  public final TextView tvTopicStatus;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final ViewPager vpTopicDetail;

  private ActivityTopicDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablTopicDetail,
      @NonNull ConstraintLayout clTopicDetailDescContainer,
      @NonNull ConstraintLayout clTopicDetailTextContainer, @NonNull ImageView ivTopicDetailAvatar,
      @NonNull ImageView ivTopicDetailBack, @NonNull ImageView ivTopicHeader,
      @NonNull LinearLayout llTopicDetailJoin, @NonNull MagicIndicator miTopicDetail,
      @NonNull Toolbar tbTopicDetail, @NonNull TextView tvTopicDetailContent,
      @NonNull TextView tvTopicDetailCountViews, @NonNull TextView tvTopicDetailTitle,
      @NonNull TextView tvTopicStatus, @NonNull TextView tvTopicTitle,
      @NonNull ViewPager vpTopicDetail) {
    this.rootView = rootView;
    this.ablTopicDetail = ablTopicDetail;
    this.clTopicDetailDescContainer = clTopicDetailDescContainer;
    this.clTopicDetailTextContainer = clTopicDetailTextContainer;
    this.ivTopicDetailAvatar = ivTopicDetailAvatar;
    this.ivTopicDetailBack = ivTopicDetailBack;
    this.ivTopicHeader = ivTopicHeader;
    this.llTopicDetailJoin = llTopicDetailJoin;
    this.miTopicDetail = miTopicDetail;
    this.tbTopicDetail = tbTopicDetail;
    this.tvTopicDetailContent = tvTopicDetailContent;
    this.tvTopicDetailCountViews = tvTopicDetailCountViews;
    this.tvTopicDetailTitle = tvTopicDetailTitle;
    this.tvTopicStatus = tvTopicStatus;
    this.tvTopicTitle = tvTopicTitle;
    this.vpTopicDetail = vpTopicDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root comes back detached and the layout parameters
   * written on it in the XML are not applied.
   */
  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, because attaching there would make it
    // return parent rather than the new root. parent is still passed so the root's layout
    // parameters match the container type.
    View root = inflater.inflate(R.layout.activity_topic_detail, parent, false);
    // Requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree. It throws NullPointerException for the first
   * required ID absent below rootView, and ClassCastException when rootView is not a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor call and lands on the error path, with id
    // still set to the ID whose lookup failed.
    missingId: {
      id = R.id.abl_topic_detail;
      // findChildViewById searches beneath rootView's children at any depth but does not match
      // rootView itself. The app bar and the nested containers are therefore found wherever they
      // sit inside the tree.
      AppBarLayout ablTopicDetail = ViewBindings.findChildViewById(rootView, id);
      if (ablTopicDetail == null) {
        break missingId;
      }

      // Both ConstraintLayout containers are required just like the leaf views; removing either
      // from the layout makes bind fail at its ID.
      id = R.id.cl_topic_detail_desc_container;
      ConstraintLayout clTopicDetailDescContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTopicDetailDescContainer == null) {
        break missingId;
      }

      id = R.id.cl_topic_detail_text_container;
      ConstraintLayout clTopicDetailTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTopicDetailTextContainer == null) {
        break missingId;
      }

      id = R.id.iv_topic_detail_avatar;
      ImageView ivTopicDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicDetailAvatar == null) {
        break missingId;
      }

      id = R.id.iv_topic_detail_back;
      ImageView ivTopicDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicDetailBack == null) {
        break missingId;
      }

      id = R.id.iv_topic_header;
      ImageView ivTopicHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicHeader == null) {
        break missingId;
      }

      id = R.id.ll_topic_detail_join;
      LinearLayout llTopicDetailJoin = ViewBindings.findChildViewById(rootView, id);
      if (llTopicDetailJoin == null) {
        break missingId;
      }

      id = R.id.mi_topic_detail;
      MagicIndicator miTopicDetail = ViewBindings.findChildViewById(rootView, id);
      if (miTopicDetail == null) {
        break missingId;
      }

      id = R.id.tb_topic_detail;
      Toolbar tbTopicDetail = ViewBindings.findChildViewById(rootView, id);
      if (tbTopicDetail == null) {
        break missingId;
      }

      id = R.id.tv_topic_detail_content;
      TextView tvTopicDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicDetailContent == null) {
        break missingId;
      }

      id = R.id.tv_topic_detail_count_views;
      TextView tvTopicDetailCountViews = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicDetailCountViews == null) {
        break missingId;
      }

      id = R.id.tv_topic_detail_title;
      TextView tvTopicDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_topic_status;
      TextView tvTopicStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicStatus == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      // Checked last, so a missing pager is reported only when every earlier lookup has passed; if
      // several IDs are missing, the earliest in this sequence is the one named.
      id = R.id.vp_topic_detail;
      ViewPager vpTopicDetail = ViewBindings.findChildViewById(rootView, id);
      if (vpTopicDetail == null) {
        break missingId;
      }

      // Reaching here means every local is non-null, which is what keeps the constructor's
      // @NonNull parameters true.
      return new ActivityTopicDetailBinding((ConstraintLayout) rootView, ablTopicDetail,
          clTopicDetailDescContainer, clTopicDetailTextContainer, ivTopicDetailAvatar,
          ivTopicDetailBack, ivTopicHeader, llTopicDetailJoin, miTopicDetail, tbTopicDetail,
          tvTopicDetailContent, tvTopicDetailCountViews, tvTopicDetailTitle, tvTopicStatus,
          tvTopicTitle, vpTopicDetail);
    }
    // For example, with tb_topic_detail absent the lookups up to mi_topic_detail succeed and the
    // break leaves id as R.id.tb_topic_detail. The message then carries that ID's full name in the
    // package:type/entry form that getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
