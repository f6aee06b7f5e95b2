/*
 * Binds the item_test_4g layout, a ConstraintLayout root containing an ImageView, two TextViews
 * and a plain View. inflate creates the tree, and bind looks up the four children by id in a fixed
 * order, building the holder only if all are present. The holder keeps no state beyond these final
 * references, so an instance serves only the tree it was bound to.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemTest4gBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTest4gStatus;

  @NonNull
  public final TextView tvStatusContent;

  @NonNull
  public final TextView tvTest4gTitle;

  /**
   * This is held as a plain View, so only View methods such as setVisibility are reachable without
   * a cast.
   */
  @NonNull
  public final View viewLine;

  private ItemTest4gBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTest4gStatus,
      @NonNull TextView tvStatusContent, @NonNull TextView tvTest4gTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivTest4gStatus = ivTest4gStatus;
    this.tvStatusContent = tvStatusContent;
    this.tvTest4gTitle = tvTest4gTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTest4gBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTest4gBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields LayoutParams from the parent but returns the inflated root.
    // The optional attach follows through addView.
    View root = inflater.inflate(R.layout.item_test_4g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTest4gBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The checks run status image, status text, title, then line. The first absent one is the
      // one named in the exception.
      id = R.id.iv_test_4g_status;
      ImageView ivTest4gStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivTest4gStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_content;
      TextView tvStatusContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusContent == null) {
        break missingId;
      }

      id = R.id.tv_test_4g_title;
      TextView tvTest4gTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTest4gTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      // The target type here is View, so any view with this id satisfies the lookup and only
      // absence can fail it.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only after all four lookups, so a root of the wrong type fails here with
      // ClassCastException.
      return new ItemTest4gBinding((ConstraintLayout) rootView, ivTest4gStatus, tvStatusContent,
          tvTest4gTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
