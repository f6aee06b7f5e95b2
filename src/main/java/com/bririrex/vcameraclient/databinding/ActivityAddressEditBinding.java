/*
 * Inflates the activity_address_edit layout and gathers its twenty labeled children into one
 * immutable holder. Its public final fields give typed access to edit fields, titles, divider
 * lines, a switch, a save button and a nested title-bar binding. Both inflate overloads end in
 * bind, and bind is the only caller of the private constructor. It checks every required id in a
 * fixed order and stops at the first absent one, so a binding is never returned half-filled.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundTextView;

/**
 * Each field is set once and points into the single tree under rootView, so a freshly inflated
 * tree needs its own bind call.
 */
public final class ActivityAddressEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etDetailAddress;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etReceiveName;

  @NonNull
  public final EditText etRegion;

  /**
   * Holds the binding of the included title bar, not a raw view, so that layout's children are
   * reached through this object's members.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final SwitchButton switchDefaultAddress;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDetailAddressTitle;

  @NonNull
  public final TextView tvOrderSelectDefAddress;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvReceiveTitle;

  @NonNull
  public final TextView tvRegionTitle;

  @NonNull
  public final RoundTextView tvSave;

  @NonNull
  public final TextView tvSettingDefaultTitle;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vLine4;

  @NonNull
  public final View vLine5;

  private ActivityAddressEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etDetailAddress, @NonNull EditText etPhone, @NonNull EditText etReceiveName,
      @NonNull EditText etRegion, @NonNull PartCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivArrowRight, @NonNull SwitchButton switchDefaultAddress,
      @NonNull TextView tvDelete, @NonNull TextView tvDetailAddressTitle,
      @NonNull TextView tvOrderSelectDefAddress, @NonNull TextView tvPhoneTitle,
      @NonNull TextView tvReceiveTitle, @NonNull TextView tvRegionTitle,
      @NonNull RoundTextView tvSave, @NonNull TextView tvSettingDefaultTitle, @NonNull View vLine1,
      @NonNull View vLine2, @NonNull View vLine3, @NonNull View vLine4, @NonNull View vLine5) {
    this.rootView = rootView;
    this.etDetailAddress = etDetailAddress;
    this.etPhone = etPhone;
    this.etReceiveName = etReceiveName;
    this.etRegion = etRegion;
    this.includeTitleBack = includeTitleBack;
    this.ivArrowRight = ivArrowRight;
    this.switchDefaultAddress = switchDefaultAddress;
    this.tvDelete = tvDelete;
    this.tvDetailAddressTitle = tvDetailAddressTitle;
    this.tvOrderSelectDefAddress = tvOrderSelectDefAddress;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvReceiveTitle = tvReceiveTitle;
    this.tvRegionTitle = tvRegionTitle;
    this.tvSave = tvSave;
    this.tvSettingDefaultTitle = tvSettingDefaultTitle;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
    this.vLine5 = vLine5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, even when attaching is requested, so parent only
    // supplies the root's layout params; the add happens explicitly below and bind runs on the
    // same root either way.
    View root = inflater.inflate(R.layout.activity_address_edit, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required id is looked up below rootView and kept in a local, and a null result jumps past
   * the constructor to the throw. For example, if et_detail_address is found but et_phone is
   * absent, id is R.id.et_phone when the break happens, and the message names that view.
   */
  @NonNull
  public static ActivityAddressEditBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named below.
    int id;
    // A break from this labeled block skips the return and lands on the error path, so success
    // returns from inside the block and failure falls out of it.
    missingId: {
      id = R.id.et_detail_address;
      EditText etDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDetailAddress == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_receive_name;
      EditText etReceiveName = ViewBindings.findChildViewById(rootView, id);
      if (etReceiveName == null) {
        break missingId;
      }

      id = R.id.et_region;
      EditText etRegion = ViewBindings.findChildViewById(rootView, id);
      if (etRegion == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Binding the include runs that layout's own required-view checks, so a missing child inside
      // the title bar fails there, before the later ids here are checked.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.switch_default_address;
      SwitchButton switchDefaultAddress = ViewBindings.findChildViewById(rootView, id);
      if (switchDefaultAddress == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_detail_address_title;
      TextView tvDetailAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_select_def_address;
      TextView tvOrderSelectDefAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSelectDefAddress == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_receive_title;
      TextView tvReceiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveTitle == null) {
        break missingId;
      }

      id = R.id.tv_region_title;
      TextView tvRegionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      RoundTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_setting_default_title;
      TextView tvSettingDefaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDefaultTitle == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      id = R.id.v_line4;
      View vLine4 = ViewBindings.findChildViewById(rootView, id);
      if (vLine4 == null) {
        break missingId;
      }

      id = R.id.v_line5;
      View vLine5 = ViewBindings.findChildViewById(rootView, id);
      if (vLine5 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other type
      // throws ClassCastException after all the lookups have succeeded.
      return new ActivityAddressEditBinding((ConstraintLayout) rootView, etDetailAddress, etPhone,
          etReceiveName, etRegion, binding_includeTitleBack, ivArrowRight, switchDefaultAddress,
          tvDelete, tvDetailAddressTitle, tvOrderSelectDefAddress, tvPhoneTitle, tvReceiveTitle,
          tvRegionTitle, tvSave, tvSettingDefaultTitle, vLine1, vLine2, vLine3, vLine4, vLine5);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
