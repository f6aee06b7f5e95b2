/*
 * Binds the car_owner_drive_pitch_buttom_menu_layout tree, whose LinearLayout root holds three
 * LinearLayouts found by id, to final fields. inflate creates the tree and passes it to bind. bind
 * returns the binding only when all three child lookups succeed and otherwise throws, naming the
 * first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CarOwnerDrivePitchButtomMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout buttomLayout;

  @NonNull
  public final LinearLayout cancelDlgLayout;

  @NonNull
  public final LinearLayout phoneImgLayout;

  @NonNull
  public final LinearLayout pictureImgLayout;

  private CarOwnerDrivePitchButtomMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttomLayout, @NonNull LinearLayout cancelDlgLayout,
      @NonNull LinearLayout phoneImgLayout, @NonNull LinearLayout pictureImgLayout) {
    this.rootView = rootView;
    this.buttomLayout = buttomLayout;
    this.cancelDlgLayout = cancelDlgLayout;
    this.phoneImgLayout = phoneImgLayout;
    this.pictureImgLayout = pictureImgLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarOwnerDrivePitchButtomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarOwnerDrivePitchButtomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, reaches bind. When attachToParent is
    // true the root is added to parent by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.car_owner_drive_pitch_buttom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarOwnerDrivePitchButtomMenuLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than searched, so this entry needs no id and can never be missing.
      // id is first set on the next lookup, before any break can occur. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout buttomLayout = (LinearLayout) rootView;

      // The remaining three views are required children; the first null result breaks to the throw
      // with id set to that child's resource.
      id = R.id.cancel_dlg_layout;
      LinearLayout cancelDlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelDlgLayout == null) {
        break missingId;
      }

      id = R.id.phone_img_layout;
      LinearLayout phoneImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneImgLayout == null) {
        break missingId;
      }

      id = R.id.picture_img_layout;
      LinearLayout pictureImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureImgLayout == null) {
        break missingId;
      }

      // rootView and buttomLayout are passed as the same view, so getRoot() and buttomLayout
      // return one object.
      return new CarOwnerDrivePitchButtomMenuLayoutBinding((LinearLayout) rootView, buttomLayout,
          cancelDlgLayout, phoneImgLayout, pictureImgLayout);
    }
    // Reached only through a break, so id always holds one of the three child ids here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
