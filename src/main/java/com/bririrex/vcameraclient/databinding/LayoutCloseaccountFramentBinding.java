/*
 * Binds layout_closeaccount_frament, whose root is a LinearLayout. inflate builds the tree and
 * passes its root to bind, which looks up six child views by id and hands them to the private
 * constructor. Every public field therefore points into the same tree that getRoot returns. An
 * instance exists only if all six views were found; otherwise bind throws NullPointerException
 * naming the first missing id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LayoutCloseaccountFramentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final View accountLine;

  @NonNull
  public final RelativeLayout closeaccountLayout;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCloseaccount;

  @NonNull
  public final TextView tvCloseaccountHint;

  private LayoutCloseaccountFramentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull View accountLine,
      @NonNull RelativeLayout closeaccountLayout, @NonNull TextView tvAccount,
      @NonNull TextView tvCloseaccount, @NonNull TextView tvCloseaccountHint) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.accountLine = accountLine;
    this.closeaccountLayout = closeaccountLayout;
    this.tvAccount = tvAccount;
    this.tvCloseaccount = tvCloseaccount;
    this.tvCloseaccountHint = tvCloseaccountHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloseaccountFramentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloseaccountFramentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here. When attachToParent is true it must be non-null, or
    // the addView call below throws.
    View root = inflater.inflate(R.layout.layout_closeaccount_frament, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloseaccountFramentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // The lookups run in a fixed order and stop at the first null. So if both tv_account and
    // tv_closeaccount_hint are missing, only tv_account appears in the exception.
    missingId: {
      id = R.id.account_layout;
      // A view with this id but not of the assigned class throws ClassCastException at this
      // assignment instead of going to the missing-id path.
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_line;
      View accountLine = ViewBindings.findChildViewById(rootView, id);
      if (accountLine == null) {
        break missingId;
      }

      id = R.id.closeaccount_layout;
      RelativeLayout closeaccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeaccountLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_closeaccount;
      TextView tvCloseaccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseaccount == null) {
        break missingId;
      }

      id = R.id.tv_closeaccount_hint;
      TextView tvCloseaccountHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseaccountHint == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A root that is not a LinearLayout
      // therefore throws ClassCastException only when no child is missing; otherwise the
      // missing-id exception comes first.
      return new LayoutCloseaccountFramentBinding((LinearLayout) rootView, accountLayout,
          accountLine, closeaccountLayout, tvAccount, tvCloseaccount, tvCloseaccountHint);
    }
    // id still holds the failed lookup's value, so the message names that view's resource entry in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
