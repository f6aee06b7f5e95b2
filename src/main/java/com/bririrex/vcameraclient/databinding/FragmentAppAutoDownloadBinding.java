/*
 * Binds the auto-download settings layout, a LinearLayout holding a photo switch, a video switch
 * and three text views. bind looks up the five children in order. The inflate overloads feed it a
 * freshly inflated tree, and the result gives typed access to each view.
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

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class FragmentAppAutoDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton switchPhoto;

  @NonNull
  public final SwitchButton switchVideo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPhotoTitle;

  @NonNull
  public final TextView tvVideoTitle;

  private FragmentAppAutoDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton switchPhoto, @NonNull SwitchButton switchVideo,
      @NonNull TextView tvDescription, @NonNull TextView tvPhotoTitle,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.switchPhoto = switchPhoto;
    this.switchVideo = switchVideo;
    this.tvDescription = tvDescription;
    this.tvPhotoTitle = tvPhotoTitle;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppAutoDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppAutoDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the LinearLayout itself; addView then attaches it
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_auto_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppAutoDownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    // Example: if only switch_video is absent, switch_photo is found, id becomes
    // R.id.switch_video, the break skips the three text lookups and the message names
    // switch_video.
    missingId: {
      id = R.id.switch_photo;
      // findChildViewById is generic, so a view with the right id but another class fails with
      // ClassCastException at this assignment, not with the missing-view error.
      SwitchButton switchPhoto = ViewBindings.findChildViewById(rootView, id);
      if (switchPhoto == null) {
        break missingId;
      }

      id = R.id.switch_video;
      SwitchButton switchVideo = ViewBindings.findChildViewById(rootView, id);
      if (switchVideo == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_photo_title;
      TextView tvPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, after all five lookups succeed.
      return new FragmentAppAutoDownloadBinding((LinearLayout) rootView, switchPhoto, switchVideo,
          tvDescription, tvPhotoTitle, tvVideoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
