/*
 * Binds the dialog_center_layout view tree, a LinearLayout root holding one ImageView. bind needs
 * only the img_url lookup to succeed and then exposes the root under two fields that refer to the
 * same object.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgUrl;

  @NonNull
  public final LinearLayout root;

  private DialogCenterLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgUrl,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.imgUrl = imgUrl;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCenterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so img_url is the only id the exception can ever name.
      id = R.id.img_url;
      ImageView imgUrl = ViewBindings.findChildViewById(rootView, id);
      if (imgUrl == null) {
        break missingId;
      }

      // root is not searched for. It is rootView cast to LinearLayout, so root and getRoot()
      // return the same view.
      LinearLayout root = (LinearLayout) rootView;

      // rootView is cast twice, once for the private field and once for root, and both casts yield
      // the same object.
      return new DialogCenterLayoutBinding((LinearLayout) rootView, imgUrl, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
