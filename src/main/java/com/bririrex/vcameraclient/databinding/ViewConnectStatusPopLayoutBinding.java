/*
 * Binds the view_connect_status_pop_layout layout, a LinearLayout root with one TextView for the
 * connection status content. inflate builds the tree and passes it to bind, which requires that
 * TextView to be present before wrapping root and child.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewConnectStatusPopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConnectStatusContent;

  private ViewConnectStatusPopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvConnectStatusContent) {
    this.rootView = rootView;
    this.tvConnectStatusContent = tvConnectStatusContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectStatusPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectStatusPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent goes through addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_connect_status_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectStatusPopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup, so a failure always names tv_connect_status_content.
    missingId: {
      id = R.id.tv_connect_status_content;
      TextView tvConnectStatusContent = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatusContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ViewConnectStatusPopLayoutBinding((LinearLayout) rootView,
          tvConnectStatusContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
