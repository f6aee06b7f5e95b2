/*
 * Binds the hicar_album_title_layout layout: a LinearLayout root with three tabs, image, urgent
 * and video. Each tab has a LinearLayout container, a TextView button and a plain View named with
 * Line. bind resolves the nine child ids in order and builds the instance from them. For
 * titleTabLayout it reuses the root itself instead of searching, so titleTabLayout and getRoot()
 * return the same object. A missing child stops binding with a NullPointerException naming that
 * id. Both inflate overloads route through bind.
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

/**
 * hicar相册模块 顶部
 *
 */
public final class HicarAlbumTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so the lookup in bind accepts any view class for this id, and callers get
   * only the base View methods.
   */
  @NonNull
  public final View albumImageLine;

  @NonNull
  public final View albumUrgentLine;

  @NonNull
  public final View albumVideoLine;

  @NonNull
  public final TextView btnAlbumImage;

  @NonNull
  public final TextView btnAlbumUrgent;

  @NonNull
  public final TextView btnAlbumVideo;

  @NonNull
  public final LinearLayout layoutAlbumImage;

  @NonNull
  public final LinearLayout layoutAlbumUrgent;

  @NonNull
  public final LinearLayout layoutAlbumVideo;

  /**
   * Not a separate child: bind assigns the root view here, so anything done to it affects the
   * whole layout.
   */
  @NonNull
  public final LinearLayout titleTabLayout;

  private HicarAlbumTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull View albumImageLine,
      @NonNull View albumUrgentLine, @NonNull View albumVideoLine, @NonNull TextView btnAlbumImage,
      @NonNull TextView btnAlbumUrgent, @NonNull TextView btnAlbumVideo,
      @NonNull LinearLayout layoutAlbumImage, @NonNull LinearLayout layoutAlbumUrgent,
      @NonNull LinearLayout layoutAlbumVideo, @NonNull LinearLayout titleTabLayout) {
    this.rootView = rootView;
    this.albumImageLine = albumImageLine;
    this.albumUrgentLine = albumUrgentLine;
    this.albumVideoLine = albumVideoLine;
    this.btnAlbumImage = btnAlbumImage;
    this.btnAlbumUrgent = btnAlbumUrgent;
    this.btnAlbumVideo = btnAlbumVideo;
    this.layoutAlbumImage = layoutAlbumImage;
    this.layoutAlbumUrgent = layoutAlbumUrgent;
    this.layoutAlbumVideo = layoutAlbumVideo;
    this.titleTabLayout = titleTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HicarAlbumTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HicarAlbumTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.hicar_album_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HicarAlbumTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The nine lookups go lines, then buttons, then containers. A missing album_video_line, for
      // example, throws after only two successful lookups, and the buttons are never searched.
      id = R.id.album_image_line;
      View albumImageLine = ViewBindings.findChildViewById(rootView, id);
      if (albumImageLine == null) {
        break missingId;
      }

      id = R.id.album_urgent_line;
      View albumUrgentLine = ViewBindings.findChildViewById(rootView, id);
      if (albumUrgentLine == null) {
        break missingId;
      }

      id = R.id.album_video_line;
      View albumVideoLine = ViewBindings.findChildViewById(rootView, id);
      if (albumVideoLine == null) {
        break missingId;
      }

      id = R.id.btn_album_image;
      TextView btnAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumImage == null) {
        break missingId;
      }

      id = R.id.btn_album_urgent;
      TextView btnAlbumUrgent = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumUrgent == null) {
        break missingId;
      }

      id = R.id.btn_album_video;
      TextView btnAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumVideo == null) {
        break missingId;
      }

      id = R.id.layout_album_image;
      LinearLayout layoutAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumImage == null) {
        break missingId;
      }

      id = R.id.layout_album_urgent;
      LinearLayout layoutAlbumUrgent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumUrgent == null) {
        break missingId;
      }

      id = R.id.layout_album_video;
      LinearLayout layoutAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumVideo == null) {
        break missingId;
      }

      // No lookup here; the root is reused. id keeps R.id.layout_album_video, which does not
      // matter because every lookup has already succeeded at this point.
      LinearLayout titleTabLayout = (LinearLayout) rootView;

      return new HicarAlbumTitleLayoutBinding((LinearLayout) rootView, albumImageLine,
          albumUrgentLine, albumVideoLine, btnAlbumImage, btnAlbumUrgent, btnAlbumVideo,
          layoutAlbumImage, layoutAlbumUrgent, layoutAlbumVideo, titleTabLayout);
    }
    // The name comes from the id of the lookup that failed, so the message points straight at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
