/*
 * Connects the fence-editing layout's nine required child views, an EditText, a SeekBar, six
 * TextViews and the app's VMapView, to public final fields under a LinearLayout root. inflate
 * builds the tree from the layout resource and forwards its root to bind. bind finds each child by
 * id and stops at the first one absent, reporting it by resource name instead of returning a
 * partly filled binding.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

public final class ActivityFenceEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFenceName;

  @NonNull
  public final TextView radiusHint;

  /**
   * Held as the platform SeekBar; the generic lookup in bind is checked against this type when
   * assigned, so a different widget under that id throws ClassCastException.
   */
  @NonNull
  public final SeekBar radiusSeekbar;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvAddressRange;

  @NonNull
  public final TextView tvEditSave;

  @NonNull
  public final TextView tvNotifyIn;

  @NonNull
  public final TextView tvNotifyOut;

  @NonNull
  public final VMapView vmapview;

  /**
   * Parameter order must match the argument order at the call in bind; several neighbours share
   * the TextView type, so a swap would still compile but wire the wrong views to the fields.
   */
  private ActivityFenceEditBinding(@NonNull LinearLayout rootView, @NonNull EditText etFenceName,
      @NonNull TextView radiusHint, @NonNull SeekBar radiusSeekbar,
      @NonNull TextView tvAddressDetail, @NonNull TextView tvAddressRange,
      @NonNull TextView tvEditSave, @NonNull TextView tvNotifyIn, @NonNull TextView tvNotifyOut,
      @NonNull VMapView vmapview) {
    this.rootView = rootView;
    this.etFenceName = etFenceName;
    this.radiusHint = radiusHint;
    this.radiusSeekbar = radiusSeekbar;
    this.tvAddressDetail = tvAddressDetail;
    this.tvAddressRange = tvAddressRange;
    this.tvEditSave = tvEditSave;
    this.tvNotifyIn = tvNotifyIn;
    this.tvNotifyOut = tvNotifyOut;
    this.vmapview = vmapview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView runs separately so the view handed to bind is the
    // layout root even when a parent is supplied.
    View root = inflater.inflate(R.layout.activity_fence_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // findChildViewById searches only beneath rootView, so an id placed on rootView itself would
    // not be found by any of these lookups.
    missingId: {
      id = R.id.et_fence_name;
      EditText etFenceName = ViewBindings.findChildViewById(rootView, id);
      if (etFenceName == null) {
        break missingId;
      }

      id = R.id.radius_hint;
      TextView radiusHint = ViewBindings.findChildViewById(rootView, id);
      if (radiusHint == null) {
        break missingId;
      }

      id = R.id.radius_seekbar;
      SeekBar radiusSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (radiusSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_address_detail;
      TextView tvAddressDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDetail == null) {
        break missingId;
      }

      id = R.id.tv_address_range;
      TextView tvAddressRange = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressRange == null) {
        break missingId;
      }

      id = R.id.tv_edit_save;
      TextView tvEditSave = ViewBindings.findChildViewById(rootView, id);
      if (tvEditSave == null) {
        break missingId;
      }

      id = R.id.tv_notify_in;
      TextView tvNotifyIn = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyIn == null) {
        break missingId;
      }

      id = R.id.tv_notify_out;
      TextView tvNotifyOut = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyOut == null) {
        break missingId;
      }

      id = R.id.vmapview;
      // The map view is looked up last, so a missing map is reported only when every earlier id
      // was found.
      VMapView vmapview = ViewBindings.findChildViewById(rootView, id);
      if (vmapview == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after every child is found; a root of another type fails
      // here with ClassCastException, not with the missing-view message.
      return new ActivityFenceEditBinding((LinearLayout) rootView, etFenceName, radiusHint,
          radiusSeekbar, tvAddressDetail, tvAddressRange, tvEditSave, tvNotifyIn, tvNotifyOut,
          vmapview);
    }
    // The exception type is NullPointerException although nothing was dereferenced; a caller
    // catching it reads the resource name from getMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
