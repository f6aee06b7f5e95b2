/*
 * Binds the map-mode marker popup: a FrameLayout root with an image, a count TextView and the
 * LinearLayout that holds it. bind checks content_img, num_text and num_text_layout in that order.
 * Only after all three are found does it build the binding. It passes the root twice, so the
 * private rootView_ from getRoot and the public rootView refer to one view.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class AlbumMapmodeMarkerPupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final TextView numText;

  @NonNull
  public final LinearLayout numTextLayout;

  /**
   * Public alias of the root, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  private AlbumMapmodeMarkerPupBinding(@NonNull FrameLayout rootView_,
      @NonNull ImageView contentImg, @NonNull TextView numText,
      @NonNull LinearLayout numTextLayout, @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.contentImg = contentImg;
    this.numText = numText;
    this.numTextLayout = numTextLayout;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AlbumMapmodeMarkerPupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumMapmodeMarkerPupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the FrameLayout root; attaching happens below,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.album_mapmode_marker_pup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumMapmodeMarkerPupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.content_img;
      ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.num_text;
      TextView numText = ViewBindings.findChildViewById(rootView, id);
      if (numText == null) {
        break missingId;
      }

      id = R.id.num_text_layout;
      LinearLayout numTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (numTextLayout == null) {
        break missingId;
      }

      // The root comes from the argument rather than an id lookup, so a non-FrameLayout root fails
      // here with ClassCastException.
      FrameLayout rootView_ = (FrameLayout) rootView;

      // Both the inline cast and rootView_ are casts of the one rootView reference, so the first
      // and last arguments are identical.
      return new AlbumMapmodeMarkerPupBinding((FrameLayout) rootView, contentImg, numText,
          numTextLayout, rootView_);
    }
    // id names whichever of the three lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
