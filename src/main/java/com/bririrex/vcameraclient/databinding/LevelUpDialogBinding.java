/*
 * Gives typed access to the views of the level_up_dialog layout, whose root is a FrameLayout. The
 * binding exposes a close ImageView, a level icon, two TextViews and mainLayout, which is a
 * RelativeLayout found by id below the root. The inflate overloads inflate the layout and delegate
 * to bind, which resolves all five children or throws. The fields are final and public, so callers
 * read them directly after construction.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class LevelUpDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView levelNewPrivilege;

  @NonNull
  public final TextView levelTipText;

  @NonNull
  public final RelativeLayout mainLayout;

  private LevelUpDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView dialogClose,
      @NonNull ImageView levelIcon, @NonNull TextView levelNewPrivilege,
      @NonNull TextView levelTipText, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.levelIcon = levelIcon;
    this.levelNewPrivilege = levelNewPrivilege;
    this.levelTipText = levelTipText;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned root as the layout's FrameLayout, and the root is added to
    // the parent only when attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.level_up_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelUpDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with id holding that child's id.
    int id;
    missingId: {
      // The search order is dialog_close, level_icon, level_new_privilege, level_tip_text, then
      // main_layout. Whichever comes first among several missing children is the one reported.
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.level_icon;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.level_new_privilege;
      TextView levelNewPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (levelNewPrivilege == null) {
        break missingId;
      }

      id = R.id.level_tip_text;
      TextView levelTipText = ViewBindings.findChildViewById(rootView, id);
      if (levelTipText == null) {
        break missingId;
      }

      id = R.id.main_layout;
      // mainLayout is looked up like the other children, not taken from the root, so it must be a
      // RelativeLayout with id main_layout somewhere below the root.
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all five lookups succeed.
      return new LevelUpDialogBinding((FrameLayout) rootView, dialogClose, levelIcon,
          levelNewPrivilege, levelTipText, mainLayout);
    }
    // If level_icon is absent, for example, id still holds R.id.level_icon here, and the message
    // gives that child's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
