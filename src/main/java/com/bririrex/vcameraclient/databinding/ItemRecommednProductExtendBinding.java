/*
 * Gives typed access to the item_recommedn_product_extend layout: two ImageViews and two TextViews
 * inside a FrameLayout root. inflate builds the tree and delegates to bind. bind finds extend_bg,
 * extend_cover, extend_desc and extend_name by id in that order and stores them in final fields
 * with the root. The first child not found ends binding with a NullPointerException that names its
 * resource id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemRecommednProductExtendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView extendBg;

  @NonNull
  public final ImageView extendCover;

  @NonNull
  public final TextView extendDesc;

  @NonNull
  public final TextView extendName;

  private ItemRecommednProductExtendBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView extendBg, @NonNull ImageView extendCover, @NonNull TextView extendDesc,
      @NonNull TextView extendName) {
    this.rootView = rootView;
    this.extendBg = extendBg;
    this.extendCover = extendCover;
    this.extendDesc = extendDesc;
    this.extendName = extendName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommednProductExtendBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root: with no parent, the FrameLayout's XML layout parameters are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommednProductExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but never attaching through the inflater lets the root take its layout
    // parameters from the parent. The addView below is left to the flag.
    View root = inflater.inflate(R.layout.item_recommedn_product_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommednProductExtendBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // The labeled block gives every lookup one shared exit to the error code below. Adding a child
    // means adding one more assign-id-then-lookup step inside it.
    missingId: {
      id = R.id.extend_bg;
      ImageView extendBg = ViewBindings.findChildViewById(rootView, id);
      if (extendBg == null) {
        break missingId;
      }

      id = R.id.extend_cover;
      ImageView extendCover = ViewBindings.findChildViewById(rootView, id);
      if (extendCover == null) {
        break missingId;
      }

      id = R.id.extend_desc;
      TextView extendDesc = ViewBindings.findChildViewById(rootView, id);
      if (extendDesc == null) {
        break missingId;
      }

      id = R.id.extend_name;
      TextView extendName = ViewBindings.findChildViewById(rootView, id);
      if (extendName == null) {
        break missingId;
      }

      // This is reached only when all four children exist. A root that is not a FrameLayout makes
      // the cast throw ClassCastException.
      return new ItemRecommednProductExtendBinding((FrameLayout) rootView, extendBg, extendCover,
          extendDesc, extendName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
