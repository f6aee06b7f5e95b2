/*
 * Binds the web_browser_title_layout tree, a LinearLayout with an image view and two text views,
 * to typed fields. inflate builds the tree and passes its root to bind. bind requires back_btn,
 * order_btn and title_text in that order and throws naming the first one missing.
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

public final class WebBrowserTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * A TextView, not an ImageView. bind's generic lookup casts to this type, so a view of another
   * type under this ID fails with a ClassCastException.
   */
  @NonNull
  public final TextView orderBtn;

  @NonNull
  public final TextView titleText;

  private WebBrowserTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView orderBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.orderBtn = orderBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBrowserTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBrowserTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching is done by hand so that bind gets the new
    // root rather than parent.
    View root = inflater.inflate(R.layout.web_browser_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBrowserTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked in field order, so a missing title_text is reported only when both buttons were
    // found.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.order_btn;
      TextView orderBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WebBrowserTitleLayoutBinding((LinearLayout) rootView, backBtn, orderBtn,
          titleText);
    }
    // id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
