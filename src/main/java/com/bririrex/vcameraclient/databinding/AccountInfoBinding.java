/*
 * Binds the views of the account_info layout to typed fields, so callers can reach each child
 * without their own findViewById calls. Either inflate method builds the layout and hands its root
 * to bind. bind looks up every required child by id in a fixed order, then passes them all to the
 * private constructor. If any one child is absent, bind stops at that child and throws, so a
 * returned binding always has every field set. The fields are final and set once at construction,
 * and the binding keeps no other state.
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

import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

/**
 * 用户信息界面
 */
public final class AccountInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind gets it by casting the view it was
   * given, so that view must be a RelativeLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView advandInfoNext;

  @NonNull
  public final TextView advandInfoTv;

  @NonNull
  public final CircleNetworkImageView avatorIv;

  @NonNull
  public final LinearLayout bindedAccountImageLl;

  @NonNull
  public final RelativeLayout fragmentAreaLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imgArrowsHead;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView ivAvatarPendantNext;

  @NonNull
  public final RelativeLayout layoutHead;

  @NonNull
  public final LinearLayout mainAreaLayout;

  /**
   * Holds the same object as rootView, because bind passes the one cast root view for both
   * constructor arguments. Changes made through either field show on the other.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout settingAddressLayout;

  @NonNull
  public final RelativeLayout settingAdvandInfoLayout;

  @NonNull
  public final RelativeLayout settingAvatarPendantLayout;

  @NonNull
  public final RelativeLayout settingLocationLayout;

  @NonNull
  public final RelativeLayout settingNickLayout;

  @NonNull
  public final RelativeLayout settingSexLayout;

  @NonNull
  public final RelativeLayout settingSharedLayout;

  @NonNull
  public final RelativeLayout settingSignatureLayout;

  @NonNull
  public final RelativeLayout settingUserIdLayout;

  /**
   * Typed as EmojiconTextView, so the layout must declare tv_avatar_pendant with that class;
   * otherwise the assignment of bind's lookup result fails with a ClassCastException.
   */
  @NonNull
  public final EmojiconTextView tvAvatarPendant;

  @NonNull
  public final TextView tvAvatarPendantTitle;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userIdCopy;

  @NonNull
  public final EmojiconTextView userIdTv;

  @NonNull
  public final ImageView userLocNext;

  @NonNull
  public final TextView userLocTv;

  @NonNull
  public final TextView userNick;

  @NonNull
  public final ImageView userNickNext;

  @NonNull
  public final EmojiconTextView userNickTv;

  @NonNull
  public final TextView userSex;

  @NonNull
  public final ImageView userSexNext;

  @NonNull
  public final TextView userSexTv;

  @NonNull
  public final ImageView userSharedNext;

  @NonNull
  public final TextView userSharedNum;

  @NonNull
  public final TextView userSignature;

  @NonNull
  public final ImageView userSignatureNext;

  @NonNull
  public final EmojiconTextView userSignatureTv;

  private AccountInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView advandInfoNext,
      @NonNull TextView advandInfoTv, @NonNull CircleNetworkImageView avatorIv,
      @NonNull LinearLayout bindedAccountImageLl, @NonNull RelativeLayout fragmentAreaLayout,
      @NonNull ImageView imageView1, @NonNull ImageView imgArrowsHead, @NonNull TextView itemTitle,
      @NonNull ImageView ivAvatarPendantNext, @NonNull RelativeLayout layoutHead,
      @NonNull LinearLayout mainAreaLayout, @NonNull RelativeLayout root,
      @NonNull RelativeLayout settingAddressLayout, @NonNull RelativeLayout settingAdvandInfoLayout,
      @NonNull RelativeLayout settingAvatarPendantLayout,
      @NonNull RelativeLayout settingLocationLayout, @NonNull RelativeLayout settingNickLayout,
      @NonNull RelativeLayout settingSexLayout, @NonNull RelativeLayout settingSharedLayout,
      @NonNull RelativeLayout settingSignatureLayout,
      @NonNull RelativeLayout settingUserIdLayout, @NonNull EmojiconTextView tvAvatarPendant,
      @NonNull TextView tvAvatarPendantTitle, @NonNull TextView userId,
      @NonNull TextView userIdCopy, @NonNull EmojiconTextView userIdTv,
      @NonNull ImageView userLocNext, @NonNull TextView userLocTv, @NonNull TextView userNick,
      @NonNull ImageView userNickNext, @NonNull EmojiconTextView userNickTv,
      @NonNull TextView userSex, @NonNull ImageView userSexNext, @NonNull TextView userSexTv,
      @NonNull ImageView userSharedNext, @NonNull TextView userSharedNum,
      @NonNull TextView userSignature, @NonNull ImageView userSignatureNext,
      @NonNull EmojiconTextView userSignatureTv) {
    // Plain reference stores with no checks; the binding points at the live views, which belong to
    // the view hierarchy.
    this.rootView = rootView;
    this.advandInfoNext = advandInfoNext;
    this.advandInfoTv = advandInfoTv;
    this.avatorIv = avatorIv;
    this.bindedAccountImageLl = bindedAccountImageLl;
    this.fragmentAreaLayout = fragmentAreaLayout;
    this.imageView1 = imageView1;
    this.imgArrowsHead = imgArrowsHead;
    this.itemTitle = itemTitle;
    this.ivAvatarPendantNext = ivAvatarPendantNext;
    this.layoutHead = layoutHead;
    this.mainAreaLayout = mainAreaLayout;
    this.root = root;
    this.settingAddressLayout = settingAddressLayout;
    this.settingAdvandInfoLayout = settingAdvandInfoLayout;
    this.settingAvatarPendantLayout = settingAvatarPendantLayout;
    this.settingLocationLayout = settingLocationLayout;
    this.settingNickLayout = settingNickLayout;
    this.settingSexLayout = settingSexLayout;
    this.settingSharedLayout = settingSharedLayout;
    this.settingSignatureLayout = settingSignatureLayout;
    this.settingUserIdLayout = settingUserIdLayout;
    this.tvAvatarPendant = tvAvatarPendant;
    this.tvAvatarPendantTitle = tvAvatarPendantTitle;
    this.userId = userId;
    this.userIdCopy = userIdCopy;
    this.userIdTv = userIdTv;
    this.userLocNext = userLocNext;
    this.userLocTv = userLocTv;
    this.userNick = userNick;
    this.userNickNext = userNickNext;
    this.userNickTv = userNickTv;
    this.userSex = userSex;
    this.userSexNext = userSexNext;
    this.userSexTv = userSexTv;
    this.userSharedNext = userSharedNext;
    this.userSharedNum = userSharedNum;
    this.userSignature = userSignature;
    this.userSignatureNext = userSignatureNext;
    this.userSignatureTv = userSignatureTv;
  }

  /**
   * Satisfies ViewBinding by exposing the layout's top view, typed as RelativeLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new views are not attached anywhere and get no layout params
   * from a container. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the parent is used directly for addView.
   */
  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so that inflate returns the layout's own root rather than
    // the parent. A non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.account_info, parent, false);
    // Attachment is done by hand after inflation, so bind below receives the layout root in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from account_info. The view given must be the layout root,
   * because children are searched beneath it and the root itself is cast, not looked up.
   */
  @NonNull
  public static AccountInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed, and the error message can name it.
    int id;
    // Each lookup below assigns id first and breaks out on null, so reaching the return means all
    // of them succeeded. Lookups run in the listed order and stop at the first failure, so only
    // one missing view is reported even if several are absent.
    missingId: {
      id = R.id.advand_info_next;
      // findChildViewById returns null when no child matches instead of throwing, which is why
      // every result is tested before use.
      ImageView advandInfoNext = ViewBindings.findChildViewById(rootView, id);
      if (advandInfoNext == null) {
        break missingId;
      }

      id = R.id.advand_info_tv;
      TextView advandInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (advandInfoTv == null) {
        break missingId;
      }

      id = R.id.avator_iv;
      CircleNetworkImageView avatorIv = ViewBindings.findChildViewById(rootView, id);
      if (avatorIv == null) {
        break missingId;
      }

      id = R.id.binded_account_image_ll;
      LinearLayout bindedAccountImageLl = ViewBindings.findChildViewById(rootView, id);
      if (bindedAccountImageLl == null) {
        break missingId;
      }

      id = R.id.fragment_area_layout;
      RelativeLayout fragmentAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAreaLayout == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.img_arrows_head;
      ImageView imgArrowsHead = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowsHead == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.iv_avatar_pendant_next;
      ImageView ivAvatarPendantNext = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarPendantNext == null) {
        break missingId;
      }

      id = R.id.layout_head;
      RelativeLayout layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.main_area_layout;
      LinearLayout mainAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAreaLayout == null) {
        break missingId;
      }

      // The root is not found by id; it is the view passed in, cast here and used both as root and
      // as rootView.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.setting_address_layout;
      RelativeLayout settingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingAddressLayout == null) {
        break missingId;
      }

      id = R.id.setting_advand_info_layout;
      RelativeLayout settingAdvandInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingAdvandInfoLayout == null) {
        break missingId;
      }

      id = R.id.setting_avatar_pendant_layout;
      RelativeLayout settingAvatarPendantLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingAvatarPendantLayout == null) {
        break missingId;
      }

      id = R.id.setting_location_layout;
      RelativeLayout settingLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLocationLayout == null) {
        break missingId;
      }

      id = R.id.setting_nick_layout;
      RelativeLayout settingNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingNickLayout == null) {
        break missingId;
      }

      id = R.id.setting_sex_layout;
      RelativeLayout settingSexLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingSexLayout == null) {
        break missingId;
      }

      id = R.id.setting_shared_layout;
      RelativeLayout settingSharedLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingSharedLayout == null) {
        break missingId;
      }

      id = R.id.setting_signature_layout;
      RelativeLayout settingSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingSignatureLayout == null) {
        break missingId;
      }

      id = R.id.setting_user_id_layout;
      RelativeLayout settingUserIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingUserIdLayout == null) {
        break missingId;
      }

      id = R.id.tv_avatar_pendant;
      EmojiconTextView tvAvatarPendant = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarPendant == null) {
        break missingId;
      }

      id = R.id.tv_avatar_pendant_title;
      TextView tvAvatarPendantTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarPendantTitle == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_id_copy;
      TextView userIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (userIdCopy == null) {
        break missingId;
      }

      id = R.id.user_id_tv;
      EmojiconTextView userIdTv = ViewBindings.findChildViewById(rootView, id);
      if (userIdTv == null) {
        break missingId;
      }

      id = R.id.user_loc_next;
      ImageView userLocNext = ViewBindings.findChildViewById(rootView, id);
      if (userLocNext == null) {
        break missingId;
      }

      id = R.id.user_loc_tv;
      TextView userLocTv = ViewBindings.findChildViewById(rootView, id);
      if (userLocTv == null) {
        break missingId;
      }

      id = R.id.user_nick;
      TextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      id = R.id.user_nick_next;
      ImageView userNickNext = ViewBindings.findChildViewById(rootView, id);
      if (userNickNext == null) {
        break missingId;
      }

      id = R.id.user_nick_tv;
      EmojiconTextView userNickTv = ViewBindings.findChildViewById(rootView, id);
      if (userNickTv == null) {
        break missingId;
      }

      id = R.id.user_sex;
      TextView userSex = ViewBindings.findChildViewById(rootView, id);
      if (userSex == null) {
        break missingId;
      }

      id = R.id.user_sex_next;
      ImageView userSexNext = ViewBindings.findChildViewById(rootView, id);
      if (userSexNext == null) {
        break missingId;
      }

      id = R.id.user_sex_tv;
      TextView userSexTv = ViewBindings.findChildViewById(rootView, id);
      if (userSexTv == null) {
        break missingId;
      }

      id = R.id.user_shared_next;
      ImageView userSharedNext = ViewBindings.findChildViewById(rootView, id);
      if (userSharedNext == null) {
        break missingId;
      }

      id = R.id.user_shared_num;
      TextView userSharedNum = ViewBindings.findChildViewById(rootView, id);
      if (userSharedNum == null) {
        break missingId;
      }

      id = R.id.user_signature;
      TextView userSignature = ViewBindings.findChildViewById(rootView, id);
      if (userSignature == null) {
        break missingId;
      }

      id = R.id.user_signature_next;
      ImageView userSignatureNext = ViewBindings.findChildViewById(rootView, id);
      if (userSignatureNext == null) {
        break missingId;
      }

      id = R.id.user_signature_tv;
      EmojiconTextView userSignatureTv = ViewBindings.findChildViewById(rootView, id);
      if (userSignatureTv == null) {
        break missingId;
      }

      // Every local here has passed its null check, which is what lets the constructor's @NonNull
      // arguments and the fields' @NonNull marks hold.
      return new AccountInfoBinding((RelativeLayout) rootView, advandInfoNext, advandInfoTv,
          avatorIv, bindedAccountImageLl, fragmentAreaLayout, imageView1, imgArrowsHead, itemTitle,
          ivAvatarPendantNext, layoutHead, mainAreaLayout, root, settingAddressLayout,
          settingAdvandInfoLayout, settingAvatarPendantLayout, settingLocationLayout,
          settingNickLayout, settingSexLayout, settingSharedLayout, settingSignatureLayout,
          settingUserIdLayout, tvAvatarPendant, tvAvatarPendantTitle, userId, userIdCopy, userIdTv,
          userLocNext, userLocTv, userNick, userNickNext, userNickTv, userSex, userSexNext,
          userSexTv, userSharedNext, userSharedNum, userSignature, userSignatureNext,
          userSignatureTv);
    }
    // Reached only by a break, so id is the view that could not be found. Example: if user_nick is
    // absent while all ids before it in the order are present, id is R.id.user_nick.
    // getResourceName then yields its full name in package:type/entry form, ending in
    // id/user_nick.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so the stack trace identifies the first
    // missing required view; no binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
