/*
 * Binds the activity_qr_code_bind layout to an object whose twelve public final fields are typed
 * references to its id-bearing children. Control goes from either inflate overload, which builds
 * the view tree and optionally adds it to a parent, into bind, which finds every child by id under
 * the root and passes them all to the private constructor. A missing child ends bind with a
 * NullPointerException naming its id, so an instance exists only with every field filled.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityQrCodeBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, this is set once in the constructor. Because bind calls the
   * constructor only after all twelve lookups returned a view, none of these fields is null on a
   * built instance.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnConfirmBelowTip;

  @NonNull
  public final TextView btnGetVerifyCode;

  @NonNull
  public final EditText etLoginPhoneNumber;

  @NonNull
  public final EditText etQrCodeBindCheckCode;

  @NonNull
  public final ImageView ivClearPhoneNumber;

  @NonNull
  public final LinearLayout llQrCodeBindSelectCarType;

  @NonNull
  public final ImageView reportSiteImg;

  @NonNull
  public final LinearLayout reportTrafficSiteLy;

  @NonNull
  public final TextView tvQrCodeBindInputError;

  @NonNull
  public final TextView tvQrCodeBindSelectCarType;

  @NonNull
  public final TextView tvQrCodePleaseInputCheckCode;

  /**
   * Private, so bind, which has already checked every argument, is the only way to build one.
   */
  private ActivityQrCodeBindBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnConfirm,
      @NonNull TextView btnConfirmBelowTip, @NonNull TextView btnGetVerifyCode,
      @NonNull EditText etLoginPhoneNumber, @NonNull EditText etQrCodeBindCheckCode,
      @NonNull ImageView ivClearPhoneNumber, @NonNull LinearLayout llQrCodeBindSelectCarType,
      @NonNull ImageView reportSiteImg, @NonNull LinearLayout reportTrafficSiteLy,
      @NonNull TextView tvQrCodeBindInputError, @NonNull TextView tvQrCodeBindSelectCarType,
      @NonNull TextView tvQrCodePleaseInputCheckCode) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnConfirmBelowTip = btnConfirmBelowTip;
    this.btnGetVerifyCode = btnGetVerifyCode;
    this.etLoginPhoneNumber = etLoginPhoneNumber;
    this.etQrCodeBindCheckCode = etQrCodeBindCheckCode;
    this.ivClearPhoneNumber = ivClearPhoneNumber;
    this.llQrCodeBindSelectCarType = llQrCodeBindSelectCarType;
    this.reportSiteImg = reportSiteImg;
    this.reportTrafficSiteLy = reportTrafficSiteLy;
    this.tvQrCodeBindInputError = tvQrCodeBindInputError;
    this.tvQrCodeBindSelectCarType = tvQrCodeBindSelectCarType;
    this.tvQrCodePleaseInputCheckCode = tvQrCodePleaseInputCheckCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflated root gets no layout
   * parameters from a container and is attached nowhere.
   */
  @NonNull
  public static ActivityQrCodeBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so a given parent only supplies layout parameters.
   * When attaching is asked for, it is done here by addView before bind runs.
   */
  @NonNull
  public static ActivityQrCodeBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_code_bind, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that already holds this layout, not only one built by inflate. The variable
   * id is set before each lookup, so at a break it still names the child that failed. For example,
   * if btn_confirm is found but btn_confirm_below_tip is not, id is R.id.btn_confirm_below_tip and
   * later children are never searched.
   */
  @NonNull
  public static ActivityQrCodeBindBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_confirm_below_tip;
      TextView btnConfirmBelowTip = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmBelowTip == null) {
        break missingId;
      }

      id = R.id.btn_get_verify_code;
      TextView btnGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.et_login_phone_number;
      EditText etLoginPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_qr_code_bind_check_code;
      EditText etQrCodeBindCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (etQrCodeBindCheckCode == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_number;
      ImageView ivClearPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ll_qr_code_bind_select_car_type;
      LinearLayout llQrCodeBindSelectCarType = ViewBindings.findChildViewById(rootView, id);
      if (llQrCodeBindSelectCarType == null) {
        break missingId;
      }

      id = R.id.report_site_img;
      ImageView reportSiteImg = ViewBindings.findChildViewById(rootView, id);
      if (reportSiteImg == null) {
        break missingId;
      }

      id = R.id.report_traffic_site_ly;
      LinearLayout reportTrafficSiteLy = ViewBindings.findChildViewById(rootView, id);
      if (reportTrafficSiteLy == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_bind_input_error;
      TextView tvQrCodeBindInputError = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeBindInputError == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_bind_select_car_type;
      TextView tvQrCodeBindSelectCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeBindSelectCarType == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_please_input_check_code;
      TextView tvQrCodePleaseInputCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodePleaseInputCheckCode == null) {
        break missingId;
      }

      // The root of the layout must be a RelativeLayout. Any other root type throws a
      // ClassCastException here, after all children were found.
      return new ActivityQrCodeBindBinding((RelativeLayout) rootView, btnConfirm,
          btnConfirmBelowTip, btnGetVerifyCode, etLoginPhoneNumber, etQrCodeBindCheckCode,
          ivClearPhoneNumber, llQrCodeBindSelectCarType, reportSiteImg, reportTrafficSiteLy,
          tvQrCodeBindInputError, tvQrCodeBindSelectCarType, tvQrCodePleaseInputCheckCode);
    }
    // getResourceName turns the int id into the "package:type/entry" form, so the message ends in
    // something like ":id/btn_confirm_below_tip" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
