/*
 * Binds a LinearLayout holding one ImageView and one TextView to typed fields. inflate builds the
 * tree and bind looks up both children by id. bind throws on the first missing child and otherwise
 * returns a holder of fixed references.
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

public final class GridviewShareItemBinding implements ViewBinding {
  /**
   * bind casts the incoming view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final TextView shareTv;

  private GridviewShareItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareIv,
      @NonNull TextView shareTv) {
    this.rootView = rootView;
    this.shareIv = shareIv;
    this.shareTv = shareTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attaching happens afterward, and only with a non-null
    // parent, so bind gets the layout root.
    View root = inflater.inflate(R.layout.gridview_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewShareItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the failing id for the message;
    // share_iv is checked first.
    missingId: {
      id = R.id.share_iv;
      ImageView shareIv = ViewBindings.findChildViewById(rootView, id);
      if (shareIv == null) {
        break missingId;
      }

      id = R.id.share_tv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      // Reached only when both children were found, so both fields are non-null.
      return new GridviewShareItemBinding((LinearLayout) rootView, shareIv, shareTv);
    }
    // Example: if share_tv is absent, id is still R.id.share_tv and its package:type/entry name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
