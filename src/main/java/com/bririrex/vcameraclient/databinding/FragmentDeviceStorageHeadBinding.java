/*
 * Wraps fragment_device_storage_head and holds its rounded root, a storage frame, an SD card error
 * row with icon and description, format tips, a format text, and storage name, total and unit
 * labels. inflate never attaches during inflation and defers to bind. bind resolves all nine
 * children in declaration order and either constructs the binding or throws for the first absent
 * ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundFrameLayout;
import net.csdn.roundview.RoundTextView;

public final class FragmentDeviceStorageHeadBinding implements ViewBinding {
  /**
   * getRoot returns it as RoundConstraintLayout, so callers reach its rounded-layout methods
   * without casting.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final RoundFrameLayout flStorage;

  @NonNull
  public final ImageView ivSdError;

  @NonNull
  public final LinearLayout llSdcardError;

  @NonNull
  public final TextView tvFormatTips;

  @NonNull
  public final TextView tvSdErrorDes;

  /**
   * Typed as RoundTextView, so the view under tv_storage_format must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final RoundTextView tvStorageFormat;

  @NonNull
  public final TextView tvStorageName;

  @NonNull
  public final TextView tvTotalStorage;

  @NonNull
  public final TextView tvUnit;

  private FragmentDeviceStorageHeadBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundFrameLayout flStorage, @NonNull ImageView ivSdError,
      @NonNull LinearLayout llSdcardError, @NonNull TextView tvFormatTips,
      @NonNull TextView tvSdErrorDes, @NonNull RoundTextView tvStorageFormat,
      @NonNull TextView tvStorageName, @NonNull TextView tvTotalStorage, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.flStorage = flStorage;
    this.ivSdError = ivSdError;
    this.llSdcardError = llSdcardError;
    this.tvFormatTips = tvFormatTips;
    this.tvSdErrorDes = tvSdErrorDes;
    this.tvStorageFormat = tvStorageFormat;
    this.tvStorageName = tvStorageName;
    this.tvTotalStorage = tvTotalStorage;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceStorageHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStorageHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take layout params for that
    // parent and still returns the layout's own root, which bind needs. Setting attachToParent to
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_device_storage_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStorageHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the throw with id still
    // set. With ll_sdcard_error absent, fl_storage and iv_sd_error resolve, id is
    // R.id.ll_sdcard_error at the break, and that name appears in the message.
    missingId: {
      id = R.id.fl_storage;
      RoundFrameLayout flStorage = ViewBindings.findChildViewById(rootView, id);
      if (flStorage == null) {
        break missingId;
      }

      id = R.id.iv_sd_error;
      ImageView ivSdError = ViewBindings.findChildViewById(rootView, id);
      if (ivSdError == null) {
        break missingId;
      }

      id = R.id.ll_sdcard_error;
      LinearLayout llSdcardError = ViewBindings.findChildViewById(rootView, id);
      if (llSdcardError == null) {
        break missingId;
      }

      id = R.id.tv_format_tips;
      TextView tvFormatTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatTips == null) {
        break missingId;
      }

      id = R.id.tv_sd_error_des;
      TextView tvSdErrorDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSdErrorDes == null) {
        break missingId;
      }

      id = R.id.tv_storage_format;
      RoundTextView tvStorageFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageFormat == null) {
        break missingId;
      }

      id = R.id.tv_storage_name;
      TextView tvStorageName = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageName == null) {
        break missingId;
      }

      id = R.id.tv_total_storage;
      TextView tvTotalStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStorage == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // rootView is cast to RoundConstraintLayout only after all nine children are found, so a
      // wrong root type surfaces as ClassCastException, not as a missing ID.
      return new FragmentDeviceStorageHeadBinding((RoundConstraintLayout) rootView, flStorage,
          ivSdError, llSdcardError, tvFormatTips, tvSdErrorDes, tvStorageFormat, tvStorageName,
          tvTotalStorage, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
