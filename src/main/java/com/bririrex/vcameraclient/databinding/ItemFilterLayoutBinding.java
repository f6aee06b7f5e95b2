/*
 * Binds the item_filter_layout layout, a LinearLayout root with a nested LinearLayout, an
 * ImageView and a TextView, to typed fields. inflate builds the tree and passes it to bind. bind
 * finds content, img_filter_item and txt_filter_item by id and throws a NullPointerException
 * naming the first one missing. The field root is not looked up: it is the root view itself, so
 * root and getRoot return the same object.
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

public final class ItemFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView imgFilterItem;

  /**
   * Same object as rootView and as the result of getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtFilterItem;

  private ItemFilterLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView imgFilterItem, @NonNull LinearLayout root, @NonNull TextView txtFilterItem) {
    this.rootView = rootView;
    this.content = content;
    this.imgFilterItem = imgFilterItem;
    this.root = root;
    this.txtFilterItem = txtFilterItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout parameters; attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.item_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img_filter_item;
      ImageView imgFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (imgFilterItem == null) {
        break missingId;
      }

      // Taken from the root by cast, not by id, so no missing-view check applies. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_filter_item;
      TextView txtFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (txtFilterItem == null) {
        break missingId;
      }

      return new ItemFilterLayoutBinding((LinearLayout) rootView, content, imgFilterItem, root,
          txtFilterItem);
    }
    // Example: with img_filter_item missing, the break skips the root cast and the txt_filter_item
    // lookup, so the message names img_filter_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
