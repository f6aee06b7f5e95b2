/*
 * Gives typed access to the seven required children of the popup_common_confirm layout: a close
 * image, a scroll container, a title, a content text, a help text and two rounded text buttons.
 * Both inflate overloads produce the unattached root, attach it only when asked, and route it
 * through bind. bind checks each child in a fixed order before the private constructor runs, so a
 * returned binding never holds a null view. A missing child yields a NullPointerException that
 * carries its resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupCommonConfirmBinding implements ViewBinding {
  /**
   * Stored as RoundConstraintLayout so getRoot can hand back the concrete type that bind cast it
   * to.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NestedScrollView nsvContainer;

  @NonNull
  public final TextView tvClickBleConnectHelp;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RoundTextView tvNeg;

  @NonNull
  public final RoundTextView tvPos;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way in is bind, which has already rejected any null child.
   */
  private PopupCommonConfirmBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull NestedScrollView nsvContainer,
      @NonNull TextView tvClickBleConnectHelp, @NonNull TextView tvContent,
      @NonNull RoundTextView tvNeg, @NonNull RoundTextView tvPos, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.nsvContainer = nsvContainer;
    this.tvClickBleConnectHelp = tvClickBleConnectHelp;
    this.tvContent = tvContent;
    this.tvNeg = tvNeg;
    this.tvPos = tvPos;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent; the
    // parent, if present, only supplies layout params here.
    View root = inflater.inflate(R.layout.popup_common_confirm, parent, false);
    // Attaching separately keeps the binding rooted at the layout; a true flag with a null parent
    // makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonConfirmBinding bind(@NonNull View rootView) {
    // Look up each required child; on a miss, break out with its id for the error.
    int id;
    // Seven lookups run in order, each setting id first; the first that returns null breaks out,
    // so with nsv_container and tv_title both absent, the error names nsv_container.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.nsv_container;
      NestedScrollView nsvContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsvContainer == null) {
        break missingId;
      }

      id = R.id.tv_click_ble_connect_help;
      TextView tvClickBleConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvClickBleConnectHelp == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every child was found; the cast throws ClassCastException if the root is
      // not a RoundConstraintLayout.
      return new PopupCommonConfirmBinding((RoundConstraintLayout) rootView, ivClose, nsvContainer,
          tvClickBleConnectHelp, tvContent, tvNeg, tvPos, tvTitle);
    }
    // Maps the numeric id back to its package:type/name form so the message says which child the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
