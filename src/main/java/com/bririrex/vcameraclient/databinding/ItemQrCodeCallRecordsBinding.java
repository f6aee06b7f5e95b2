/*
 * Binds the item_qr_code_call_records layout, whose RelativeLayout root contains a LinearLayout,
 * three TextViews and a plain View. inflate creates the tree and hands its root to bind, which
 * looks up five children by id and stores them in final fields next to the root. The
 * rlQrCodeCallRecords field is not a separate child. bind fills it with the root itself, so it and
 * getRoot return the same object. Any missing looked-up child makes bind throw a
 * NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemQrCodeCallRecordsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llQrCodeCallRecords;

  @NonNull
  public final RelativeLayout rlQrCodeCallRecords;

  @NonNull
  public final TextView tvQrCodeCallRecordsAddToBlacklist;

  @NonNull
  public final TextView tvQrCodeCallRecordsNumber;

  @NonNull
  public final TextView tvQrCodeCallRecordsTips;

  @NonNull
  public final View viewItemQrCodeCallRecords;

  private ItemQrCodeCallRecordsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llQrCodeCallRecords, @NonNull RelativeLayout rlQrCodeCallRecords,
      @NonNull TextView tvQrCodeCallRecordsAddToBlacklist,
      @NonNull TextView tvQrCodeCallRecordsNumber, @NonNull TextView tvQrCodeCallRecordsTips,
      @NonNull View viewItemQrCodeCallRecords) {
    this.rootView = rootView;
    this.llQrCodeCallRecords = llQrCodeCallRecords;
    this.rlQrCodeCallRecords = rlQrCodeCallRecords;
    this.tvQrCodeCallRecordsAddToBlacklist = tvQrCodeCallRecordsAddToBlacklist;
    this.tvQrCodeCallRecordsNumber = tvQrCodeCallRecordsNumber;
    this.tvQrCodeCallRecordsTips = tvQrCodeCallRecordsTips;
    this.viewItemQrCodeCallRecords = viewItemQrCodeCallRecords;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQrCodeCallRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters for the RelativeLayout root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQrCodeCallRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout parameters apply to the
    // root. The addView below does the attaching, and only on request.
    View root = inflater.inflate(R.layout.item_qr_code_call_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQrCodeCallRecordsBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.ll_qr_code_call_records;
      LinearLayout llQrCodeCallRecords = ViewBindings.findChildViewById(rootView, id);
      if (llQrCodeCallRecords == null) {
        break missingId;
      }

      // No lookup and no change to id happen here, because this field is the root itself. The cast
      // runs before the remaining lookups. A non-RelativeLayout root therefore fails with
      // ClassCastException, even when a later child would also be missing.
      RelativeLayout rlQrCodeCallRecords = (RelativeLayout) rootView;

      id = R.id.tv_qr_code_call_records_add_to_blacklist;
      TextView tvQrCodeCallRecordsAddToBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeCallRecordsAddToBlacklist == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_call_records_number;
      TextView tvQrCodeCallRecordsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeCallRecordsNumber == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_call_records_tips;
      TextView tvQrCodeCallRecordsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeCallRecordsTips == null) {
        break missingId;
      }

      id = R.id.view_item_qr_code_call_records;
      View viewItemQrCodeCallRecords = ViewBindings.findChildViewById(rootView, id);
      if (viewItemQrCodeCallRecords == null) {
        break missingId;
      }

      // The same cast already succeeded above, so it cannot fail here. All four later lookups also
      // succeeded.
      return new ItemQrCodeCallRecordsBinding((RelativeLayout) rootView, llQrCodeCallRecords,
          rlQrCodeCallRecords, tvQrCodeCallRecordsAddToBlacklist, tvQrCodeCallRecordsNumber,
          tvQrCodeCallRecordsTips, viewItemQrCodeCallRecords);
    }
    // An id unknown to these resources makes getResourceName throw Resources.NotFoundException
    // before the NullPointerException below is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
