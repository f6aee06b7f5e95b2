/*
 * Gives typed access to the views of the loc_layout_header_view layout: a RelativeLayout root
 * holding two required TextViews, headerFunction and headerTitle. The inflate overloads inflate
 * the layout and hand the root to bind. bind throws a NullPointerException that names the first
 * child it cannot find.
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

public final class LocLayoutHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerFunction;

  @NonNull
  public final TextView headerTitle;

  private LocLayoutHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerFunction, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerFunction = headerFunction;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocLayoutHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocLayoutHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added afterwards only if requested.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.loc_layout_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocLayoutHeaderViewBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // header_function is checked before header_title, so if both are absent only header_function
      // is named.
      id = R.id.header_function;
      TextView headerFunction = ViewBindings.findChildViewById(rootView, id);
      if (headerFunction == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed.
      return new LocLayoutHeaderViewBinding((RelativeLayout) rootView, headerFunction, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
