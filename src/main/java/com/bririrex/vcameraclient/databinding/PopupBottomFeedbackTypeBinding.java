/*
 * Holds references to the popup_bottom_feedback_type layout's cancel and confirm RoundTextViews, a
 * LinearLayout, a RecyclerView of types and a title TextView, under a RoundConstraintLayout root.
 * inflate produces the view tree and forwards its root to bind. bind looks up all five views by ID
 * in order and either returns them as public final fields or throws for the first missing one.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

public final class PopupBottomFeedbackTypeBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final RoundTextView btnCancel;

  @NonNull
  public final RoundTextView btnConfirm;

  /**
   * Looked up directly from the root, like the two buttons. None of these references is found by
   * searching inside another.
   */
  @NonNull
  public final LinearLayout llButtons;

  /**
   * Only referenced here. No adapter or layout manager is attached by this class.
   */
  @NonNull
  public final RecyclerView rvTypes;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the static bind is the single entry point, and it passes only non-null views.
   */
  private PopupBottomFeedbackTypeBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundTextView btnCancel, @NonNull RoundTextView btnConfirm,
      @NonNull LinearLayout llButtons, @NonNull RecyclerView rvTypes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.llButtons = llButtons;
    this.rvTypes = rvTypes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root. Passing the
    // parent still lets layout parameters be generated for it.
    View root = inflater.inflate(R.layout.popup_bottom_feedback_type, parent, false);
    // Requires a non-null parent when attachment is requested, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomFeedbackTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is cancel, confirm, buttons container, list, title. Because id is updated before each
    // lookup, the exception always reports the first absent view in this order.
    missingId: {
      id = R.id.btn_cancel;
      RoundTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      RoundTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.rv_types;
      RecyclerView rvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvTypes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the five lookups broke out. The root must be a
      // RoundConstraintLayout for the cast.
      return new PopupBottomFeedbackTypeBinding((RoundConstraintLayout) rootView, btnCancel,
          btnConfirm, llButtons, rvTypes, tvTitle);
    }
    // Example: if btn_cancel and btn_confirm exist but ll_buttons does not, id is R.id.ll_buttons
    // here, and getResourceName yields a name ending in id/ll_buttons for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
