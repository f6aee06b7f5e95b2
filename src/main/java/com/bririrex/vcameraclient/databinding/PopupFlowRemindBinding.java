/*
 * Gives typed access to the popup_flow_remind layout: a content text and two RoundTextViews, tvNeg
 * and tvPos. The one-argument inflate delegates with no parent, and both inflate paths end in
 * bind. bind resolves the three views in order and returns an instance only when all of them
 * exist.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupFlowRemindBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RoundTextView tvNeg;

  @NonNull
  public final RoundTextView tvPos;

  private PopupFlowRemindBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView tvContent, @NonNull RoundTextView tvNeg, @NonNull RoundTextView tvPos) {
    this.rootView = rootView;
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
  public static PopupFlowRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFlowRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the layout root rather than the parent; the
    // attach step is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_flow_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFlowRemindBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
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

      // Reached only when all three lookups succeeded; the root cast expects a
      // RoundConstraintLayout.
      return new PopupFlowRemindBinding((RoundConstraintLayout) rootView, tvContent, tvNeg, tvPos);
    }
    // getResourceName yields the full package:type/entry form, so a missing tv_neg is reported as
    // something like com.bririrex.vcameraclient:id/tv_neg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
