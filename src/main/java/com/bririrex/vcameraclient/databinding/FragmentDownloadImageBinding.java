/*
 * Binds the download-image layout to typed view references. Either inflate overload inflates the
 * layout and passes its root to bind, or a caller can hand bind a root it already inflated. bind
 * resolves each required child by ID in a fixed order and either builds the holder or throws,
 * naming the first view it could not find. getRoot returns the same FrameLayout that bind cast, so
 * callers can attach it to a fragment or dialog.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.photoview.PhotoView;
import com.bririrex.vcameraclient.R;

public final class FragmentDownloadImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnPhotoResetVrPortrait;

  @NonNull
  public final ImageView btnPhotoWatermarkPortrait;

  @NonNull
  public final FrameLayout flPhotoMedia;

  @NonNull
  public final ImageView ivPhotoGyroPortrait;

  @NonNull
  public final LinearLayout llPhotoGyroPortrait;

  /**
   * This field is not looked up by ID: bind casts the root view itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final FrameLayout photoRoot;

  @NonNull
  public final PhotoView photoviewDownloadImage;

  /**
   * Only bind calls this constructor, and it first checks each looked-up argument for null, so
   * every public field is set once and never null.
   */
  private FragmentDownloadImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnPhotoResetVrPortrait, @NonNull ImageView btnPhotoWatermarkPortrait,
      @NonNull FrameLayout flPhotoMedia, @NonNull ImageView ivPhotoGyroPortrait,
      @NonNull LinearLayout llPhotoGyroPortrait, @NonNull FrameLayout photoRoot,
      @NonNull PhotoView photoviewDownloadImage) {
    this.rootView = rootView;
    this.btnPhotoResetVrPortrait = btnPhotoResetVrPortrait;
    this.btnPhotoWatermarkPortrait = btnPhotoWatermarkPortrait;
    this.flPhotoMedia = flPhotoMedia;
    this.ivPhotoGyroPortrait = ivPhotoGyroPortrait;
    this.llPhotoGyroPortrait = llPhotoGyroPortrait;
    this.photoRoot = photoRoot;
    this.photoviewDownloadImage = photoviewDownloadImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is passed, the root's layout_ attributes produce no layout params until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root instead of parent, and bind
    // needs that root. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_download_image, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before it searches, so a break leaves id holding the first missing view in
    // listed order. For example, if both buttons are found but fl_photo_media is not, the
    // exception names fl_photo_media.
    missingId: {
      id = R.id.btn_photo_reset_vr_portrait;
      ImageView btnPhotoResetVrPortrait = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoResetVrPortrait == null) {
        break missingId;
      }

      id = R.id.btn_photo_watermark_portrait;
      ImageView btnPhotoWatermarkPortrait = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoWatermarkPortrait == null) {
        break missingId;
      }

      id = R.id.fl_photo_media;
      FrameLayout flPhotoMedia = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoMedia == null) {
        break missingId;
      }

      id = R.id.iv_photo_gyro_portrait;
      ImageView ivPhotoGyroPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoGyroPortrait == null) {
        break missingId;
      }

      id = R.id.ll_photo_gyro_portrait;
      LinearLayout llPhotoGyroPortrait = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoGyroPortrait == null) {
        break missingId;
      }

      // This cast runs before the PhotoView lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even if a later view is also missing.
      FrameLayout photoRoot = (FrameLayout) rootView;

      id = R.id.photoview_download_image;
      PhotoView photoviewDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (photoviewDownloadImage == null) {
        break missingId;
      }

      return new FragmentDownloadImageBinding((FrameLayout) rootView, btnPhotoResetVrPortrait,
          btnPhotoWatermarkPortrait, flPhotoMedia, ivPhotoGyroPortrait, llPhotoGyroPortrait,
          photoRoot, photoviewDownloadImage);
    }
    // This is reached only by a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
