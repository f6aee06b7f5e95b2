/*
 * Binds an image card that also shows location details: a main image, a location container, two
 * location icons and a location label, all under a CardView root. inflate creates the card and
 * passes it to bind. bind finds the five children by id in sequence and builds the binding only if
 * none is missing, otherwise throwing with the absent id's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class OnroadActivityDetailImagewithlocationBinding implements ViewBinding {
  /**
   * Same object the caller gets from getRoot; bind casts to CardView, so the layout root must be
   * one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ImageView locationImg;

  @NonNull
  public final ImageView locationImgRight;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final TextView locationText;

  private OnroadActivityDetailImagewithlocationBinding(@NonNull CardView rootView,
      @NonNull ImageView imgView, @NonNull ImageView locationImg,
      @NonNull ImageView locationImgRight, @NonNull RelativeLayout locationLayout,
      @NonNull TextView locationText) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.locationImg = locationImg;
    this.locationImgRight = locationImgRight;
    this.locationLayout = locationLayout;
    this.locationText = locationText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnroadActivityDetailImagewithlocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached card without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnroadActivityDetailImagewithlocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params here; addView below attaches the card when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.onroad_activity_detail_imagewithlocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnroadActivityDetailImagewithlocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This resource id is imgView, unlike the snake_case ids below, so a missing image reports a
      // name ending in id/imgView.
      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.location_img;
      ImageView locationImg = ViewBindings.findChildViewById(rootView, id);
      if (locationImg == null) {
        break missingId;
      }

      id = R.id.location_img_right;
      ImageView locationImgRight = ViewBindings.findChildViewById(rootView, id);
      if (locationImgRight == null) {
        break missingId;
      }

      // locationLayout must be a RelativeLayout; a different view type under this id throws
      // ClassCastException instead of the missing-view error.
      id = R.id.location_layout;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // The CardView cast runs only after all five lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new OnroadActivityDetailImagewithlocationBinding((CardView) rootView, imgView,
          locationImg, locationImgRight, locationLayout, locationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
