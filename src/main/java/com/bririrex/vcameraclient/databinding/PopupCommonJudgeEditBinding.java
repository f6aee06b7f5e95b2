/*
 * Binds the popup_common_judge_edit layout: a LinearLayout root holding a title, an EditText, an
 * error-message text and two more text views. Both inflate overloads build the tree and hand its
 * root to bind. bind resolves the five children one by one in declaration order and stops at the
 * first missing one, throwing with that view's resource name. A binding therefore always holds all
 * five views, and callers use its fields in place of repeated lookups.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririrex.vcameraclient.R;

/**
 * Binds R.layout.popup_common_judge_edit.
 */
public final class PopupCommonJudgeEditBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its concrete LinearLayout type, which bind enforces by casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The only EditText in this binding; the other children are typed as TextView.
   */
  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvPos;

  @NonNull
  public final TextView tvNeg;

  private PopupCommonJudgeEditBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull EditText etInput, @NonNull TextView tvErrorMsg, @NonNull TextView tvPos, @NonNull TextView tvNeg) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etInput = etInput;
    this.tvErrorMsg = tvErrorMsg;
    this.tvPos = tvPos;
    this.tvNeg = tvNeg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonJudgeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params, and the root is left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonJudgeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here; attachToParent is honored by the addView that follows, after
    // the params have been built from parent.
    View root = inflater.inflate(R.layout.popup_common_judge_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonJudgeEditBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // The order of lookups sets which id the error reports. If tv_title and et_input exist but
      // tv_error_msg does not, id is R.id.tv_error_msg at the break, and tv_pos and tv_neg are not
      // searched.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      TextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      id = R.id.tv_neg;
      TextView tvNeg = ViewBindings.findChildViewById(rootView, id);
      if (tvNeg == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // have succeeded.
      return new PopupCommonJudgeEditBinding((LinearLayout) rootView, tvTitle, etInput, tvErrorMsg, tvPos, tvNeg);
    }
    // Resolves id to its full resource name; an id unknown to these resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
