/*
 * Holds typed references to the views of one list-item layout: a LinearLayout root, two image
 * buttons and three text views. Both inflate overloads end in bind, which looks up every child by
 * id in a fixed order and builds the object only when all five exist; otherwise it throws with the
 * first absent id.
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

public final class OfflineListitemLocalListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ratioText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final ImageView updateBtn;

  private OfflineListitemLocalListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteBtn, @NonNull TextView nameText, @NonNull TextView ratioText,
      @NonNull TextView sizeText, @NonNull ImageView updateBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.nameText = nameText;
    this.ratioText = ratioText;
    this.sizeText = sizeText;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineListitemLocalListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineListitemLocalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but passing false lets the inflater apply parent's layout params without
    // attaching. Attaching happens once, below, and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.offline_listitem_local_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineListitemLocalListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the absent view. If
    // name_text is missing, the message ends in id/name_text, and ratio_text, size_text and
    // update_btn are never looked up.
    missingId: {
      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.update_btn;
      ImageView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new OfflineListitemLocalListBinding((LinearLayout) rootView, deleteBtn, nameText,
          ratioText, sizeText, updateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
