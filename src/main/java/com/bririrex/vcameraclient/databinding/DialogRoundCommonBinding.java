/*
 * Wraps the inflated dialog_round_common layout, whose root must be a RelativeLayout, and exposes
 * its eight required child views as typed final fields. Both inflate overloads end in bind. bind
 * looks up every child id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Callers reach individual views
 * through the public fields and the whole tree through getRoot.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class DialogRoundCommonBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable from outside only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flRoundDialogContainer;

  @NonNull
  public final ImageView ivRoundDialogClose;

  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final View roundDialogDivider;

  @NonNull
  public final TextView tvRoundDialogCancel;

  @NonNull
  public final TextView tvRoundDialogConfirm;

  @NonNull
  public final TextView tvRoundDialogContent;

  @NonNull
  public final TextView tvRoundDialogTitle;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * every field.
   */
  private DialogRoundCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flRoundDialogContainer, @NonNull ImageView ivRoundDialogClose,
      @NonNull LinearLayout llContentContainer, @NonNull View roundDialogDivider,
      @NonNull TextView tvRoundDialogCancel, @NonNull TextView tvRoundDialogConfirm,
      @NonNull TextView tvRoundDialogContent, @NonNull TextView tvRoundDialogTitle) {
    this.rootView = rootView;
    this.flRoundDialogContainer = flRoundDialogContainer;
    this.ivRoundDialogClose = ivRoundDialogClose;
    this.llContentContainer = llContentContainer;
    this.roundDialogDivider = roundDialogDivider;
    this.tvRoundDialogCancel = tvRoundDialogCancel;
    this.tvRoundDialogConfirm = tvRoundDialogConfirm;
    this.tvRoundDialogContent = tvRoundDialogContent;
    this.tvRoundDialogTitle = tvRoundDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoundCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no LayoutParams from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoundCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToRoot is false, because LayoutInflater uses it to
    // build the right LayoutParams from the root's layout attributes; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_round_common, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoundCommonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding that view's id, so only
    // the first missing view in this order is reported. A successful run returns from inside the
    // block and never reaches the throw.
    missingId: {
      id = R.id.fl_round_dialog_container;
      FrameLayout flRoundDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRoundDialogContainer == null) {
        break missingId;
      }

      id = R.id.iv_round_dialog_close;
      ImageView ivRoundDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRoundDialogClose == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.round_dialog_divider;
      View roundDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (roundDialogDivider == null) {
        break missingId;
      }

      id = R.id.tv_round_dialog_cancel;
      TextView tvRoundDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_round_dialog_confirm;
      TextView tvRoundDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundDialogConfirm == null) {
        break missingId;
      }

      id = R.id.tv_round_dialog_content;
      TextView tvRoundDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_round_dialog_title;
      TextView tvRoundDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoundDialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; binding a view of another type
      // throws ClassCastException here, after all child lookups have passed.
      return new DialogRoundCommonBinding((RelativeLayout) rootView, flRoundDialogContainer,
          ivRoundDialogClose, llContentContainer, roundDialogDivider, tvRoundDialogCancel,
          tvRoundDialogConfirm, tvRoundDialogContent, tvRoundDialogTitle);
    }
    // getResourceName turns the numeric id into its "package:type/name" form, so the message shows
    // a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
