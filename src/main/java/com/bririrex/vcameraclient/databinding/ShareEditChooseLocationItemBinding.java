/*
 * Wraps the share_edit_choose_location_item resource, whose root must be a LinearLayout, in typed
 * fields for its image and text children. inflate creates the tree and calls bind. bind looks up
 * the two children by id and throws on the first that is missing. The root field is filled from
 * the root view itself, so it and getRoot return the same LinearLayout.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ShareEditChooseLocationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView locationCurSelectImage;

  @NonNull
  public final TextView locationText;

  /**
   * Refers to the same view as rootView, because bind assigns it by casting the root rather than
   * by a lookup.
   */
  @NonNull
  public final LinearLayout root;

  private ShareEditChooseLocationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView locationCurSelectImage, @NonNull TextView locationText,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.locationCurSelectImage = locationCurSelectImage;
    this.locationText = locationText;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareEditChooseLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareEditChooseLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this item's own root instead of the parent;
    // the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.share_edit_choose_location_item, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareEditChooseLocationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out here. The return runs only when both children are
    // found.
    missingId: {
      id = R.id.location_cur_select_image;
      ImageView locationCurSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (locationCurSelectImage == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // Taken straight from the root, so it cannot be missing; findChildViewById searches only
      // below rootView.
      LinearLayout root = (LinearLayout) rootView;

      return new ShareEditChooseLocationItemBinding((LinearLayout) rootView, locationCurSelectImage,
          locationText, root);
    }
    // Reports the missing view as "package:id/name"; for example, an absent location_text yields a
    // message ending in ":id/location_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
