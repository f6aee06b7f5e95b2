/*
 * Binds dialog_select_avatar, a LinearLayout root holding a cancel TextView and five option rows.
 * bind looks up the six ids in declaration order and throws a NullPointerException naming the
 * first one missing. Only tvCancel is a TextView; the other tv-prefixed fields are typed
 * LinearLayout, so text cannot be set on them directly through these fields.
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

public final class DialogSelectAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Typed LinearLayout to match the view found under tv_select_local_file; the tv prefix does not
   * mean it is a TextView.
   */
  @NonNull
  public final LinearLayout tvSelectLocalFile;

  @NonNull
  public final LinearLayout tvSelectLocalPic;

  @NonNull
  public final LinearLayout tvSelectLocalVideo;

  @NonNull
  public final LinearLayout tvShoot;

  @NonNull
  public final LinearLayout tvTakePic;

  /**
   * Reached only from bind, after all six lookups have returned non-null views.
   */
  private DialogSelectAvatarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull LinearLayout tvSelectLocalFile, @NonNull LinearLayout tvSelectLocalPic,
      @NonNull LinearLayout tvSelectLocalVideo, @NonNull LinearLayout tvShoot,
      @NonNull LinearLayout tvTakePic) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSelectLocalFile = tvSelectLocalFile;
    this.tvSelectLocalPic = tvSelectLocalPic;
    this.tvSelectLocalVideo = tvSelectLocalVideo;
    this.tvShoot = tvShoot;
    this.tvTakePic = tvTakePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; it is attached below only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_select_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAvatarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // id is overwritten before each lookup, so after a break it names exactly the view that was
    // missing.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_select_local_file;
      // findChildViewById is generic, so a view under this id that is not a LinearLayout fails
      // with ClassCastException at this assignment rather than returning null.
      LinearLayout tvSelectLocalFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLocalFile == null) {
        break missingId;
      }

      id = R.id.tv_select_local_pic;
      LinearLayout tvSelectLocalPic = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLocalPic == null) {
        break missingId;
      }

      id = R.id.tv_select_local_video;
      LinearLayout tvSelectLocalVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLocalVideo == null) {
        break missingId;
      }

      id = R.id.tv_shoot;
      LinearLayout tvShoot = ViewBindings.findChildViewById(rootView, id);
      if (tvShoot == null) {
        break missingId;
      }

      id = R.id.tv_take_pic;
      LinearLayout tvTakePic = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePic == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new DialogSelectAvatarBinding((LinearLayout) rootView, tvCancel, tvSelectLocalFile,
          tvSelectLocalPic, tvSelectLocalVideo, tvShoot, tvTakePic);
    }
    // The thrown message carries the resource name, such as a "package:id/tv_shoot" form, rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
