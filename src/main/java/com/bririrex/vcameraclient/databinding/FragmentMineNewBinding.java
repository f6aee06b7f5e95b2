/*
 * Holds direct references to the views of the fragment_mine_new layout so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required child by ID in a fixed order, turns the included warranty layout
 * into its own binding object, and only then calls the private constructor with all of them. If
 * any lookup fails, bind stops at that view and throws a NullPointerException naming its resource
 * ID. An instance therefore either exists with every field set or is never created.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.AvatarView;
import com.bririrex.app.ui.widget.BadgeWallView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Immutable after construction: every field is final and filled once through bind, so re-inflating
 * the layout needs a new instance rather than an update of this one.
 */
public final class FragmentMineNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to NestedScrollView, so binding a
   * view whose root is any other class fails with a ClassCastException before the constructor
   * runs.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final BadgeWallView badgeWallView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View centerPoint;

  @NonNull
  public final ConstraintLayout clDomestic;

  @NonNull
  public final ConstraintLayout clMineCoupon;

  @NonNull
  public final FrameLayout flMineMainBg;

  @NonNull
  public final ImageView ivAppNewVersion;

  @NonNull
  public final ImageView ivAppNewVersionTips;

  @NonNull
  public final ImageView ivMineBg;

  @NonNull
  public final ImageView ivMineOrder;

  @NonNull
  public final ImageView ivRowPoints;

  /**
   * Not a view but the nested binding for the included warranty layout; views inside that include
   * are reached through this object's own fields, not through this class.
   */
  @NonNull
  public final LayoutElectronicWarrantyBinding layoutElectronicWarranty;

  /**
   * The fields are bound as several different classes (ImageView, TextView, LinearLayout,
   * RoundTextView, EmojiconTextView); each declared type has to match the class the layout uses
   * for that ID, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ImageView tableRowAiWorkshop;

  @NonNull
  public final LinearLayout tableRowAppAbout;

  @NonNull
  public final LinearLayout tableRowAppSetting;

  @NonNull
  public final TextView tableRowHelp;

  @NonNull
  public final LinearLayout tableRowMyMessage;

  @NonNull
  public final LinearLayout tableRowPersonal;

  @NonNull
  public final TextView tableRowQrMoveTheCar;

  @NonNull
  public final TextView tableRowSubDevices;

  @NonNull
  public final TextView tableRowSubscription;

  @NonNull
  public final TextView tableRowTest;

  @NonNull
  public final RoundTextView tvAddWarrantyBadge;

  @NonNull
  public final TextView tvAppAbout;

  @NonNull
  public final TextView tvAppSetting;

  @NonNull
  public final TextView tvMineCoupon;

  @NonNull
  public final TextView tvMineCouponNum;

  @NonNull
  public final TextView tvMineCouponNumUnit;

  @NonNull
  public final TextView tvMineOrder;

  @NonNull
  public final RoundTextView tvMsgNewNum;

  @NonNull
  public final TextView tvMyMessage;

  @NonNull
  public final EmojiconTextView tvNickname;

  @NonNull
  public final TextView tvRowPoints;

  @NonNull
  public final TextView tvRowPointsHint;

  @NonNull
  public final EmojiconTextView tvUserTag;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null; the constructor itself stores them as given without checks.
   */
  private FragmentMineNewBinding(@NonNull NestedScrollView rootView,
      @NonNull AvatarView avatarView, @NonNull BadgeWallView badgeWallView,
      @NonNull View centerPoint, @NonNull ConstraintLayout clDomestic,
      @NonNull ConstraintLayout clMineCoupon, @NonNull FrameLayout flMineMainBg,
      @NonNull ImageView ivAppNewVersion, @NonNull ImageView ivAppNewVersionTips,
      @NonNull ImageView ivMineBg, @NonNull ImageView ivMineOrder, @NonNull ImageView ivRowPoints,
      @NonNull LayoutElectronicWarrantyBinding layoutElectronicWarranty,
      @NonNull ImageView tableRowAiWorkshop, @NonNull LinearLayout tableRowAppAbout,
      @NonNull LinearLayout tableRowAppSetting, @NonNull TextView tableRowHelp,
      @NonNull LinearLayout tableRowMyMessage, @NonNull LinearLayout tableRowPersonal,
      @NonNull TextView tableRowQrMoveTheCar, @NonNull TextView tableRowSubDevices,
      @NonNull TextView tableRowSubscription, @NonNull TextView tableRowTest,
      @NonNull RoundTextView tvAddWarrantyBadge, @NonNull TextView tvAppAbout,
      @NonNull TextView tvAppSetting, @NonNull TextView tvMineCoupon,
      @NonNull TextView tvMineCouponNum, @NonNull TextView tvMineCouponNumUnit,
      @NonNull TextView tvMineOrder, @NonNull RoundTextView tvMsgNewNum,
      @NonNull TextView tvMyMessage, @NonNull EmojiconTextView tvNickname,
      @NonNull TextView tvRowPoints, @NonNull TextView tvRowPointsHint,
      @NonNull EmojiconTextView tvUserTag) {
    // Each argument goes straight to the field of the same name; many parameters share a type (for
    // example fourteen are TextView), so swapping two arguments in bind's call would compile and
    // silently bind the wrong views.
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeWallView = badgeWallView;
    this.centerPoint = centerPoint;
    this.clDomestic = clDomestic;
    this.clMineCoupon = clMineCoupon;
    this.flMineMainBg = flMineMainBg;
    this.ivAppNewVersion = ivAppNewVersion;
    this.ivAppNewVersionTips = ivAppNewVersionTips;
    this.ivMineBg = ivMineBg;
    this.ivMineOrder = ivMineOrder;
    this.ivRowPoints = ivRowPoints;
    this.layoutElectronicWarranty = layoutElectronicWarranty;
    this.tableRowAiWorkshop = tableRowAiWorkshop;
    this.tableRowAppAbout = tableRowAppAbout;
    this.tableRowAppSetting = tableRowAppSetting;
    this.tableRowHelp = tableRowHelp;
    this.tableRowMyMessage = tableRowMyMessage;
    this.tableRowPersonal = tableRowPersonal;
    this.tableRowQrMoveTheCar = tableRowQrMoveTheCar;
    this.tableRowSubDevices = tableRowSubDevices;
    this.tableRowSubscription = tableRowSubscription;
    this.tableRowTest = tableRowTest;
    this.tvAddWarrantyBadge = tvAddWarrantyBadge;
    this.tvAppAbout = tvAppAbout;
    this.tvAppSetting = tvAppSetting;
    this.tvMineCoupon = tvMineCoupon;
    this.tvMineCouponNum = tvMineCouponNum;
    this.tvMineCouponNumUnit = tvMineCouponNumUnit;
    this.tvMineOrder = tvMineOrder;
    this.tvMsgNewNum = tvMsgNewNum;
    this.tvMyMessage = tvMyMessage;
    this.tvNickname = tvNickname;
    this.tvRowPoints = tvRowPoints;
    this.tvRowPointsHint = tvRowPointsHint;
    this.tvUserTag = tvUserTag;
  }

  /**
   * Returns the same root that was passed to bind, typed as NestedScrollView for callers that need
   * it as the fragment's content view.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to produce layout
   * params from, and nothing is attached; the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params are built for that parent's
   * class, with attachToRoot fixed at false. The root is then added by hand when attachToParent is
   * true, which calls parent.addView and so needs a non-null parent. bind runs after that add, so
   * a missing child throws after the root is already in the parent.
   */
  @NonNull
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called directly on a view inflated elsewhere, as long as that view is the root of
   * this layout; it checks every required child before building anything.
   */
  @NonNull
  public static FragmentMineNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw. Lookups
    // run in the order written and only the first miss is reported. For example, if avatar_view is
    // found but badgeWallView is not, id keeps R.id.badgeWallView and none of the later lookups
    // run.
    missingId: {
      id = R.id.avatar_view;
      // findChildViewById searches the views beneath rootView and returns null on a miss instead
      // of throwing, which is why each result is tested right after the call.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.badgeWallView;
      BadgeWallView badgeWallView = ViewBindings.findChildViewById(rootView, id);
      if (badgeWallView == null) {
        break missingId;
      }

      id = R.id.center_point;
      View centerPoint = ViewBindings.findChildViewById(rootView, id);
      if (centerPoint == null) {
        break missingId;
      }

      id = R.id.cl_domestic;
      ConstraintLayout clDomestic = ViewBindings.findChildViewById(rootView, id);
      if (clDomestic == null) {
        break missingId;
      }

      id = R.id.cl_mine_coupon;
      ConstraintLayout clMineCoupon = ViewBindings.findChildViewById(rootView, id);
      if (clMineCoupon == null) {
        break missingId;
      }

      id = R.id.fl_mine_main_bg;
      FrameLayout flMineMainBg = ViewBindings.findChildViewById(rootView, id);
      if (flMineMainBg == null) {
        break missingId;
      }

      id = R.id.iv_app_new_version;
      ImageView ivAppNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivAppNewVersion == null) {
        break missingId;
      }

      id = R.id.iv_app_new_version_tips;
      ImageView ivAppNewVersionTips = ViewBindings.findChildViewById(rootView, id);
      if (ivAppNewVersionTips == null) {
        break missingId;
      }

      id = R.id.iv_mine_bg;
      ImageView ivMineBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMineBg == null) {
        break missingId;
      }

      id = R.id.iv_mine_order;
      ImageView ivMineOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivMineOrder == null) {
        break missingId;
      }

      id = R.id.iv_row_points;
      ImageView ivRowPoints = ViewBindings.findChildViewById(rootView, id);
      if (ivRowPoints == null) {
        break missingId;
      }

      id = R.id.layout_electronic_warranty;
      // Fetched as a plain View; its concrete class is left to the included layout's own binding.
      View layoutElectronicWarranty = ViewBindings.findChildViewById(rootView, id);
      if (layoutElectronicWarranty == null) {
        break missingId;
      }
      // Converts the include's root into its binding straight after the null check, so any failure
      // while binding the included layout surfaces here, before the remaining IDs of this layout
      // are searched.
      LayoutElectronicWarrantyBinding binding_layoutElectronicWarranty = LayoutElectronicWarrantyBinding.bind(layoutElectronicWarranty);

      id = R.id.table_row_ai_workshop;
      ImageView tableRowAiWorkshop = ViewBindings.findChildViewById(rootView, id);
      if (tableRowAiWorkshop == null) {
        break missingId;
      }

      id = R.id.table_row_app_about;
      LinearLayout tableRowAppAbout = ViewBindings.findChildViewById(rootView, id);
      if (tableRowAppAbout == null) {
        break missingId;
      }

      id = R.id.table_row_app_setting;
      LinearLayout tableRowAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (tableRowAppSetting == null) {
        break missingId;
      }

      id = R.id.table_row_help;
      TextView tableRowHelp = ViewBindings.findChildViewById(rootView, id);
      if (tableRowHelp == null) {
        break missingId;
      }

      id = R.id.table_row_my_message;
      LinearLayout tableRowMyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tableRowMyMessage == null) {
        break missingId;
      }

      id = R.id.table_row_personal;
      LinearLayout tableRowPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tableRowPersonal == null) {
        break missingId;
      }

      id = R.id.table_row_qr_move_the_car;
      TextView tableRowQrMoveTheCar = ViewBindings.findChildViewById(rootView, id);
      if (tableRowQrMoveTheCar == null) {
        break missingId;
      }

      id = R.id.table_row_sub_devices;
      TextView tableRowSubDevices = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSubDevices == null) {
        break missingId;
      }

      id = R.id.table_row_subscription;
      TextView tableRowSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSubscription == null) {
        break missingId;
      }

      id = R.id.table_row_test;
      TextView tableRowTest = ViewBindings.findChildViewById(rootView, id);
      if (tableRowTest == null) {
        break missingId;
      }

      id = R.id.tv_add_warranty_badge;
      RoundTextView tvAddWarrantyBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWarrantyBadge == null) {
        break missingId;
      }

      id = R.id.tv_app_about;
      TextView tvAppAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAppAbout == null) {
        break missingId;
      }

      id = R.id.tv_app_setting;
      TextView tvAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSetting == null) {
        break missingId;
      }

      id = R.id.tv_mine_coupon;
      TextView tvMineCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvMineCoupon == null) {
        break missingId;
      }

      id = R.id.tv_mine_coupon_num;
      TextView tvMineCouponNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMineCouponNum == null) {
        break missingId;
      }

      id = R.id.tv_mine_coupon_num_unit;
      TextView tvMineCouponNumUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMineCouponNumUnit == null) {
        break missingId;
      }

      id = R.id.tv_mine_order;
      TextView tvMineOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvMineOrder == null) {
        break missingId;
      }

      id = R.id.tv_msg_new_num;
      RoundTextView tvMsgNewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNewNum == null) {
        break missingId;
      }

      id = R.id.tv_my_message;
      TextView tvMyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMyMessage == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      EmojiconTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_row_points;
      TextView tvRowPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvRowPoints == null) {
        break missingId;
      }

      id = R.id.tv_row_points_hint;
      TextView tvRowPointsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRowPointsHint == null) {
        break missingId;
      }

      id = R.id.tv_user_tag;
      EmojiconTextView tvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTag == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded; the cast to NestedScrollView here is the point
      // where a root of another class would fail.
      return new FragmentMineNewBinding((NestedScrollView) rootView, avatarView, badgeWallView,
          centerPoint, clDomestic, clMineCoupon, flMineMainBg, ivAppNewVersion, ivAppNewVersionTips,
          ivMineBg, ivMineOrder, ivRowPoints, binding_layoutElectronicWarranty, tableRowAiWorkshop,
          tableRowAppAbout, tableRowAppSetting, tableRowHelp, tableRowMyMessage, tableRowPersonal,
          tableRowQrMoveTheCar, tableRowSubDevices, tableRowSubscription, tableRowTest,
          tvAddWarrantyBadge, tvAppAbout, tvAppSetting, tvMineCoupon, tvMineCouponNum,
          tvMineCouponNumUnit, tvMineOrder, tvMsgNewNum, tvMyMessage, tvNickname, tvRowPoints,
          tvRowPointsHint, tvUserTag);
    }
    // Turns the numeric ID into its full resource name of the form package:type/entry, so in the
    // trace above the message would end in id/badgeWallView rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so a caller never receives a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
