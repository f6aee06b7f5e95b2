/*
 * Binds the hicar_album_into_activity layout: a RelativeLayout root holding albumLayout and two
 * parallel groups of views, camera and local. Each group has an image, a text, an info text and
 * two LinearLayouts. Callers either use one of the two inflate overloads or call bind on an
 * existing view, and both routes end in bind. bind resolves eleven ids one after another and
 * passes the views to the private constructor. The first id that cannot be found aborts the whole
 * binding with a NullPointerException, so a partly bound instance is never returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 相册页面布局
 *
 */
public final class HicarAlbumIntoActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its RelativeLayout type must match the layout's root element, or
   * the cast in bind fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout albumLayout;

  @NonNull
  public final ImageView cameraAlbumImg;

  @NonNull
  public final LinearLayout cameraAlbumLayout;

  @NonNull
  public final TextView cameraAlbumText;

  @NonNull
  public final TextView cameraAlbumTextInfo;

  @NonNull
  public final LinearLayout cameraAlbumTextLayout;

  @NonNull
  public final ImageView localAlbumImg;

  @NonNull
  public final LinearLayout localAlbumLayout;

  @NonNull
  public final TextView localAlbumText;

  @NonNull
  public final TextView localAlbumTextInfo;

  @NonNull
  public final LinearLayout localAlbumTextLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private HicarAlbumIntoActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout albumLayout, @NonNull ImageView cameraAlbumImg,
      @NonNull LinearLayout cameraAlbumLayout, @NonNull TextView cameraAlbumText,
      @NonNull TextView cameraAlbumTextInfo, @NonNull LinearLayout cameraAlbumTextLayout,
      @NonNull ImageView localAlbumImg, @NonNull LinearLayout localAlbumLayout,
      @NonNull TextView localAlbumText, @NonNull TextView localAlbumTextInfo,
      @NonNull LinearLayout localAlbumTextLayout) {
    this.rootView = rootView;
    this.albumLayout = albumLayout;
    this.cameraAlbumImg = cameraAlbumImg;
    this.cameraAlbumLayout = cameraAlbumLayout;
    this.cameraAlbumText = cameraAlbumText;
    this.cameraAlbumTextInfo = cameraAlbumTextInfo;
    this.cameraAlbumTextLayout = cameraAlbumTextLayout;
    this.localAlbumImg = localAlbumImg;
    this.localAlbumLayout = localAlbumLayout;
    this.localAlbumText = localAlbumText;
    this.localAlbumTextInfo = localAlbumTextInfo;
    this.localAlbumTextLayout = localAlbumTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarAlbumIntoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // params until the caller places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarAlbumIntoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done by hand below. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.hicar_album_into_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarAlbumIntoActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block: any failed lookup breaks out of it to the throw below and skips the
    // constructor call. A full run returns from inside it.
    missingId: {
      // Lookups run in a fixed order, and each one sets id first. If camera_album_text is absent,
      // the three earlier lookups succeed and the fourth returns null. id then still holds
      // R.id.camera_album_text when control reaches the throw.
      id = R.id.album_layout;
      LinearLayout albumLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumLayout == null) {
        break missingId;
      }

      id = R.id.camera_album_img;
      ImageView cameraAlbumImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbumImg == null) {
        break missingId;
      }

      id = R.id.camera_album_layout;
      LinearLayout cameraAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbumLayout == null) {
        break missingId;
      }

      id = R.id.camera_album_text;
      TextView cameraAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbumText == null) {
        break missingId;
      }

      id = R.id.camera_album_text_info;
      TextView cameraAlbumTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbumTextInfo == null) {
        break missingId;
      }

      id = R.id.camera_album_text_layout;
      LinearLayout cameraAlbumTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbumTextLayout == null) {
        break missingId;
      }

      id = R.id.local_album_img;
      ImageView localAlbumImg = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumImg == null) {
        break missingId;
      }

      id = R.id.local_album_layout;
      LinearLayout localAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumLayout == null) {
        break missingId;
      }

      id = R.id.local_album_text;
      TextView localAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumText == null) {
        break missingId;
      }

      id = R.id.local_album_text_info;
      TextView localAlbumTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumTextInfo == null) {
        break missingId;
      }

      id = R.id.local_album_text_layout;
      LinearLayout localAlbumTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumTextLayout == null) {
        break missingId;
      }

      // Succeeds only if the supplied view is a RelativeLayout. Otherwise a ClassCastException is
      // thrown instead of the NullPointerException below.
      return new HicarAlbumIntoActivityBinding((RelativeLayout) rootView, albumLayout,
          cameraAlbumImg, cameraAlbumLayout, cameraAlbumText, cameraAlbumTextInfo,
          cameraAlbumTextLayout, localAlbumImg, localAlbumLayout, localAlbumText, localAlbumTextInfo,
          localAlbumTextLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // with something like id/local_album_text rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
