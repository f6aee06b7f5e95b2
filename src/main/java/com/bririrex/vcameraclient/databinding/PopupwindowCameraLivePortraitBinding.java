/*
 * Wraps the views of the live-portrait popup layout so callers get typed references instead of
 * repeated lookups. Callers get an instance from either inflate overload, which inflates the
 * layout and hands its root to bind, or by calling bind on a view that is already inflated. bind
 * checks that both text views exist and only then builds the immutable binding.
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

public final class PopupwindowCameraLivePortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of looking up a child.
   */
  @NonNull
  public final LinearLayout llSmallOrBigStreamPopwindow;

  @NonNull
  public final TextView tvPalyer2kPalybackQualitOfHd;

  @NonNull
  public final TextView tvPalyer2kPalybackQualitOfNd;

  private PopupwindowCameraLivePortraitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSmallOrBigStreamPopwindow,
      @NonNull TextView tvPalyer2kPalybackQualitOfHd,
      @NonNull TextView tvPalyer2kPalybackQualitOfNd) {
    this.rootView = rootView;
    this.llSmallOrBigStreamPopwindow = llSmallOrBigStreamPopwindow;
    this.tvPalyer2kPalybackQualitOfHd = tvPalyer2kPalybackQualitOfHd;
    this.tvPalyer2kPalybackQualitOfNd = tvPalyer2kPalybackQualitOfNd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowCameraLivePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowCameraLivePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params for the root, while false defers attaching so
    // that root stays the inflated view rather than parent. If attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.popupwindow_camera_live_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowCameraLivePortraitBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource ID for the error below.
    int id;
    missingId: {
      LinearLayout llSmallOrBigStreamPopwindow = (LinearLayout) rootView;

      // Lookups run in field order and the first absent view ends the search. If the HD view
      // exists but the ND one does not, id still holds the ND ID when the break fires, so the
      // message names that view.
      id = R.id.tv_palyer_2k_palyback_qualit_of_hd;
      TextView tvPalyer2kPalybackQualitOfHd = ViewBindings.findChildViewById(rootView, id);
      if (tvPalyer2kPalybackQualitOfHd == null) {
        break missingId;
      }

      id = R.id.tv_palyer_2k_palyback_qualit_of_nd;
      TextView tvPalyer2kPalybackQualitOfNd = ViewBindings.findChildViewById(rootView, id);
      if (tvPalyer2kPalybackQualitOfNd == null) {
        break missingId;
      }

      return new PopupwindowCameraLivePortraitBinding((LinearLayout) rootView,
          llSmallOrBigStreamPopwindow, tvPalyer2kPalybackQualitOfHd, tvPalyer2kPalybackQualitOfNd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
