/*
 * Binds the double_cameras_link_help_layout tree, a RelativeLayout with two text views and a
 * button, to typed final fields. inflate builds the tree, and bind looks up the three children by
 * ID, exposing the root both through getRoot and through the root field.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DoubleCamerasLinkHelpLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnClickNumText;

  @NonNull
  public final Button btnLinkConfirm;

  /**
   * Identical to rootView, assigned by cast in bind.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tipHelpText;

  private DoubleCamerasLinkHelpLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnClickNumText, @NonNull Button btnLinkConfirm,
      @NonNull RelativeLayout root, @NonNull TextView tipHelpText) {
    this.rootView = rootView;
    this.btnClickNumText = btnClickNumText;
    this.btnLinkConfirm = btnLinkConfirm;
    this.root = root;
    this.tipHelpText = tipHelpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleCamerasLinkHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleCamerasLinkHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, which bind needs; addView then
    // attaches it only on request.
    View root = inflater.inflate(R.layout.double_cameras_link_help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleCamerasLinkHelpLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id still holding that view's ID.
    int id;
    missingId: {
      id = R.id.btn_click_num_text;
      TextView btnClickNumText = ViewBindings.findChildViewById(rootView, id);
      if (btnClickNumText == null) {
        break missingId;
      }

      id = R.id.btn_link_confirm;
      Button btnLinkConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkConfirm == null) {
        break missingId;
      }

      // A cast done between lookups: a root that is not a RelativeLayout throws ClassCastException
      // before tip_help_text is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tip_help_text;
      TextView tipHelpText = ViewBindings.findChildViewById(rootView, id);
      if (tipHelpText == null) {
        break missingId;
      }

      // root and rootView are passed as the same instance, so the field and getRoot never diverge.
      return new DoubleCamerasLinkHelpLayoutBinding((RelativeLayout) rootView, btnClickNumText,
          btnLinkConfirm, root, tipHelpText);
    }
    // If only tip_help_text is absent, id still holds that ID from the last assignment before the
    // break, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
