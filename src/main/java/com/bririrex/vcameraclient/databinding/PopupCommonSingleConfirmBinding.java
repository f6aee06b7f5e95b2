/*
 * Binds the popup_common_single_confirm layout, a LinearLayout root with title, content and one
 * action text plus a close icon. The inflate overloads produce the view tree and hand it to bind.
 * bind checks the four children in order and either returns a binding with all of them, or throws
 * a NullPointerException carrying the first missing view's resource name.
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

/**
 * Binds R.layout.popup_common_single_confirm.
 */
public final class PopupCommonSingleConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout through its cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  /**
   * The single action view in this popup, found under the root by R.id.tv_pos.
   */
  @NonNull
  public final TextView tvPos;

  @NonNull
  public final ImageView ivClose;

  private PopupCommonSingleConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvPos, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvPos = tvPos;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonSingleConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached and no container params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonSingleConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching in every call, so addView alone attaches, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_common_single_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonSingleConfirmBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // Order matters for the error: if tv_title is missing, id is R.id.tv_title at the break, and
      // tv_content, tv_pos and iv_close are not searched.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_pos;
      TextView tvPos = ViewBindings.findChildViewById(rootView, id);
      if (tvPos == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded; the cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new PopupCommonSingleConfirmBinding((LinearLayout) rootView, tvTitle, tvContent, tvPos, ivClose);
    }
    // Turns the id left by the break into a readable name; an id these resources do not know
    // throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
