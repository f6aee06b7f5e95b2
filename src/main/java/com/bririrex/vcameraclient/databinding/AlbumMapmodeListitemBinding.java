/*
 * Binds the map-mode list item: a LinearLayout root holding one ImageView. bind finds the image
 * and then passes the root twice. As a result, the private rootView_ returned by getRoot and the
 * public rootView field are the same object.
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

public final class AlbumMapmodeListitemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the trailing underscore keeps it apart from the public rootView field,
   * which holds the identical view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final LinearLayout rootView;

  private AlbumMapmodeListitemBinding(@NonNull LinearLayout rootView_,
      @NonNull ImageView contentImg, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.contentImg = contentImg;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AlbumMapmodeListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumMapmodeListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_mapmode_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumMapmodeListitemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.content_img;
      ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      // Only content_img is looked up; the root comes from the argument, so a failure here is a
      // ClassCastException, not the missing-id message.
      LinearLayout rootView_ = (LinearLayout) rootView;

      // Arguments are (root, image, root); here the parameter rootView refers to the argument and
      // rootView_ to the local cast, both the same reference.
      return new AlbumMapmodeListitemBinding((LinearLayout) rootView, contentImg, rootView_);
    }
    // Only content_img can be named here, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
