/*
 * Binds a LinearLayout whose required children are two ImageViews and a TextView. inflate builds
 * the view tree and bind looks up each child by id. bind throws on the first one it cannot find
 * and otherwise returns a holder of fixed references.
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

public final class GraphicLevelLineBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so the layout's top element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView devChoiceCb;

  @NonNull
  public final ImageView devImageIcon;

  @NonNull
  public final TextView devLineText;

  /**
   * Private, so each instance comes from bind with every argument already checked for null.
   */
  private GraphicLevelLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView devChoiceCb,
      @NonNull ImageView devImageIcon, @NonNull TextView devLineText) {
    this.rootView = rootView;
    this.devChoiceCb = devChoiceCb;
    this.devImageIcon = devImageIcon;
    this.devLineText = devLineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphicLevelLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays detached and the root's layout_ attributes are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphicLevelLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the returned view as the layout root. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.graphic_level_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphicLevelLineBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing child; dev_choice_cb
    // is checked first.
    missingId: {
      id = R.id.dev_choice_cb;
      ImageView devChoiceCb = ViewBindings.findChildViewById(rootView, id);
      if (devChoiceCb == null) {
        break missingId;
      }

      id = R.id.dev_image_icon;
      ImageView devImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (devImageIcon == null) {
        break missingId;
      }

      id = R.id.dev_line_text;
      TextView devLineText = ViewBindings.findChildViewById(rootView, id);
      if (devLineText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast throws ClassCastException if the
      // top view is not a LinearLayout.
      return new GraphicLevelLineBinding((LinearLayout) rootView, devChoiceCb, devImageIcon,
          devLineText);
    }
    // Example: a missing dev_line_text leaves id at R.id.dev_line_text, whose full resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
