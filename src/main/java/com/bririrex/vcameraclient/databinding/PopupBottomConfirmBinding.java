/*
 * Holds references to the popup_bottom_confirm layout's cancel and confirm RoundTextViews and its
 * content TextView, under a RoundConstraintLayout root. Each inflate call hands the inflated root
 * to bind. bind finds the three views by ID and returns them in public final fields, or throws if
 * any is absent.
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

public final class PopupBottomConfirmBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final RoundTextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  /**
   * Private, so bind is the only way to get an instance, and all three views are known to be
   * non-null.
   */
  private PopupBottomConfirmBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundTextView tvCancel, @NonNull RoundTextView tvConfirm,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters but never attached by the inflater, so
    // bind receives this layout's root. Adding to the parent happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_bottom_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cancel, confirm, content. id is reassigned before each one, so a
    // break leaves it on the first view not found.
    missingId: {
      id = R.id.tv_cancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      RoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all three views were found. rootView must be a RoundConstraintLayout for
      // the cast.
      return new PopupBottomConfirmBinding((RoundConstraintLayout) rootView, tvCancel, tvConfirm,
          tvContent);
    }
    // Example: if only tv_content is missing, id here is R.id.tv_content, and the message ends
    // with its resource name, which ends in id/tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
