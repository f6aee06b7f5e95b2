/*
 * Binds qr_code_buttom_dlg_layout, whose root is a LinearLayout containing one LinearLayout and
 * three TextViews, and exposes those four views as final fields. Both inflate overloads delegate
 * to bind. bind resolves the four ids in order and returns a binding or throws with the resource
 * name of the first missing one; the private constructor is reached only from there.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class QrCodeButtomDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llQrCodeRemoveBinding;

  @NonNull
  public final TextView tvQrCodeCallRecords;

  @NonNull
  public final TextView tvQrCodeDownloadQrCode;

  @NonNull
  public final TextView tvQrCodeUpdateBind;

  private QrCodeButtomDlgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llQrCodeRemoveBinding, @NonNull TextView tvQrCodeCallRecords,
      @NonNull TextView tvQrCodeDownloadQrCode, @NonNull TextView tvQrCodeUpdateBind) {
    this.rootView = rootView;
    this.llQrCodeRemoveBinding = llQrCodeRemoveBinding;
    this.tvQrCodeCallRecords = tvQrCodeCallRecords;
    this.tvQrCodeDownloadQrCode = tvQrCodeDownloadQrCode;
    this.tvQrCodeUpdateBind = tvQrCodeUpdateBind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params while attach stays false; addView below attaches only when
    // requested, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.qr_code_buttom_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeButtomDlgLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookup order decides which error is reported: if both ll_qr_code_remove_binding and
    // tv_qr_code_update_bind are absent, the message names ll_qr_code_remove_binding.
    missingId: {
      id = R.id.ll_qr_code_remove_binding;
      LinearLayout llQrCodeRemoveBinding = ViewBindings.findChildViewById(rootView, id);
      if (llQrCodeRemoveBinding == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_call_records;
      TextView tvQrCodeCallRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeCallRecords == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_download_qr_code;
      TextView tvQrCodeDownloadQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeDownloadQrCode == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_update_bind;
      TextView tvQrCodeUpdateBind = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeUpdateBind == null) {
        break missingId;
      }

      // Requires a LinearLayout root; the four found views are passed in field order, so
      // reordering parameters means changing this call too.
      return new QrCodeButtomDlgLayoutBinding((LinearLayout) rootView, llQrCodeRemoveBinding,
          tvQrCodeCallRecords, tvQrCodeDownloadQrCode, tvQrCodeUpdateBind);
    }
    // getResourceName turns the int id left by the failed lookup into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
