/*
 * Binds the activity_qr_code_my_qr_code layout, whose root is a RelativeLayout, to eight typed
 * final fields: a ConstraintLayout, three ImageViews, two LinearLayouts, a RecyclerView and a
 * TextView. Callers get an instance from inflate or directly from bind. Either way, every child is
 * found by id before the private constructor runs, or a NullPointerException names the first
 * absent one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityQrCodeMyQrCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set once in the constructor. Like every public field here, it is non-null on any built
   * instance because bind checks it first.
   */
  @NonNull
  public final ConstraintLayout clQrCodeBuy;

  @NonNull
  public final ImageView ivQrCodeCar;

  @NonNull
  public final ImageView ivQrCodeCodeSaveToNative;

  @NonNull
  public final ImageView ivQrCodeWechat;

  @NonNull
  public final LinearLayout llQrCode;

  @NonNull
  public final LinearLayout llQrCodeSaveToNative;

  @NonNull
  public final RecyclerView rvQrCode;

  @NonNull
  public final TextView tvQrCodeBuy;

  /**
   * Private; bind is the only caller and passes only checked, non-null views.
   */
  private ActivityQrCodeMyQrCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clQrCodeBuy, @NonNull ImageView ivQrCodeCar,
      @NonNull ImageView ivQrCodeCodeSaveToNative, @NonNull ImageView ivQrCodeWechat,
      @NonNull LinearLayout llQrCode, @NonNull LinearLayout llQrCodeSaveToNative,
      @NonNull RecyclerView rvQrCode, @NonNull TextView tvQrCodeBuy) {
    this.rootView = rootView;
    this.clQrCodeBuy = clQrCodeBuy;
    this.ivQrCodeCar = ivQrCodeCar;
    this.ivQrCodeCodeSaveToNative = ivQrCodeCodeSaveToNative;
    this.ivQrCodeWechat = ivQrCodeWechat;
    this.llQrCode = llQrCode;
    this.llQrCodeSaveToNative = llQrCodeSaveToNative;
    this.rvQrCode = rvQrCode;
    this.tvQrCodeBuy = tvQrCodeBuy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityQrCodeMyQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so parent only shapes layout parameters. attachToParent true then
   * adds the root with addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityQrCodeMyQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_code_my_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order and stops at the first miss. Because id is reassigned before
   * each lookup, a layout lacking both rv_qr_code and tv_qr_code_buy reports only rv_qr_code.
   */
  @NonNull
  public static ActivityQrCodeMyQrCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.cl_qr_code_buy;
      ConstraintLayout clQrCodeBuy = ViewBindings.findChildViewById(rootView, id);
      if (clQrCodeBuy == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_car;
      ImageView ivQrCodeCar = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeCar == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_code_save_to_native;
      ImageView ivQrCodeCodeSaveToNative = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeCodeSaveToNative == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_wechat;
      ImageView ivQrCodeWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeWechat == null) {
        break missingId;
      }

      id = R.id.ll_qr_code;
      LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llQrCode == null) {
        break missingId;
      }

      id = R.id.ll_qr_code_save_to_native;
      LinearLayout llQrCodeSaveToNative = ViewBindings.findChildViewById(rootView, id);
      if (llQrCodeSaveToNative == null) {
        break missingId;
      }

      id = R.id.rv_qr_code;
      RecyclerView rvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (rvQrCode == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_buy;
      TextView tvQrCodeBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeBuy == null) {
        break missingId;
      }

      return new ActivityQrCodeMyQrCodeBinding((RelativeLayout) rootView, clQrCodeBuy, ivQrCodeCar,
          ivQrCodeCodeSaveToNative, ivQrCodeWechat, llQrCode, llQrCodeSaveToNative, rvQrCode,
          tvQrCodeBuy);
    }
    // getResourceName yields a "package:id/entry" string, so the exception text carries the
    // layout's id name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
