/*
 * Binds the popup_video_quality layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, to four required TextView fields. inflate builds the tree and passes it to
 * bind. bind checks tv_quality_auto, tv_quality_good, tv_quality_high and tv_quality_smooth in
 * that order and throws naming the first one absent.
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

public final class PopupVideoQualityBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as LinearLayout, which matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQualityAuto;

  @NonNull
  public final TextView tvQualityGood;

  @NonNull
  public final TextView tvQualityHigh;

  @NonNull
  public final TextView tvQualitySmooth;

  private PopupVideoQualityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvQualityAuto,
      @NonNull TextView tvQualityGood, @NonNull TextView tvQualityHigh,
      @NonNull TextView tvQualitySmooth) {
    this.rootView = rootView;
    this.tvQualityAuto = tvQualityAuto;
    this.tvQualityGood = tvQualityGood;
    this.tvQualityHigh = tvQualityHigh;
    this.tvQualitySmooth = tvQualitySmooth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVideoQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using parent only for layout params. addView attaches it
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_video_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVideoQualityBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_quality_auto;
      TextView tvQualityAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityAuto == null) {
        break missingId;
      }

      id = R.id.tv_quality_good;
      TextView tvQualityGood = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityGood == null) {
        break missingId;
      }

      id = R.id.tv_quality_high;
      TextView tvQualityHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityHigh == null) {
        break missingId;
      }

      id = R.id.tv_quality_smooth;
      TextView tvQualitySmooth = ViewBindings.findChildViewById(rootView, id);
      if (tvQualitySmooth == null) {
        break missingId;
      }

      // Cast to LinearLayout after the four lookups; a root of any other type throws
      // ClassCastException at this point.
      return new PopupVideoQualityBinding((LinearLayout) rootView, tvQualityAuto, tvQualityGood,
          tvQualityHigh, tvQualitySmooth);
    }
    // Maps the id of the first missing TextView to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
