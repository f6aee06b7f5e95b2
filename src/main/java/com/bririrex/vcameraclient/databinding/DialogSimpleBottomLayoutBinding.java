/*
 * Binds dialog_simple_bottom_layout, a LinearLayout root holding a cancel TextView and a ListView,
 * so callers reach them through typed fields instead of repeated findViewById calls. The inflate
 * overloads end in bind. bind checks btn_cancel and then listview, and throws a
 * NullPointerException naming whichever is missing first.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogSimpleBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ListView listview;

  private DialogSimpleBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull ListView listview) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes get no parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for LayoutParams; the optional
    // addView below does the attaching, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_simple_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleBottomLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A failed lookup breaks out with id still set to that view's id, e.g. listview when only the
    // list is absent.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout as the layout's top element.
      return new DialogSimpleBottomLayoutBinding((LinearLayout) rootView, btnCancel, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
