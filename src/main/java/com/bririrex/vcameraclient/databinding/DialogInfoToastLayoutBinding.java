/*
 * Wraps the dialog_info_toast_layout layout in a typed holder with one ImageView and one TextView
 * under a RelativeLayout root. The inflate overloads inflate the layout and pass the root to bind.
 * bind builds the holder only after both children are found, and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogInfoToastLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoToastImg;

  @NonNull
  public final TextView infoToastText;

  private DialogInfoToastLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView infoToastImg, @NonNull TextView infoToastText) {
    this.rootView = rootView;
    this.infoToastImg = infoToastImg;
    this.infoToastText = infoToastText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while false keeps the view detached. addView attaches it
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_info_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share one error exit. If info_toast_img is missing, id still holds its ID and
    // info_toast_text is never searched. If only the text is missing, the message names
    // info_toast_text.
    missingId: {
      id = R.id.info_toast_img;
      ImageView infoToastImg = ViewBindings.findChildViewById(rootView, id);
      if (infoToastImg == null) {
        break missingId;
      }

      id = R.id.info_toast_text;
      TextView infoToastText = ViewBindings.findChildViewById(rootView, id);
      if (infoToastText == null) {
        break missingId;
      }

      // The layout's top element must be a RelativeLayout, or this cast fails with
      // ClassCastException.
      return new DialogInfoToastLayoutBinding((RelativeLayout) rootView, infoToastImg,
          infoToastText);
    }
    // Reached only through a break. The resource name identifies which required view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
