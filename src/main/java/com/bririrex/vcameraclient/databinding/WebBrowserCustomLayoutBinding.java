/*
 * Binds the web_browser_custom_layout tree, a LinearLayout with two image views and a title text
 * view. It can inflate the tree itself or, through bind, wrap a tree already inflated elsewhere,
 * as WebActivityLayoutBinding does for its include. bind checks the three children in order and
 * throws naming the first missing one.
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

public final class WebBrowserCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exitBtn;

  @NonNull
  public final ImageView refreshBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after each child has been found.
   */
  private WebBrowserCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView exitBtn,
      @NonNull ImageView refreshBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.refreshBtn = refreshBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBrowserCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBrowserCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching and added below, so the returned
    // binding always wraps the new root.
    View root = inflater.inflate(R.layout.web_browser_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBrowserCustomLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view not found. Lookups search
    // below rootView only.
    missingId: {
      id = R.id.exit_btn;
      ImageView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WebBrowserCustomLayoutBinding((LinearLayout) rootView, exitBtn, refreshBtn,
          titleText);
    }
    // If refresh_btn is absent, id still holds R.id.refresh_btn here, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
