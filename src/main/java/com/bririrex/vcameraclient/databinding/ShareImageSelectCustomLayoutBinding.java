/*
 * Wraps an inflated share_image_select_custom_layout whose LinearLayout root holds two
 * LinearLayout containers and one text view, each found by id. The inflate overloads create the
 * view tree and pass it to bind, and bind can also take a tree inflated elsewhere. Lookups run in
 * a fixed order and the first miss ends binding with an exception, so bind never returns a partly
 * filled instance.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ShareImageSelectCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commBtnCancelLy;

  @NonNull
  public final TextView selectCompleteText;

  @NonNull
  public final LinearLayout selectCompleteTextLy;

  private ShareImageSelectCustomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commBtnCancelLy, @NonNull TextView selectCompleteText,
      @NonNull LinearLayout selectCompleteTextLy) {
    this.rootView = rootView;
    this.commBtnCancelLy = commBtnCancelLy;
    this.selectCompleteText = selectCompleteText;
    this.selectCompleteTextLy = selectCompleteTextLy;
  }

  /**
   * This covariant override of ViewBinding.getRoot gives callers the LinearLayout type without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareImageSelectCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareImageSelectCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root rather than parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.share_image_select_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareImageSelectCustomLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // findChildViewById searches rootView's descendants rather than rootView itself, so each of
      // these ids must sit on a nested view.
      id = R.id.comm_btn_cancel_ly;
      LinearLayout commBtnCancelLy = ViewBindings.findChildViewById(rootView, id);
      if (commBtnCancelLy == null) {
        break missingId;
      }

      id = R.id.select_complete_text;
      TextView selectCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (selectCompleteText == null) {
        break missingId;
      }

      id = R.id.select_complete_text_ly;
      LinearLayout selectCompleteTextLy = ViewBindings.findChildViewById(rootView, id);
      if (selectCompleteTextLy == null) {
        break missingId;
      }

      // The root cast waits until every child is found. A missing child is therefore reported
      // before a root of the wrong type fails.
      return new ShareImageSelectCustomLayoutBinding((LinearLayout) rootView, commBtnCancelLy,
          selectCompleteText, selectCompleteTextLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
