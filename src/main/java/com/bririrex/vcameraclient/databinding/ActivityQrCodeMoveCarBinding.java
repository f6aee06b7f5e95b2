/*
 * Binds the activity_qr_code_move_car layout, whose root is a ConstraintLayout, to eleven typed
 * final fields for its id-bearing children, among them a CardView, a Guideline and several
 * TextViews. inflate builds the tree from the resource, and bind finds each child under the root
 * by id before calling the private constructor. Callers therefore get either a fully filled object
 * or a NullPointerException naming the first missing id.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityQrCodeMoveCarBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the received root to that type, so getRoot
   * returns it without another cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvQrCodeContain;

  /**
   * A Guideline is a ConstraintLayout helper that positions other children and is not drawn. It
   * still needs a matching id in the layout, because bind requires it like any visible child.
   */
  @NonNull
  public final Guideline glLine;

  @NonNull
  public final ImageView ivDdpQrCode;

  @NonNull
  public final LinearLayout llFreePay;

  @NonNull
  public final RelativeLayout rlScanCodeBinding;

  @NonNull
  public final TextView tvDdpQrCodeTitle;

  @NonNull
  public final TextView tvMultiPronged;

  @NonNull
  public final TextView tvPrivacyProtection;

  @NonNull
  public final TextView tvQrCodeNoBind;

  @NonNull
  public final TextView tvRealCall;

  @NonNull
  public final TextView tvSecondRealCall;

  /**
   * Reached only from bind, after each argument was checked to be non-null.
   */
  private ActivityQrCodeMoveCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvQrCodeContain, @NonNull Guideline glLine, @NonNull ImageView ivDdpQrCode,
      @NonNull LinearLayout llFreePay, @NonNull RelativeLayout rlScanCodeBinding,
      @NonNull TextView tvDdpQrCodeTitle, @NonNull TextView tvMultiPronged,
      @NonNull TextView tvPrivacyProtection, @NonNull TextView tvQrCodeNoBind,
      @NonNull TextView tvRealCall, @NonNull TextView tvSecondRealCall) {
    this.rootView = rootView;
    this.cvQrCodeContain = cvQrCodeContain;
    this.glLine = glLine;
    this.ivDdpQrCode = ivDdpQrCode;
    this.llFreePay = llFreePay;
    this.rlScanCodeBinding = rlScanCodeBinding;
    this.tvDdpQrCodeTitle = tvDdpQrCodeTitle;
    this.tvMultiPronged = tvMultiPronged;
    this.tvPrivacyProtection = tvPrivacyProtection;
    this.tvQrCodeNoBind = tvQrCodeNoBind;
    this.tvRealCall = tvRealCall;
    this.tvSecondRealCall = tvSecondRealCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityQrCodeMoveCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The third argument to inflater.inflate is always false. With attachToParent true, the root is
   * added to parent by addView, which throws a NullPointerException when parent is null.
   */
  @NonNull
  public static ActivityQrCodeMoveCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_code_move_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores the child id in id, so a break leaves id on the failing child. For
   * example, with cv_qr_code_contain present and gl_line absent, the message names gl_line, and
   * iv_ddp_qr_code and the rest are not looked up.
   */
  @NonNull
  public static ActivityQrCodeMoveCarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.cv_qr_code_contain;
      CardView cvQrCodeContain = ViewBindings.findChildViewById(rootView, id);
      if (cvQrCodeContain == null) {
        break missingId;
      }

      id = R.id.gl_line;
      Guideline glLine = ViewBindings.findChildViewById(rootView, id);
      if (glLine == null) {
        break missingId;
      }

      id = R.id.iv_ddp_qr_code;
      ImageView ivDdpQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDdpQrCode == null) {
        break missingId;
      }

      id = R.id.ll_free_pay;
      LinearLayout llFreePay = ViewBindings.findChildViewById(rootView, id);
      if (llFreePay == null) {
        break missingId;
      }

      id = R.id.rl_scan_code_binding;
      RelativeLayout rlScanCodeBinding = ViewBindings.findChildViewById(rootView, id);
      if (rlScanCodeBinding == null) {
        break missingId;
      }

      id = R.id.tv_ddp_qr_code_title;
      TextView tvDdpQrCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDdpQrCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_multi_pronged;
      TextView tvMultiPronged = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiPronged == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protection;
      TextView tvPrivacyProtection = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyProtection == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_no_bind;
      TextView tvQrCodeNoBind = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeNoBind == null) {
        break missingId;
      }

      id = R.id.tv_real_call;
      TextView tvRealCall = ViewBindings.findChildViewById(rootView, id);
      if (tvRealCall == null) {
        break missingId;
      }

      id = R.id.tv_second_real_call;
      TextView tvSecondRealCall = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondRealCall == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout. A different root type fails here
      // with a ClassCastException even though every child was found.
      return new ActivityQrCodeMoveCarBinding((ConstraintLayout) rootView, cvQrCodeContain, glLine,
          ivDdpQrCode, llFreePay, rlScanCodeBinding, tvDdpQrCodeTitle, tvMultiPronged,
          tvPrivacyProtection, tvQrCodeNoBind, tvRealCall, tvSecondRealCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
