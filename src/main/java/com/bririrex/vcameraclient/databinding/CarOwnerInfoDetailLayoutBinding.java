/*
 * Turns the owner-info detail layout into one object with a typed field for each view it needs, so
 * callers never look views up by id themselves. Both inflate methods build the tree from
 * R.layout.car_owner_info_detail_layout and pass its root to bind. bind looks up 33 child ids in a
 * fixed order and hands the results to the private constructor, which is reached only from bind.
 * If any id is absent, bind throws a NullPointerException naming that id, so callers never get a
 * partly filled object. Every field is final and set once, so a binding keeps pointing at the tree
 * it was bound to.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * Holds a ScrollView root plus 33 child views. None of these references is ever null, because bind
 * throws before construction if a lookup fails.
 */
public final class CarOwnerInfoDetailLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ScrollView because bind casts the
   * view it receives to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutTip;

  @NonNull
  public final LinearLayout ownerInfoLayout;

  @NonNull
  public final TextView ownerTipText;

  @NonNull
  public final LinearLayout saveLayout;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final LinearLayout uploadLayout;

  @NonNull
  public final TextView uploadText;

  /**
   * The name follows the id user_self_file_number_card, which lacks the info part of the
   * user_self_info_ ids around it. Search for it under this spelling.
   */
  @NonNull
  public final EditText userSelfFileNumberCard;

  @NonNull
  public final EditText userSelfInfoCertificate;

  @NonNull
  public final LinearLayout userSelfInfoCertificateLayout;

  @NonNull
  public final EditText userSelfInfoDriveCarPhone;

  @NonNull
  public final LinearLayout userSelfInfoDriveCarPhoneLayout;

  @NonNull
  public final EditText userSelfInfoDriveCard;

  @NonNull
  public final ImageView userSelfInfoDriveCardIcon;

  @NonNull
  public final LinearLayout userSelfInfoDriveCardLayout;

  @NonNull
  public final ImageView userSelfInfoDriveCertificate;

  @NonNull
  public final ImageView userSelfInfoDriveFileNumber;

  @NonNull
  public final ImageView userSelfInfoDriveShapeCode;

  @NonNull
  public final LinearLayout userSelfInfoFileNumberLayout;

  @NonNull
  public final EditText userSelfInfoIdCard;

  @NonNull
  public final LinearLayout userSelfInfoIdCardLayout;

  @NonNull
  public final EditText userSelfInfoName;

  @NonNull
  public final LinearLayout userSelfInfoNameLayout;

  @NonNull
  public final EditText userSelfInfoPhone;

  @NonNull
  public final LinearLayout userSelfInfoPhoneLayout;

  @NonNull
  public final EditText userSelfInfoRecordNum;

  @NonNull
  public final ImageView userSelfInfoRecordNumIcon;

  @NonNull
  public final LinearLayout userSelfInfoRecordNumLayout;

  @NonNull
  public final EditText userSelfInfoShapeCode;

  @NonNull
  public final LinearLayout userSelfInfoShapeCodeLayout;

  @NonNull
  public final ProgressBar waitProgress;

  private CarOwnerInfoDetailLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutTip, @NonNull LinearLayout ownerInfoLayout,
      @NonNull TextView ownerTipText, @NonNull LinearLayout saveLayout,
      @NonNull TextView saveText, @NonNull TextView textView7, @NonNull TextView textView9,
      @NonNull LinearLayout uploadLayout, @NonNull TextView uploadText,
      @NonNull EditText userSelfFileNumberCard, @NonNull EditText userSelfInfoCertificate,
      @NonNull LinearLayout userSelfInfoCertificateLayout,
      @NonNull EditText userSelfInfoDriveCarPhone,
      @NonNull LinearLayout userSelfInfoDriveCarPhoneLayout,
      @NonNull EditText userSelfInfoDriveCard, @NonNull ImageView userSelfInfoDriveCardIcon,
      @NonNull LinearLayout userSelfInfoDriveCardLayout,
      @NonNull ImageView userSelfInfoDriveCertificate,
      @NonNull ImageView userSelfInfoDriveFileNumber,
      @NonNull ImageView userSelfInfoDriveShapeCode,
      @NonNull LinearLayout userSelfInfoFileNumberLayout, @NonNull EditText userSelfInfoIdCard,
      @NonNull LinearLayout userSelfInfoIdCardLayout, @NonNull EditText userSelfInfoName,
      @NonNull LinearLayout userSelfInfoNameLayout, @NonNull EditText userSelfInfoPhone,
      @NonNull LinearLayout userSelfInfoPhoneLayout, @NonNull EditText userSelfInfoRecordNum,
      @NonNull ImageView userSelfInfoRecordNumIcon,
      @NonNull LinearLayout userSelfInfoRecordNumLayout,
      @NonNull EditText userSelfInfoShapeCode,
      @NonNull LinearLayout userSelfInfoShapeCodeLayout, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.layoutTip = layoutTip;
    this.ownerInfoLayout = ownerInfoLayout;
    this.ownerTipText = ownerTipText;
    this.saveLayout = saveLayout;
    this.saveText = saveText;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.uploadLayout = uploadLayout;
    this.uploadText = uploadText;
    this.userSelfFileNumberCard = userSelfFileNumberCard;
    this.userSelfInfoCertificate = userSelfInfoCertificate;
    this.userSelfInfoCertificateLayout = userSelfInfoCertificateLayout;
    this.userSelfInfoDriveCarPhone = userSelfInfoDriveCarPhone;
    this.userSelfInfoDriveCarPhoneLayout = userSelfInfoDriveCarPhoneLayout;
    this.userSelfInfoDriveCard = userSelfInfoDriveCard;
    this.userSelfInfoDriveCardIcon = userSelfInfoDriveCardIcon;
    this.userSelfInfoDriveCardLayout = userSelfInfoDriveCardLayout;
    this.userSelfInfoDriveCertificate = userSelfInfoDriveCertificate;
    this.userSelfInfoDriveFileNumber = userSelfInfoDriveFileNumber;
    this.userSelfInfoDriveShapeCode = userSelfInfoDriveShapeCode;
    this.userSelfInfoFileNumberLayout = userSelfInfoFileNumberLayout;
    this.userSelfInfoIdCard = userSelfInfoIdCard;
    this.userSelfInfoIdCardLayout = userSelfInfoIdCardLayout;
    this.userSelfInfoName = userSelfInfoName;
    this.userSelfInfoNameLayout = userSelfInfoNameLayout;
    this.userSelfInfoPhone = userSelfInfoPhone;
    this.userSelfInfoPhoneLayout = userSelfInfoPhoneLayout;
    this.userSelfInfoRecordNum = userSelfInfoRecordNum;
    this.userSelfInfoRecordNumIcon = userSelfInfoRecordNumIcon;
    this.userSelfInfoRecordNumLayout = userSelfInfoRecordNumLayout;
    this.userSelfInfoShapeCode = userSelfInfoShapeCode;
    this.userSelfInfoShapeCodeLayout = userSelfInfoShapeCodeLayout;
    this.waitProgress = waitProgress;
  }

  /**
   * Returns the ScrollView at the top of the inflated tree. This is the view a caller attaches to
   * a window or parent, since the child fields all live inside it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and attachToParent false. With no
   * parent, the root's layout_ attributes are not resolved against any container, and the caller
   * must add getRoot() somewhere itself.
   */
  @NonNull
  public static CarOwnerInfoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarOwnerInfoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the call returns the layout's own root rather than
    // the parent. The parent, when given, still supplies the layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.car_owner_info_detail_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws with the root already added to
    // the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected ids, for example one inflated elsewhere.
   * Each lookup uses ViewBindings.findChildViewById on rootView, and the order of the lookups
   * decides which id is reported when several are missing.
   */
  @NonNull
  public static CarOwnerInfoDetailLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this block and skips the return, falling through to the
    // throw. For example, if layout_tip is found but owner_info_layout is not, id equals
    // R.id.owner_info_layout when the break happens, and that name ends up in the message.
    missingId: {
      id = R.id.layout_tip;
      // The declared variable type decides what the found view is cast to. A view with the right
      // id but another class, such as a TextView here, throws ClassCastException instead of the
      // missing-view message.
      LinearLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.owner_info_layout;
      LinearLayout ownerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerInfoLayout == null) {
        break missingId;
      }

      id = R.id.owner_tip_text;
      TextView ownerTipText = ViewBindings.findChildViewById(rootView, id);
      if (ownerTipText == null) {
        break missingId;
      }

      id = R.id.save_layout;
      LinearLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.save_text;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      LinearLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.upload_text;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      id = R.id.user_self_file_number_card;
      EditText userSelfFileNumberCard = ViewBindings.findChildViewById(rootView, id);
      if (userSelfFileNumberCard == null) {
        break missingId;
      }

      id = R.id.user_self_info_certificate;
      EditText userSelfInfoCertificate = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoCertificate == null) {
        break missingId;
      }

      id = R.id.user_self_info_certificate_layout;
      LinearLayout userSelfInfoCertificateLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoCertificateLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_car_phone;
      EditText userSelfInfoDriveCarPhone = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveCarPhone == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_car_phone_layout;
      LinearLayout userSelfInfoDriveCarPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveCarPhoneLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_card;
      EditText userSelfInfoDriveCard = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveCard == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_card_icon;
      ImageView userSelfInfoDriveCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveCardIcon == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_card_layout;
      LinearLayout userSelfInfoDriveCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveCardLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_certificate;
      ImageView userSelfInfoDriveCertificate = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveCertificate == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_file_number;
      ImageView userSelfInfoDriveFileNumber = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveFileNumber == null) {
        break missingId;
      }

      id = R.id.user_self_info_drive_shape_code;
      ImageView userSelfInfoDriveShapeCode = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoDriveShapeCode == null) {
        break missingId;
      }

      id = R.id.user_self_info_file_number_layout;
      LinearLayout userSelfInfoFileNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoFileNumberLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_id_card;
      EditText userSelfInfoIdCard = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoIdCard == null) {
        break missingId;
      }

      id = R.id.user_self_info_id_card_layout;
      LinearLayout userSelfInfoIdCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoIdCardLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_name;
      EditText userSelfInfoName = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoName == null) {
        break missingId;
      }

      id = R.id.user_self_info_name_layout;
      LinearLayout userSelfInfoNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoNameLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_phone;
      EditText userSelfInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoPhone == null) {
        break missingId;
      }

      id = R.id.user_self_info_phone_layout;
      LinearLayout userSelfInfoPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoPhoneLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_record_num;
      EditText userSelfInfoRecordNum = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoRecordNum == null) {
        break missingId;
      }

      id = R.id.user_self_info_record_num_icon;
      ImageView userSelfInfoRecordNumIcon = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoRecordNumIcon == null) {
        break missingId;
      }

      id = R.id.user_self_info_record_num_layout;
      LinearLayout userSelfInfoRecordNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoRecordNumLayout == null) {
        break missingId;
      }

      id = R.id.user_self_info_shape_code;
      EditText userSelfInfoShapeCode = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoShapeCode == null) {
        break missingId;
      }

      id = R.id.user_self_info_shape_code_layout;
      LinearLayout userSelfInfoShapeCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (userSelfInfoShapeCodeLayout == null) {
        break missingId;
      }

      // This is the last of the 33 lookups. Only when every one has returned non-null does control
      // reach the constructor call.
      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ScrollView. Binding a tree with another root
      // type fails here with ClassCastException, and only after all child views were found.
      return new CarOwnerInfoDetailLayoutBinding((ScrollView) rootView, layoutTip, ownerInfoLayout,
          ownerTipText, saveLayout, saveText, textView7, textView9, uploadLayout, uploadText,
          userSelfFileNumberCard, userSelfInfoCertificate, userSelfInfoCertificateLayout,
          userSelfInfoDriveCarPhone, userSelfInfoDriveCarPhoneLayout, userSelfInfoDriveCard,
          userSelfInfoDriveCardIcon, userSelfInfoDriveCardLayout, userSelfInfoDriveCertificate,
          userSelfInfoDriveFileNumber, userSelfInfoDriveShapeCode, userSelfInfoFileNumberLayout,
          userSelfInfoIdCard, userSelfInfoIdCardLayout, userSelfInfoName, userSelfInfoNameLayout,
          userSelfInfoPhone, userSelfInfoPhoneLayout, userSelfInfoRecordNum,
          userSelfInfoRecordNumIcon, userSelfInfoRecordNumLayout, userSelfInfoShapeCode,
          userSelfInfoShapeCodeLayout, waitProgress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a missing owner_tip_text shows up as a name ending in
    // id/owner_tip_text rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly means a layout that lacks a required view is caught at bind time, not later
    // as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
