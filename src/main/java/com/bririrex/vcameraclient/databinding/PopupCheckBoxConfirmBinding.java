/*
 * Gives typed access to the four required children of the popup_check_box_confirm layout: a check
 * box, a content text and two rounded text buttons. inflate builds the tree unattached, adds it to
 * the parent only on request, and passes the root to bind. bind looks up each child by id before
 * the private constructor runs, and it ends with a NullPointerException naming the first id it
 * cannot find.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupCheckBoxConfirmBinding implements ViewBinding {
  /**
   * Concrete root type kept so getRoot returns a RoundConstraintLayout without a cast at the call
   * site.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RoundTextView tvNeg;

  @NonNull
  public final RoundTextView tvPos;

  private PopupCheckBoxConfirmBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView tvContent, @NonNull RoundTextView tvNeg,
      @NonNull RoundTextView tvPos) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.tvContent = tvContent;
    this.tvNeg = tvNeg;
    this.tvPos = tvPos;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCheckBoxConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCheckBoxConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflate returns the layout root, which is what bind needs, even when a parent is
    // given.
    View root = inflater.inflate(R.layout.popup_check_box_confirm, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCheckBoxConfirmBinding bind(@NonNull View rootView) {
    // Look up each required child; on a miss, break out with its id for the error.
    int id;
    // Lookups run check_box, tv_content, tv_neg, tv_pos, and id is set before each one, so the
    // first child absent in that order is the one reported.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_neg;
      RoundTextView tvNeg = ViewBindings.findChildViewById(rootView, id);
      if (tvNeg == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      RoundTextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RoundConstraintLayout and throws ClassCastException
      // otherwise.
      return new PopupCheckBoxConfirmBinding((RoundConstraintLayout) rootView, checkBox, tvContent,
          tvNeg, tvPos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
