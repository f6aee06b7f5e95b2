/*
 * Gives typed access to the popup_remote_capture_p2p layout: an included title-back section,
 * wrapped in its own PartCommonTitleBackBinding, and the ivFhd image. Both inflate overloads end
 * in bind. bind resolves the include before the image and either builds an instance or throws
 * naming the missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PopupRemoteCaptureP2pBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the included section is reached through another
   * binding object, not a raw view.
   */
  @NonNull
  public final PartCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivFhd;

  private PopupRemoteCaptureP2pBinding(@NonNull ConstraintLayout rootView,
      @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivFhd) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivFhd = ivFhd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRemoteCaptureP2pBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRemoteCaptureP2pBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root; the manual addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_remote_capture_p2p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRemoteCaptureP2pBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The include is wrapped before iv_fhd is searched, so the nested binding exists before the
      // outer instance is built.
      PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

      id = R.id.iv_fhd;
      ImageView ivFhd = ViewBindings.findChildViewById(rootView, id);
      if (ivFhd == null) {
        break missingId;
      }

      return new PopupRemoteCaptureP2pBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          ivFhd);
    }
    // If the include was found but the image was not, id still holds iv_fhd here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
