/*
 * Binds the personal_homepage layout to typed, final references: one to its root ConstraintLayout
 * and one to each child view the layout must contain, so callers reach views through fields
 * instead of repeated ID lookups. Instances come only from the static inflate overloads or from
 * bind. Both inflate paths end in bind, which looks up each required child and then either builds
 * the object through the private constructor or throws naming the first ID it could not find.
 * After construction the references never change, and they point into the same view tree that
 * getRoot returns.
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
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.stickyNavLayout.StickyNavLayout;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundLinearLayout;
import net.csdn.roundview.RoundTextView;

public final class PersonalHomepageBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. bind casts the incoming root to
   * ConstraintLayout, so the layout's top element must be that type or the cast throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a lookup that bind has already
   * checked against null, so callers can use the fields without null checks.
   */
  @NonNull
  public final TextView attentionStatusTv;

  @NonNull
  public final BadgeWallView badgeWallView;

  @NonNull
  public final ConstraintLayout clAvatarContainer;

  @NonNull
  public final RoundLinearLayout idStickynavlayoutIndicator;

  @NonNull
  public final FrameLayout idStickynavlayoutTopview;

  @NonNull
  public final ViewPager idStickynavlayoutViewpager;

  @NonNull
  public final ConstraintLayout includeTitleBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final LinearLayout llFollowAndFans;

  @NonNull
  public final LinearLayout llTagContainer;

  @NonNull
  public final TextView numFans;

  @NonNull
  public final TextView numFollows;

  @NonNull
  public final EmojiconTextView personNickname;

  @NonNull
  public final ImageView personOfficialTag;

  @NonNull
  public final EmojiconTextView personSignature;

  @NonNull
  public final EmojiconTextView personUserTag;

  @NonNull
  public final AvatarView personalHeadImg;

  @NonNull
  public final StickyNavLayout stickNavLayout;

  @NonNull
  public final RoundTextView tvChangePersonalHeed;

  @NonNull
  public final TextView tvCollectionsNum;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvSharesNum;

  /**
   * Private, so only bind calls it. Arguments are stored in the order given, and several share a
   * type (for example the ImageViews), so a reordered call would still compile but would wire the
   * wrong views.
   */
  private PersonalHomepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attentionStatusTv, @NonNull BadgeWallView badgeWallView,
      @NonNull ConstraintLayout clAvatarContainer,
      @NonNull RoundLinearLayout idStickynavlayoutIndicator,
      @NonNull FrameLayout idStickynavlayoutTopview, @NonNull ViewPager idStickynavlayoutViewpager,
      @NonNull ConstraintLayout includeTitleBack, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivEdit, @NonNull ImageView ivMore, @NonNull ImageView ivSex,
      @NonNull LinearLayout llFollowAndFans, @NonNull LinearLayout llTagContainer,
      @NonNull TextView numFans, @NonNull TextView numFollows,
      @NonNull EmojiconTextView personNickname, @NonNull ImageView personOfficialTag,
      @NonNull EmojiconTextView personSignature, @NonNull EmojiconTextView personUserTag,
      @NonNull AvatarView personalHeadImg, @NonNull StickyNavLayout stickNavLayout,
      @NonNull RoundTextView tvChangePersonalHeed, @NonNull TextView tvCollectionsNum,
      @NonNull TextView tvFans, @NonNull TextView tvFollow, @NonNull TextView tvSharesNum) {
    this.rootView = rootView;
    this.attentionStatusTv = attentionStatusTv;
    this.badgeWallView = badgeWallView;
    this.clAvatarContainer = clAvatarContainer;
    this.idStickynavlayoutIndicator = idStickynavlayoutIndicator;
    this.idStickynavlayoutTopview = idStickynavlayoutTopview;
    this.idStickynavlayoutViewpager = idStickynavlayoutViewpager;
    this.includeTitleBack = includeTitleBack;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivEdit = ivEdit;
    this.ivMore = ivMore;
    this.ivSex = ivSex;
    this.llFollowAndFans = llFollowAndFans;
    this.llTagContainer = llTagContainer;
    this.numFans = numFans;
    this.numFollows = numFollows;
    this.personNickname = personNickname;
    this.personOfficialTag = personOfficialTag;
    this.personSignature = personSignature;
    this.personUserTag = personUserTag;
    this.personalHeadImg = personalHeadImg;
    this.stickNavLayout = stickNavLayout;
    this.tvChangePersonalHeed = tvChangePersonalHeed;
    this.tvCollectionsNum = tvCollectionsNum;
    this.tvFans = tvFans;
    this.tvFollow = tvFollow;
    this.tvSharesNum = tvSharesNum;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout and returns the very root that bind
   * received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container;
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so inflate returns the layout's own root rather than the
    // parent, which is what bind expects; parent is still passed so the root's layout params are
    // built for it.
    View root = inflater.inflate(R.layout.personal_homepage, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before bind runs, so if bind throws for a missing ID, the root stays
    // attached to parent.
    return bind(root);
  }

  /**
   * Expects a view already inflated from this layout; the root itself is only cast, while each
   * child is found by ID beneath it.
   */
  @NonNull
  public static PersonalHomepageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure: if both attention_status_tv
      // and tv_shares_num were absent, only attention_status_tv would be named and no later ID
      // would be looked up.
      id = R.id.attention_status_tv;
      // findChildViewById returns null when no view has this ID. Its result is cast to the local's
      // declared type, so a view that has this ID but another class throws ClassCastException here
      // instead of taking the missing-ID path.
      TextView attentionStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (attentionStatusTv == null) {
        break missingId;
      }

      id = R.id.badgeWallView;
      BadgeWallView badgeWallView = ViewBindings.findChildViewById(rootView, id);
      if (badgeWallView == null) {
        break missingId;
      }

      id = R.id.cl_avatar_container;
      ConstraintLayout clAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAvatarContainer == null) {
        break missingId;
      }

      id = R.id.id_stickynavlayout_indicator;
      RoundLinearLayout idStickynavlayoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (idStickynavlayoutIndicator == null) {
        break missingId;
      }

      id = R.id.id_stickynavlayout_topview;
      FrameLayout idStickynavlayoutTopview = ViewBindings.findChildViewById(rootView, id);
      if (idStickynavlayoutTopview == null) {
        break missingId;
      }

      id = R.id.id_stickynavlayout_viewpager;
      ViewPager idStickynavlayoutViewpager = ViewBindings.findChildViewById(rootView, id);
      if (idStickynavlayoutViewpager == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      ConstraintLayout includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_sex;
      ImageView ivSex = ViewBindings.findChildViewById(rootView, id);
      if (ivSex == null) {
        break missingId;
      }

      id = R.id.ll_follow_and_fans;
      LinearLayout llFollowAndFans = ViewBindings.findChildViewById(rootView, id);
      if (llFollowAndFans == null) {
        break missingId;
      }

      id = R.id.ll_tag_container;
      LinearLayout llTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.num_fans;
      TextView numFans = ViewBindings.findChildViewById(rootView, id);
      if (numFans == null) {
        break missingId;
      }

      id = R.id.num_follows;
      TextView numFollows = ViewBindings.findChildViewById(rootView, id);
      if (numFollows == null) {
        break missingId;
      }

      id = R.id.person_nickname;
      EmojiconTextView personNickname = ViewBindings.findChildViewById(rootView, id);
      if (personNickname == null) {
        break missingId;
      }

      id = R.id.person_official_tag;
      ImageView personOfficialTag = ViewBindings.findChildViewById(rootView, id);
      if (personOfficialTag == null) {
        break missingId;
      }

      id = R.id.person_signature;
      EmojiconTextView personSignature = ViewBindings.findChildViewById(rootView, id);
      if (personSignature == null) {
        break missingId;
      }

      id = R.id.person_user_tag;
      EmojiconTextView personUserTag = ViewBindings.findChildViewById(rootView, id);
      if (personUserTag == null) {
        break missingId;
      }

      id = R.id.personal_head_img;
      AvatarView personalHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (personalHeadImg == null) {
        break missingId;
      }

      id = R.id.stickNavLayout;
      StickyNavLayout stickNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickNavLayout == null) {
        break missingId;
      }

      id = R.id.tv_change_personal_heed;
      RoundTextView tvChangePersonalHeed = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePersonalHeed == null) {
        break missingId;
      }

      id = R.id.tv_collections_num;
      TextView tvCollectionsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionsNum == null) {
        break missingId;
      }

      id = R.id.tv_fans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every check above found its view.
      id = R.id.tv_shares_num;
      TextView tvSharesNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSharesNum == null) {
        break missingId;
      }

      // The root cast comes only after every child is found, so a wrong root type surfaces as
      // ClassCastException and never as a missing-ID error.
      return new PersonalHomepageBinding((ConstraintLayout) rootView, attentionStatusTv,
          badgeWallView, clAvatarContainer, idStickynavlayoutIndicator, idStickynavlayoutTopview,
          idStickynavlayoutViewpager, includeTitleBack, ivBack, ivBg, ivEdit, ivMore, ivSex,
          llFollowAndFans, llTagContainer, numFans, numFollows, personNickname, personOfficialTag,
          personSignature, personUserTag, personalHeadImg, stickNavLayout, tvChangePersonalHeed,
          tvCollectionsNum, tvFans, tvFollow, tvSharesNum);
    }
    // Reached only through break. id still holds the value assigned just before the failed lookup,
    // and getResourceName expands it to the full package, type and entry name, so the message ends
    // in id/iv_sex when iv_sex is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException, so a caller catching that type also catches a layout
    // lacking one of these views; nothing is returned in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
