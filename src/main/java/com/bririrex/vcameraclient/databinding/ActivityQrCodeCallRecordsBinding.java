/*
 * Binds the activity_qr_code_call_records layout, whose root is a RelativeLayout and which holds a
 * LinearLayout, a RecyclerView and a TextView, to typed final fields. Either inflate overload
 * builds the tree and hands its root to bind, which finds the three children by id and throws if
 * any is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityQrCodeCallRecordsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llQrCodeCallRecordsTips;

  /**
   * Looked up by id only; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvQrCodeCallRecord;

  @NonNull
  public final TextView tvQrCodeCallRecordsTips;

  private ActivityQrCodeCallRecordsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llQrCodeCallRecordsTips, @NonNull RecyclerView rvQrCodeCallRecord,
      @NonNull TextView tvQrCodeCallRecordsTips) {
    this.rootView = rootView;
    this.llQrCodeCallRecordsTips = llQrCodeCallRecordsTips;
    this.rvQrCodeCallRecord = rvQrCodeCallRecord;
    this.tvQrCodeCallRecordsTips = tvQrCodeCallRecordsTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeCallRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. The view is added to parent
   * afterwards only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityQrCodeCallRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_code_call_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order tips layout, RecyclerView, tips text. If both the RecyclerView and
   * the text were missing, id would hold R.id.rv_qr_code_call_record at the break, so only that
   * one is named.
   */
  @NonNull
  public static ActivityQrCodeCallRecordsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.ll_qr_code_call_records_tips;
      LinearLayout llQrCodeCallRecordsTips = ViewBindings.findChildViewById(rootView, id);
      if (llQrCodeCallRecordsTips == null) {
        break missingId;
      }

      id = R.id.rv_qr_code_call_record;
      RecyclerView rvQrCodeCallRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvQrCodeCallRecord == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_call_records_tips;
      TextView tvQrCodeCallRecordsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeCallRecordsTips == null) {
        break missingId;
      }

      return new ActivityQrCodeCallRecordsBinding((RelativeLayout) rootView,
          llQrCodeCallRecordsTips, rvQrCodeCallRecord, tvQrCodeCallRecordsTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
