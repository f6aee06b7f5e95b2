/*
 * Holds typed references to the children of the item_loc_layout layout: one image, three text
 * views and three inner LinearLayouts, plus the root. The inflate overloads create the tree and
 * delegate to bind. bind checks that each required id is present before it builds the instance, so
 * a binding never holds a null field. getRoot and the public root field return the same
 * LinearLayout.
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

public final class ItemLocLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView isDefaultlocIv;

  @NonNull
  public final LinearLayout isDefaultlocLayout;

  @NonNull
  public final LinearLayout locDeleteLayout;

  @NonNull
  public final LinearLayout locEditLayout;

  @NonNull
  public final TextView receiverName;

  @NonNull
  public final TextView receiverPhoneNumber;

  @NonNull
  public final TextView recevierLoc;

  /**
   * This is the same object as rootView. bind casts the root view into this field after every
   * lookup has succeeded, so the field and getRoot refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private ItemLocLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView isDefaultlocIv,
      @NonNull LinearLayout isDefaultlocLayout, @NonNull LinearLayout locDeleteLayout,
      @NonNull LinearLayout locEditLayout, @NonNull TextView receiverName,
      @NonNull TextView receiverPhoneNumber, @NonNull TextView recevierLoc,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.isDefaultlocIv = isDefaultlocIv;
    this.isDefaultlocLayout = isDefaultlocLayout;
    this.locDeleteLayout = locDeleteLayout;
    this.locEditLayout = locEditLayout;
    this.receiverName = receiverName;
    this.receiverPhoneNumber = receiverPhoneNumber;
    this.recevierLoc = recevierLoc;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment, which suits callers that add
    // the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The view is never attached by the inflater
    // itself, so addView below is the only attach, and it runs on parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_loc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // Children are checked in this fixed order, and only the first absent one is reported. Once
      // one is missing, the ids after it are never looked up.
      id = R.id.is_defaultloc_iv;
      ImageView isDefaultlocIv = ViewBindings.findChildViewById(rootView, id);
      if (isDefaultlocIv == null) {
        break missingId;
      }

      id = R.id.is_defaultloc_layout;
      LinearLayout isDefaultlocLayout = ViewBindings.findChildViewById(rootView, id);
      if (isDefaultlocLayout == null) {
        break missingId;
      }

      id = R.id.loc_delete_layout;
      LinearLayout locDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (locDeleteLayout == null) {
        break missingId;
      }

      id = R.id.loc_edit_layout;
      LinearLayout locEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (locEditLayout == null) {
        break missingId;
      }

      id = R.id.receiver_name;
      TextView receiverName = ViewBindings.findChildViewById(rootView, id);
      if (receiverName == null) {
        break missingId;
      }

      id = R.id.receiver_phone_number;
      TextView receiverPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (receiverPhoneNumber == null) {
        break missingId;
      }

      id = R.id.recevier_loc;
      TextView recevierLoc = ViewBindings.findChildViewById(rootView, id);
      if (recevierLoc == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing child is reported before a wrong root type
      // can surface as a ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new ItemLocLayoutBinding((LinearLayout) rootView, isDefaultlocIv, isDefaultlocLayout,
          locDeleteLayout, locEditLayout, receiverName, receiverPhoneNumber, recevierLoc, root);
    }
    // For example, if receiver_phone_number is missing, the loop breaks with id set to
    // R.id.receiver_phone_number. The message then names that resource, not the ones checked
    // before or after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
