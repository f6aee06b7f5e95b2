/*
 * Gives typed access to the popup_check_box_confirm_no_cancel layout: a check box, a close image,
 * a content text and a single rounded text button. Compared with the two-button confirm binding,
 * its tree carries close_button where that one has tv_neg. inflate produces the unattached root,
 * attaches it only on request, and then calls bind. bind requires all four children, and the first
 * one missing, in lookup order, is named in a NullPointerException.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupCheckBoxConfirmNoCancelBinding implements ViewBinding {
  /**
   * Concrete root type kept so getRoot can return a RoundConstraintLayout directly.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RoundTextView tvPos;

  private PopupCheckBoxConfirmNoCancelBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView closeButton, @NonNull TextView tvContent,
      @NonNull RoundTextView tvPos) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.tvContent = tvContent;
    this.tvPos = tvPos;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCheckBoxConfirmNoCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCheckBoxConfirmNoCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout root itself, which bind then searches.
    View root = inflater.inflate(R.layout.popup_check_box_confirm_no_cancel, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCheckBoxConfirmNoCancelBinding bind(@NonNull View rootView) {
    // Look up each required child; on a miss, break out with its id for the error.
    int id;
    // id is updated before every lookup, so a break leaves the missing child's id in place; if
    // close_button and tv_pos were both absent, the error would name close_button.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      RoundTextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the cast throws ClassCastException when the root
      // is not a RoundConstraintLayout.
      return new PopupCheckBoxConfirmNoCancelBinding((RoundConstraintLayout) rootView, checkBox,
          closeButton, tvContent, tvPos);
    }
    // Converts the failing id into its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
