/*
 * Binds the item_type_layout view tree to typed fields: an image, a text view, and the root
 * LinearLayout itself. inflate builds the tree and hands it to bind. bind checks the two children
 * by id and throws with the name of the first one that is missing.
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

public final class ItemTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTypeItem;

  /**
   * This is the same object as rootView, offered as a public field alongside getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtTypeItem;

  private ItemTypeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgTypeItem,
      @NonNull LinearLayout root, @NonNull TextView txtTypeItem) {
    this.rootView = rootView;
    this.imgTypeItem = imgTypeItem;
    this.root = root;
    this.txtTypeItem = txtTypeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_type_item;
      ImageView imgTypeItem = ViewBindings.findChildViewById(rootView, id);
      if (imgTypeItem == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up by id, because the child lookup searches
      // only beneath the root. This cast runs only after img_type_item was found, and a root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_type_item;
      TextView txtTypeItem = ViewBindings.findChildViewById(rootView, id);
      if (txtTypeItem == null) {
        break missingId;
      }

      return new ItemTypeLayoutBinding((LinearLayout) rootView, imgTypeItem, root, txtTypeItem);
    }
    // id still holds the lookup that failed, so the message names either img_type_item or
    // txt_type_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
