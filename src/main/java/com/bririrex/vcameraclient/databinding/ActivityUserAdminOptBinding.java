/*
 * Gives typed access to the views of the user admin options screen, whose root is a
 * NestedScrollView holding rows for ban, freeze, mute, report and shield plus user id and phone
 * rows. The layout is inflated through inflate or an existing view is passed to bind. bind then
 * resolves all views by id in one fixed sequence and passes them to the private constructor. A
 * view that cannot be found stops the sequence, and bind throws with that view's resource name, so
 * a returned binding never has a null field. Callers then use the public final fields directly
 * instead of calling findViewById.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

public final class ActivityUserAdminOptBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView arrowBan;

  @NonNull
  public final ImageView arrowFreeze;

  @NonNull
  public final ImageView arrowMute;

  @NonNull
  public final ImageView arrowReport;

  @NonNull
  public final ImageView arrowShield;

  @NonNull
  public final TextView descBan;

  @NonNull
  public final TextView descFreeze;

  @NonNull
  public final TextView descMute;

  @NonNull
  public final TextView descReport;

  @NonNull
  public final LinearLayout mainAreaLayout;

  /**
   * Holds the same object as rootView, because bind casts the root instead of looking it up, so
   * this field can never be the missing id.
   */
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final ConstraintLayout settingBanLayout;

  @NonNull
  public final ConstraintLayout settingFreezeLayout;

  @NonNull
  public final ConstraintLayout settingMuteLayout;

  @NonNull
  public final RelativeLayout settingPhoneLayout;

  @NonNull
  public final ConstraintLayout settingReportLayout;

  @NonNull
  public final ConstraintLayout settingShieldLayout;

  @NonNull
  public final RelativeLayout settingUserIdLayout;

  @NonNull
  public final TextView titleBan;

  @NonNull
  public final TextView titleFreeze;

  @NonNull
  public final TextView titleMute;

  @NonNull
  public final TextView titleReport;

  @NonNull
  public final TextView titleShield;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userIdCopy;

  @NonNull
  public final EmojiconTextView userIdTv;

  @NonNull
  public final TextView userPhone;

  @NonNull
  public final TextView userPhoneCopy;

  @NonNull
  public final EmojiconTextView userPhoneTv;

  /**
   * Only bind calls this, after every lookup has returned non-null, which is what keeps the
   * NonNull marks on the fields true.
   */
  private ActivityUserAdminOptBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView arrowBan, @NonNull ImageView arrowFreeze, @NonNull ImageView arrowMute,
      @NonNull ImageView arrowReport, @NonNull ImageView arrowShield, @NonNull TextView descBan,
      @NonNull TextView descFreeze, @NonNull TextView descMute, @NonNull TextView descReport,
      @NonNull LinearLayout mainAreaLayout, @NonNull NestedScrollView root,
      @NonNull ConstraintLayout settingBanLayout, @NonNull ConstraintLayout settingFreezeLayout,
      @NonNull ConstraintLayout settingMuteLayout, @NonNull RelativeLayout settingPhoneLayout,
      @NonNull ConstraintLayout settingReportLayout, @NonNull ConstraintLayout settingShieldLayout,
      @NonNull RelativeLayout settingUserIdLayout, @NonNull TextView titleBan,
      @NonNull TextView titleFreeze, @NonNull TextView titleMute, @NonNull TextView titleReport,
      @NonNull TextView titleShield, @NonNull TextView userId, @NonNull TextView userIdCopy,
      @NonNull EmojiconTextView userIdTv, @NonNull TextView userPhone,
      @NonNull TextView userPhoneCopy, @NonNull EmojiconTextView userPhoneTv) {
    this.rootView = rootView;
    this.arrowBan = arrowBan;
    this.arrowFreeze = arrowFreeze;
    this.arrowMute = arrowMute;
    this.arrowReport = arrowReport;
    this.arrowShield = arrowShield;
    this.descBan = descBan;
    this.descFreeze = descFreeze;
    this.descMute = descMute;
    this.descReport = descReport;
    this.mainAreaLayout = mainAreaLayout;
    this.root = root;
    this.settingBanLayout = settingBanLayout;
    this.settingFreezeLayout = settingFreezeLayout;
    this.settingMuteLayout = settingMuteLayout;
    this.settingPhoneLayout = settingPhoneLayout;
    this.settingReportLayout = settingReportLayout;
    this.settingShieldLayout = settingShieldLayout;
    this.settingUserIdLayout = settingUserIdLayout;
    this.titleBan = titleBan;
    this.titleFreeze = titleFreeze;
    this.titleMute = titleMute;
    this.titleReport = titleReport;
    this.titleShield = titleShield;
    this.userId = userId;
    this.userIdCopy = userIdCopy;
    this.userIdTv = userIdTv;
    this.userPhone = userPhone;
    this.userPhoneCopy = userPhoneCopy;
    this.userPhoneTv = userPhoneTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView from the layout's top level, which is the view an activity
    // should pass to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityUserAdminOptBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no parent layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAdminOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, and addView
    // below does the attaching; a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_user_admin_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required id throws only after the root has
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserAdminOptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, and the first id that fails is the only one reported; with
      // arrow_ban found but arrow_freeze absent, the message names arrow_freeze and later ids are
      // not checked.
      id = R.id.arrow_ban;
      ImageView arrowBan = ViewBindings.findChildViewById(rootView, id);
      if (arrowBan == null) {
        break missingId;
      }

      id = R.id.arrow_freeze;
      ImageView arrowFreeze = ViewBindings.findChildViewById(rootView, id);
      if (arrowFreeze == null) {
        break missingId;
      }

      id = R.id.arrow_mute;
      ImageView arrowMute = ViewBindings.findChildViewById(rootView, id);
      if (arrowMute == null) {
        break missingId;
      }

      id = R.id.arrow_report;
      ImageView arrowReport = ViewBindings.findChildViewById(rootView, id);
      if (arrowReport == null) {
        break missingId;
      }

      id = R.id.arrow_shield;
      ImageView arrowShield = ViewBindings.findChildViewById(rootView, id);
      if (arrowShield == null) {
        break missingId;
      }

      id = R.id.desc_ban;
      TextView descBan = ViewBindings.findChildViewById(rootView, id);
      if (descBan == null) {
        break missingId;
      }

      id = R.id.desc_freeze;
      TextView descFreeze = ViewBindings.findChildViewById(rootView, id);
      if (descFreeze == null) {
        break missingId;
      }

      id = R.id.desc_mute;
      TextView descMute = ViewBindings.findChildViewById(rootView, id);
      if (descMute == null) {
        break missingId;
      }

      id = R.id.desc_report;
      TextView descReport = ViewBindings.findChildViewById(rootView, id);
      if (descReport == null) {
        break missingId;
      }

      id = R.id.main_area_layout;
      LinearLayout mainAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAreaLayout == null) {
        break missingId;
      }

      // The cast happens after the first ten lookups. If the root is not a NestedScrollView, a
      // ClassCastException is thrown here. A missing arrow or description view earlier in the
      // sequence would be reported first instead.
      NestedScrollView root = (NestedScrollView) rootView;

      id = R.id.setting_ban_layout;
      ConstraintLayout settingBanLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingBanLayout == null) {
        break missingId;
      }

      id = R.id.setting_freeze_layout;
      ConstraintLayout settingFreezeLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingFreezeLayout == null) {
        break missingId;
      }

      id = R.id.setting_mute_layout;
      ConstraintLayout settingMuteLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingMuteLayout == null) {
        break missingId;
      }

      id = R.id.setting_phone_layout;
      // This row and settingUserIdLayout are RelativeLayouts, while the ban, freeze, mute, report
      // and shield rows are ConstraintLayouts. The declared types must match the layout or the
      // typed lookup fails with a ClassCastException.
      RelativeLayout settingPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingPhoneLayout == null) {
        break missingId;
      }

      id = R.id.setting_report_layout;
      ConstraintLayout settingReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingReportLayout == null) {
        break missingId;
      }

      id = R.id.setting_shield_layout;
      ConstraintLayout settingShieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingShieldLayout == null) {
        break missingId;
      }

      id = R.id.setting_user_id_layout;
      RelativeLayout settingUserIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingUserIdLayout == null) {
        break missingId;
      }

      id = R.id.title_ban;
      TextView titleBan = ViewBindings.findChildViewById(rootView, id);
      if (titleBan == null) {
        break missingId;
      }

      id = R.id.title_freeze;
      TextView titleFreeze = ViewBindings.findChildViewById(rootView, id);
      if (titleFreeze == null) {
        break missingId;
      }

      id = R.id.title_mute;
      TextView titleMute = ViewBindings.findChildViewById(rootView, id);
      if (titleMute == null) {
        break missingId;
      }

      id = R.id.title_report;
      TextView titleReport = ViewBindings.findChildViewById(rootView, id);
      if (titleReport == null) {
        break missingId;
      }

      id = R.id.title_shield;
      TextView titleShield = ViewBindings.findChildViewById(rootView, id);
      if (titleShield == null) {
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
      // userIdTv and userPhoneTv use the app's EmojiconTextView type rather than a plain TextView,
      // so the layout must declare that class for these ids.
      EmojiconTextView userIdTv = ViewBindings.findChildViewById(rootView, id);
      if (userIdTv == null) {
        break missingId;
      }

      id = R.id.user_phone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.user_phone_copy;
      TextView userPhoneCopy = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneCopy == null) {
        break missingId;
      }

      id = R.id.user_phone_tv;
      EmojiconTextView userPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneTv == null) {
        break missingId;
      }

      // rootView goes in both as the private root and, through root, as a public field, so the two
      // references are the same NestedScrollView.
      return new ActivityUserAdminOptBinding((NestedScrollView) rootView, arrowBan, arrowFreeze,
          arrowMute, arrowReport, arrowShield, descBan, descFreeze, descMute, descReport,
          mainAreaLayout, root, settingBanLayout, settingFreezeLayout, settingMuteLayout,
          settingPhoneLayout, settingReportLayout, settingShieldLayout, settingUserIdLayout,
          titleBan, titleFreeze, titleMute, titleReport, titleShield, userId, userIdCopy,
          userIdTv, userPhone, userPhoneCopy, userPhoneTv);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // a missing user_phone_tv gives a message ending in id/user_phone_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null being returned, so the caller never gets
    // a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
