/*
 * Gives typed access to the popup_remote_capture_preview layout: an included title-back section
 * wrapped in a PartCommonTitleBackBinding, two images ivFhd and ivThumb, and a tvTips text. Both
 * inflate overloads end in bind. bind resolves the include first, then the three views, and builds
 * the instance only after all four lookups succeed.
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

public final class PopupRemoteCapturePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the include, created inside bind rather than held as a raw view.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivFhd;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvTips;

  private PopupRemoteCapturePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivFhd,
      @NonNull ImageView ivThumb, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivFhd = ivFhd;
    this.ivThumb = ivThumb;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRemoteCapturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRemoteCapturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, which is what bind expects,
    // and a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.popup_remote_capture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRemoteCapturePreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_title_back;
      // The include is found by its include id and typed only as View here, since its contents are
      // bound separately by the nested binding.
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_fhd;
      ImageView ivFhd = ViewBindings.findChildViewById(rootView, id);
      if (ivFhd == null) {
        break missingId;
      }

      // Reached only after the include and iv_fhd were found; a miss here leaves id at iv_thumb
      // for the error message.
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout and throws ClassCastException for any other root
      // type.
      return new PopupRemoteCapturePreviewBinding((ConstraintLayout) rootView,
          binding_includeTitleBack, ivFhd, ivThumb, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
