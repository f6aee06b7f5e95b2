/*
 * Binds the widget_speed_dial_layout layout, whose RelativeLayout root holds one TextView and two
 * ImageViews. The inflate overloads inflate the layout and hand the root to bind. bind resolves
 * all three children by id and either returns a binding with every field set or throws, naming the
 * first id it could not find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class WidgetSpeedDialLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView dialImg;

  @NonNull
  public final ImageView pointerImg;

  /**
   * Only bind calls this, so all three views arrive already checked for null.
   */
  private WidgetSpeedDialLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descText, @NonNull ImageView dialImg, @NonNull ImageView pointerImg) {
    this.rootView = rootView;
    this.descText = descText;
    this.dialImg = dialImg;
    this.pointerImg = pointerImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root; the caller must add getRoot to a container.
   */
  @NonNull
  public static WidgetSpeedDialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSpeedDialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attachment waits for the flag, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.widget_speed_dial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSpeedDialLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run desc_text, dial_img, pointer_img; because id is updated before each one, a break
    // leaves id on the first absent view.
    missingId: {
      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.dial_img;
      ImageView dialImg = ViewBindings.findChildViewById(rootView, id);
      if (dialImg == null) {
        break missingId;
      }

      id = R.id.pointer_img;
      ImageView pointerImg = ViewBindings.findChildViewById(rootView, id);
      if (pointerImg == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout or this cast throws ClassCastException.
      return new WidgetSpeedDialLayoutBinding((RelativeLayout) rootView, descText, dialImg,
          pointerImg);
    }
    // Runs only after a break and turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
