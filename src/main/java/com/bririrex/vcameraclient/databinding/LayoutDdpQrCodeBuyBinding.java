/*
 * Binds layout_qr_code_buy's counterpart layout_ddp_qr_code_buy, whose root is a ConstraintLayout
 * holding one ImageView and two TextViews. inflate builds the tree and passes it to bind, which
 * looks up the three views by id and builds the binding only if all of them are found. If one is
 * missing, bind throws NullPointerException naming its resource.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutDdpQrCodeBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDdpQrCode;

  @NonNull
  public final TextView tvCodeMaterial;

  @NonNull
  public final TextView tvDdpQrCodeTitle;

  private LayoutDdpQrCodeBuyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDdpQrCode, @NonNull TextView tvCodeMaterial,
      @NonNull TextView tvDdpQrCodeTitle) {
    this.rootView = rootView;
    this.ivDdpQrCode = ivDdpQrCode;
    this.tvCodeMaterial = tvCodeMaterial;
    this.tvDdpQrCodeTitle = tvDdpQrCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDdpQrCodeBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDdpQrCodeBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own. A true attachToParent makes the next line add the
    // root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ddp_qr_code_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDdpQrCodeBuyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // A null lookup breaks straight to the code after this block. With the checks ordered
    // iv_ddp_qr_code, tv_code_material, tv_ddp_qr_code_title, a layout lacking the last two
    // reports tv_code_material.
    missingId: {
      id = R.id.iv_ddp_qr_code;
      ImageView ivDdpQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDdpQrCode == null) {
        break missingId;
      }

      id = R.id.tv_code_material;
      TextView tvCodeMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeMaterial == null) {
        break missingId;
      }

      id = R.id.tv_ddp_qr_code_title;
      TextView tvDdpQrCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDdpQrCodeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three views are found, so a root of another
      // class throws ClassCastException here.
      return new LayoutDdpQrCodeBuyBinding((ConstraintLayout) rootView, ivDdpQrCode,
          tvCodeMaterial, tvDdpQrCodeTitle);
    }
    // Converts the id left by the failed lookup into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
