/*
 * Binds the dialog_common_share layout: a LinearLayout root with a cancel ImageView and a
 * RecyclerView. inflate and bind follow the same path as the other bindings. The difference is
 * that one of the three public views is the root itself rather than a looked-up child.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogCommonShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShareDialogCancel;

  @NonNull
  public final LinearLayout llShareDialogRoot;

  @NonNull
  public final RecyclerView rvShareList;

  private DialogCommonShareBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShareDialogCancel, @NonNull LinearLayout llShareDialogRoot,
      @NonNull RecyclerView rvShareList) {
    this.rootView = rootView;
    this.ivShareDialogCancel = ivShareDialogCancel;
    this.llShareDialogRoot = llShareDialogRoot;
    this.rvShareList = rvShareList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the view is added below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_common_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_share_dialog_cancel;
      ImageView ivShareDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivShareDialogCancel == null) {
        break missingId;
      }

      // No lookup is made here: the root is cast to LinearLayout and exposed as llShareDialogRoot,
      // so that field and getRoot return the same object. A root of any other type throws
      // ClassCastException at this line, before the RecyclerView is searched.
      LinearLayout llShareDialogRoot = (LinearLayout) rootView;

      id = R.id.rv_share_list;
      RecyclerView rvShareList = ViewBindings.findChildViewById(rootView, id);
      if (rvShareList == null) {
        break missingId;
      }

      return new DialogCommonShareBinding((LinearLayout) rootView, ivShareDialogCancel,
          llShareDialogRoot, rvShareList);
    }
    // id still names whichever of the two lookups failed, checked in order: cancel image first,
    // then the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
