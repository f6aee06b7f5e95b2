/*
 * Binds the boot tone settings layout, a LinearLayout root holding an image view, a RecyclerView
 * and two text views, to public final fields. Either inflate overload inflates the layout
 * unattached and hands its root to bind. bind finds the four views by id in field order and throws
 * a NullPointerException naming the first missing id, so a binding it returns has no null field;
 * getRoot returns the LinearLayout that bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class SettingFragmentBootToneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBootToneStartRecord;

  @NonNull
  public final RecyclerView rvDeviceFragmentBootTone;

  @NonNull
  public final TextView tvBootToneRecordTip;

  @NonNull
  public final TextView tvBootToneRecordTip2;

  /**
   * Private so that only bind, after all four lookups succeed, can create an instance.
   */
  private SettingFragmentBootToneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBootToneStartRecord,
      @NonNull RecyclerView rvDeviceFragmentBootTone, @NonNull TextView tvBootToneRecordTip,
      @NonNull TextView tvBootToneRecordTip2) {
    this.rootView = rootView;
    this.ivBootToneStartRecord = ivBootToneStartRecord;
    this.rvDeviceFragmentBootTone = rvDeviceFragmentBootTone;
    this.tvBootToneRecordTip = tvBootToneRecordTip;
    this.tvBootToneRecordTip2 = tvBootToneRecordTip2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentBootToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentBootToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent;
    // when attachToParent is true, the parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.setting_fragment_boot_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentBootToneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks to the throw after this block; for example, if only
    // tv_boot_tone_record_tip2 is absent, the three earlier lookups pass and the message names
    // that id.
    missingId: {
      id = R.id.iv_boot_tone_start_record;
      ImageView ivBootToneStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivBootToneStartRecord == null) {
        break missingId;
      }

      id = R.id.rv_device_fragment_boot_tone;
      RecyclerView rvDeviceFragmentBootTone = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceFragmentBootTone == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_record_tip;
      TextView tvBootToneRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneRecordTip == null) {
        break missingId;
      }

      id = R.id.tv_boot_tone_record_tip2;
      TextView tvBootToneRecordTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBootToneRecordTip2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all four
      // children were found.
      return new SettingFragmentBootToneBinding((LinearLayout) rootView, ivBootToneStartRecord,
          rvDeviceFragmentBootTone, tvBootToneRecordTip, tvBootToneRecordTip2);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
