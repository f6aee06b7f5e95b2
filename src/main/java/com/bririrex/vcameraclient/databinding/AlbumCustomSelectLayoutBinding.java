/*
 * Builds typed references to the views of album_custom_select_layout: a LinearLayout root holding
 * a RelativeLayout, an ImageView and three TextViews. The inflate overloads create the view tree
 * and hand it to bind. bind resolves each child by ID in a fixed order and returns a binding that
 * holds all of them. It throws an NPE naming the first ID it could not find, so no field of a
 * returned binding is null.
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

public final class AlbumCustomSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumBackLay;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView customSelectAll;

  @NonNull
  public final TextView customSelectCancel;

  @NonNull
  public final TextView customSelectNum;

  /**
   * Alias of rootView: the root LinearLayout itself, exposed under its own layout ID.
   */
  @NonNull
  public final LinearLayout root;

  private AlbumCustomSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumBackLay, @NonNull ImageView backIv,
      @NonNull TextView customSelectAll, @NonNull TextView customSelectCancel,
      @NonNull TextView customSelectNum, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.albumBackLay = albumBackLay;
    this.backIv = backIv;
    this.customSelectAll = customSelectAll;
    this.customSelectCancel = customSelectCancel;
    this.customSelectNum = customSelectNum;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumCustomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumCustomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent before bind runs, so if bind throws, the inflated view stays
    // attached to parent.
    View root = inflater.inflate(R.layout.album_custom_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumCustomSelectLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; each miss jumps past the return to
      // the shared throw below.
      id = R.id.album_back_lay;
      RelativeLayout albumBackLay = ViewBindings.findChildViewById(rootView, id);
      if (albumBackLay == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.custom_select_all;
      TextView customSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (customSelectAll == null) {
        break missingId;
      }

      id = R.id.custom_select_cancel;
      TextView customSelectCancel = ViewBindings.findChildViewById(rootView, id);
      if (customSelectCancel == null) {
        break missingId;
      }

      id = R.id.custom_select_num;
      TextView customSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (customSelectNum == null) {
        break missingId;
      }

      // Taken by cast after the lookups, because findChildViewById does not match rootView itself;
      // the cast requires the root to be a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new AlbumCustomSelectLayoutBinding((LinearLayout) rootView, albumBackLay, backIv,
          customSelectAll, customSelectCancel, customSelectNum, root);
    }
    // The error text uses the resource name of id; a missing custom_select_num, for example,
    // yields a name ending in id/custom_select_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
