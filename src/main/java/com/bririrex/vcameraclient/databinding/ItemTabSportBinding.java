/*
 * Binds the item_tab_sport layout, whose LinearLayout root holds a TextView and an ImageView.
 * inflate creates the tree, and bind resolves the two children by id, title first and image
 * second. It then stores them in final fields alongside the root. A missing child ends
 * construction with a NullPointerException that names it.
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

public final class ItemTabSportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCommonTabTitle;

  /**
   * This is typed ImageView, and bind looks it up under R.id.tv_img. The view with that id must
   * therefore be an ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvImg;

  private ItemTabSportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCommonTabTitle, @NonNull ImageView tvImg) {
    this.rootView = rootView;
    this.tvCommonTabTitle = tvCommonTabTitle;
    this.tvImg = tvImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only LayoutParams, since false is passed. The addView below is the sole
    // place the root gets attached.
    View root = inflater.inflate(R.layout.item_tab_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabSportBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The title is checked first, so if both ids are missing the exception reports
      // tv_common_tab_title.
      id = R.id.tv_common_tab_title;
      TextView tvCommonTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTabTitle == null) {
        break missingId;
      }

      id = R.id.tv_img;
      ImageView tvImg = ViewBindings.findChildViewById(rootView, id);
      if (tvImg == null) {
        break missingId;
      }

      return new ItemTabSportBinding((LinearLayout) rootView, tvCommonTabTitle, tvImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
