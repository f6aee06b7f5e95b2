/*
 * Binds the item_wrap_tab layout, a RelativeLayout containing one TextView, to typed fields.
 * inflate builds the hierarchy and passes its root to bind, which finds the single child by id and
 * throws if it is absent.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemWrapTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvWrapTabTitle;

  private ItemWrapTabBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvWrapTabTitle) {
    this.rootView = rootView;
    this.tvWrapTabTitle = tvWrapTabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWrapTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWrapTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, root is the RelativeLayout item. An attach request then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_wrap_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWrapTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With a single child, the error can only ever name tv_wrap_tab_title.
    missingId: {
      id = R.id.tv_wrap_tab_title;
      TextView tvWrapTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWrapTabTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemWrapTabBinding((RelativeLayout) rootView, tvWrapTabTitle);
    }
    // Reached only when the lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
